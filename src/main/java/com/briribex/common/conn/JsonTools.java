/*
 * Static fastjson helpers that turn JSON text into strings, beans, lists and maps, and beans back
 * into JSON. Each parser returns null for null or empty input, and when parsing throws it logs the
 * message under the tag waiter and returns null, so callers check for null instead of catching
 * exceptions.
 */
package com.briribex.common.conn;

import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class JsonTools {

    public static List<String> getStringList(String data) {
        List<String> list = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                list = JSON.parseArray(data, String.class);
            } catch (Exception e) {
                Log.e("waiter", e.getLocalizedMessage());
            }
        }
        return list;
    }

    /**
     * Response.parseObjectByData and getObjectWhitKey both parse through this method.
     */
    public static <T> T getBean(String data, Class<T> clazz) {
        T t = null;
        if(!TextUtils.isEmpty(data)) {
            try {
                t = JSON.parseObject(data, clazz);
            } catch (Exception e) {
            	Log.e("waiter", e.getLocalizedMessage());
            }
        }
        return t;
    }

    // 页面解析未实现，始终返回null
    public static <T> PdfDocument.Page getPageList(String data, Class<T> clazz) {
        PdfDocument.Page page = null;
        if(TextUtils.isEmpty(data)) {
        }
        return page;
    }

    public static String getJsonString(Object bean) {
        String data = null;
        try {
            // A null bean yields an empty string, not null, so passing the result to getBean gives
            // null without parsing.
            data = bean == null ? "" : JSON.toJSONString(bean);
        } catch (Exception e) {
        	Log.e("waiter", e.getLocalizedMessage());
        }
        // Null comes back only when serialization throws.
        return data;
    }

    public static <T> List<T> getBeanList(String data, Class<T> clazz) {
        List<T> entities = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                entities = JSON.parseArray(data, clazz);
            } catch (Exception e) {
            	Log.e("waiter", e.getLocalizedMessage());
            }
        }
        return entities;
    }

    public static List<Map<String, Object>> getBeanMapList(String data) {
        List<Map<String, Object>> list = null;
        if (TextUtils.isEmpty(data)) {
            return list;
        } else {
            try {
                // The TypeReference subclass keeps the full generic type List<Map<String,Object>>
                // at runtime, which a plain Class argument cannot express.
                list = JSON.parseObject(data, new TypeReference<List<Map<String,Object>>>() {});
            } catch (Exception e) {
            	Log.e("waiter", e.getLocalizedMessage());
            }
        }
        return list;
    }

    public static Map<Object, Object> getBeanMapObject(String data) {
        Map<Object, Object> map = null;
        if (TextUtils.isEmpty(data)) {
            return map;
        } else {
            try {
                // Response.init builds its key lookup table with this method; malformed text
                // leaves the map null.
                map = JSON.parseObject(data, new TypeReference<Map<Object,Object>>() {});
            } catch (Exception e) {
            	Log.e("waiter", e.getLocalizedMessage());
            }
        }
        return map;
    }
}
