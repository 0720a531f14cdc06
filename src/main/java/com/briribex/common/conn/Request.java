/*
 * Collects one network call: URL, request type, string-valued parameters, headers and optional
 * file paths. getParam and getUrlHeaderMap return the live maps, so later edits to them change the
 * request.
 */
package com.briribex.common.conn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public static enum RequestType {
        /** _HttpPost **/
        Request_HttpPost,
        /** DEF文件上传 **/
        Request_HttpFileDEF,
        /** 文件上传DFS2 **/
        Request_HttpFileDFS,
        /** _HttpGet **/
        Request_HttpGet,
        /** snail dfs文件上传 **/
        Request_HttpSnailDFS,
    }


    private Map<Object, Object> nameValuePair = new HashMap<Object, Object>();	// 访问网络需要参数，提交服务器数据参数
    private Map<String, String> urlHeaderMap = new HashMap<String, String>(); //需要添加的header
    /**
     * Null until setFilePathList is called.
     */
    private List<String> filePathList;
    private RequestType requestType;
    private String strUrl = "";

    public Request() {
        nameValuePair.clear();
        urlHeaderMap.clear();
        strUrl = "";
        // A new request is a POST until setRequestType is called.
        setRequestType(RequestType.Request_HttpPost);
    }

    public void setUrl(String url) {
        this.strUrl = url;
    }

    public String getUri() {
        return strUrl;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void put(String key, Object values) {
        // Every value is stored in its String.valueOf form, so put("page", 2) stores "2" and a
        // null value stores the text "null".
        nameValuePair.put(key, String.valueOf(values));
    }

    public void putHeader(String key, Object values) {
        urlHeaderMap.put(key, String.valueOf(values));
    }

    public void putCommandId(int comId) {
        // Stored under the CommandID key, so putCommandId(11) puts "11".
        put(FieldClassBase.FIELD_COMMANDID, comId);
    }

    public Map<Object, Object> getParam() {
        return nameValuePair;
    }

    public Map<String, String> getUrlHeaderMap() {
        return urlHeaderMap;
    }

}
