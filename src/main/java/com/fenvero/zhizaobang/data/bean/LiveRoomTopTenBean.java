/*
 * Mutable holder of five string fields, fromid, headimg, mmbname, coin_bal and netease_mmbid, each
 * with a pass-through getter and setter.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class LiveRoomTopTenBean extends  BaseBean {
    private String fromid;
    private String headimg;
    private String mmbname;
    /**
     * coin_bal is a String, so no numeric parsing or arithmetic is done on it here.
     */
    private String coin_bal;
    /**
     * A separate id string from fromid; nothing here links the two.
     */
    private String netease_mmbid;
    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getMmbname() {
        return mmbname;
    }

    public void setMmbname(String mmbname) {
        this.mmbname = mmbname;
    }

    public String getCoin_bal() {
        return coin_bal;
    }

    public void setCoin_bal(String coin_bal) {
        this.coin_bal = coin_bal;
    }

    public String getNetease_mmbid() {
        return netease_mmbid;
    }

    public void setNetease_mmbid(String netease_mmbid) {
        this.netease_mmbid = netease_mmbid;
    }
}
