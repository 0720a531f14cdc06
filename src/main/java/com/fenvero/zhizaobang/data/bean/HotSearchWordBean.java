/*
 * Holder for two strings, shword and hotidx, through plain getters and setters; hotidx is text, so
 * it is not parsed as a number here.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class HotSearchWordBean extends BaseBean {
    private String shword;
    private String hotidx;

    public String getHotidx() {
        return hotidx;
    }

    public void setHotidx(String hotidx) {
        this.hotidx = hotidx;
    }

    public String getShword() {
        return shword;
    }

    public void setShword(String shword) {
        this.shword = shword;
    }
}
