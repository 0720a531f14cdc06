/*
 * Wraps a server reply. setEntity stores the raw JSON and parses its top-level object into a key
 * map, which the getters read. The numeric getters prefer a value already held in a field,
 * otherwise copy it from the map, and return -1 when it is missing or not an integer. The typed
 * accessors turn the whole entity or one keyed value into beans or lists through JsonTools.
 */
package com.briribex.common.conn;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response {


    private Map<Object, Object> dataMap = new HashMap<Object, Object>();
    private String entity;

    private String returncode; //0或200表示成功
    private String returnmsg; //错误信息
    private String service; //编号
    private String CommandID; //编号
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * init
     *
     */
    private void init() {
        if (null!=entity && entity.length()>0) {
            // A map that is already filled is kept, so a second setEntity with different text does
            // not refresh the lookup values.
            if (dataMap != null && dataMap.size() > 0) {
            } else {
                dataMap= JsonTools.getBeanMapObject(entity);

            }
            // A reply without a returncode key is treated as code 0, which isSuccess counts as
            // success.
            if(null==get("returncode")){
                returncode = "0";
            }
        }

    }

    public Object get(String key) {
        return dataMap != null ? dataMap.get(key) : null;
    }

    public Object parseObjectByData(Class<?> tClass) {
        Object object = null;
        if (null!=entity && entity.length()>0) {
            object = JsonTools.getBean(entity,tClass);
        }
        return object;
    }

    public List<?> parseListByData(Class<?> tClass) {
        List<?> list = null;
        if (null!=entity && entity.length()>0) {
        list = JsonTools.getBeanList(entity,tClass);
        }
        return list;
    }

    public Object getObjectWhitKey(String key, Class<?> tClass){
        // The value is first re-serialized and parsed as the target class; if that yields null,
        // its toString text is parsed instead.
        String value = JsonTools.getJsonString(get(key));
        Object object = JsonTools.getBean(value,tClass);
        if (null==object && null!=get(key)) {
             object = JsonTools.getBean(get(key).toString(), tClass);
        }
        return object;
    }

    public List<?> getListWithKey(Object key, Class<?> tClass){
        String value = JsonTools.getJsonString(get((String) key));
        List<?> list = JsonTools.getBeanList(value,tClass);
        if (null==list && null!=get((String) key)) {
            list = JsonTools.getBeanList(get((String) key).toString(), tClass);
        }
        return list;
    }

    public void setEntity(String entity) {
        this.entity = entity;
        init();
    }

    public String getReturnmsg() {
        // A returnmsg key in the reply wins over the value given to setReturnmsg.
        return null == get("returnmsg") ? returnmsg : (String)get("returnmsg");
    }

    public void setReturnmsg(String returnmsg) {
        this.returnmsg = returnmsg;
    }

    public int getReturncode() {
        // Once copied, the string is cached, so later calls skip the map.
        returncode = returncode==null&&get("returncode")!=null ? get("returncode").toString(): returncode;
        int  code ;
        try {
            // Spaces are trimmed, so " 200 " gives 200; empty or non-numeric text gives -1.
            code = !TextUtils.isEmpty(returncode) ? Integer.valueOf(returncode.trim()) : -1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            code = -1;
        }
        return code;
    }

    public boolean isSuccess() {
        return (getReturncode() == 0 || getReturncode() == 200);
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public int getService() {
        service = null==service && get("service") != null ? get("service").toString() : service;
        int  serviceNo ;
        try {
            // There is no trim here, so " 5" gives -1.
            serviceNo = !TextUtils.isEmpty(service) ? Integer.parseInt(service) : -1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            serviceNo = -1;
        }
        return serviceNo;
    }

    public int getCommandID() {
        CommandID = null == CommandID && get("CommandID") != null ? get("CommandID").toString() : CommandID;
        // The CommandID key is checked first, then commandID, so either spelling is read.
        CommandID = null == CommandID && get("commandID") != null ? get("commandID").toString() : CommandID;
        int  commandId ;
        try {
            commandId = !TextUtils.isEmpty(CommandID) ? Integer.parseInt(CommandID) : -1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            commandId = -1;
        }
        return commandId;
    }

    public void setCommandID(String commandID) {
        CommandID = commandID;
    }


    public Map<Object, Object> getMapObject(String key) {
        // Unchecked cast: a value that is not a Map throws ClassCastException.
        return (Map<Object, Object>)get(key);
    }

    public Object getValueForMapWithKey(String key, String innerKey) {
        Map<Object, Object> map = getMapObject(key);
        return map != null ? map.get(innerKey) : null;
    }
}
