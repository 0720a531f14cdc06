/*
 * Mutable holder that groups string ids mmbid, target, gdid and tieid with objects of the types
 * ShakeMemberBean, ShakePaDouBean, ShakeYouHuiQuanBean, ShakeGoodsBean and ShakeTieZiBean, each
 * with a plain getter and setter.
 */
package com.fenvero.zhizaobang.data.bean;

/**
 * Unlike the other beans shown in this package, it does not extend BaseBean.
 */
public class ShakeBean {
    private String mmbid;
    /**
     * Object fields start as null and stay null unless their setter is called; nothing here
     * creates them.
     */
    private ShakeMemberBean member;
    private ShakePaDouBean padou;
    private String target;
    private ShakeYouHuiQuanBean coupon;
    private ShakeGoodsBean goods;
    /**
     * gdid and goods, like tieid and tiezi, are set independently, so they need not agree.
     */
    private String gdid;
    private ShakeTieZiBean tiezi;
    private String tieid;

    public String getTieid() {
        return tieid;
    }

    public void setTieid(String tieid) {
        this.tieid = tieid;
    }

    public ShakeTieZiBean getTiezi() {
        return tiezi;
    }

    public void setTiezi(ShakeTieZiBean tiezi) {
        this.tiezi = tiezi;
    }

    public String getGdid() {
        return gdid;
    }

    public void setGdid(String gdid) {
        this.gdid = gdid;
    }

    public ShakeGoodsBean getGoods() {
        return goods;
    }

    public void setGoods(ShakeGoodsBean goods) {
        this.goods = goods;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMmbid() {
        return mmbid;
    }

    public void setMmbid(String mmbid) {
        this.mmbid = mmbid;
    }

    public ShakeMemberBean getMember() {
        return member;
    }

    public void setMember(ShakeMemberBean member) {
        this.member = member;
    }

    public ShakePaDouBean getPadou() {
        return padou;
    }

    public void setPadou(ShakePaDouBean padou) {
        this.padou = padou;
    }

    public ShakeYouHuiQuanBean getCoupon() {
        return coupon;
    }

    public void setCoupon(ShakeYouHuiQuanBean coupon) {
        this.coupon = coupon;
    }
}
