/*
 * Serializable base for data beans whose toString renders the bean as fastjson JSON; it also
 * carries three Bitmap cache slots whose getters are excluded from that JSON.
 */
package com.briribex.common.bean;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseBean implements Serializable {

    /**
     * 转为json string
     */
    @Override
    public String toString() {
        // fastjson reads the getters of the runtime class, so the output holds the subclass
        // properties too.
        return JSON.toJSONString(this);
    }

    public static Object parse(String jsonStr, Class<?> clazz) {
        // Returns Object, so callers must cast to the class they pass in.
        return JSON.parseObject(jsonStr,clazz);
    }


    /**
     * Bitmap缓存第一个
     */
    private Bitmap cacheBitmap;

    // 不参与JSON序列化
    @JSONField(serialize=false)
    public Bitmap getCacheBitmap() {
        return cacheBitmap;
    }

    public void setCacheBitmap(Bitmap cacheBitmap) {
        this.cacheBitmap = cacheBitmap;
    }

    //第二个
    private Bitmap cacheBitmap2;

    @JSONField(serialize=false)
    public Bitmap getCacheBitmap2() {
        return cacheBitmap2;
    }

    public void setCacheBitmap2(Bitmap cacheBitmap2) {
        this.cacheBitmap2 = cacheBitmap2;
    }
    //第三个
    private Bitmap cacheBitmap3;

    @JSONField(serialize=false)
    public Bitmap getCacheBitmap3() {
        return cacheBitmap3;
    }

    public void setCacheBitmap3(Bitmap cacheBitmap3) {
        this.cacheBitmap3 = cacheBitmap3;
    }
}
