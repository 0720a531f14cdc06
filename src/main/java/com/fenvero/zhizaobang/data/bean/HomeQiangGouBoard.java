/*
 * Mutable holder of string fields: five image strings, a nowtime string and an isopen string, each
 * read and written through a pass-through getter and setter.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class HomeQiangGouBoard extends BaseBean {
    private String newsimg;
    /**
     * nowtime is also a string, with no date parsing or formatting in this class.
     */
    private String nowtime;
    private String iknowimg;
    private String hotgoodsimg;
    private String rushimg;
    private String payipaimg;
    /**
     * isopen is a String rather than a boolean, so callers must compare its text; no parsing
     * happens here.
     */
    private String isopen;

    public String getNewsimg() {
        return newsimg;
    }

    public void setNewsimg(String newsimg) {
        this.newsimg = newsimg;
    }

    public String getIknowimg() {
        return iknowimg;
    }

    public void setIknowimg(String iknowimg) {
        this.iknowimg = iknowimg;
    }

    public String getPayipaimg() {
        return payipaimg;
    }

    public void setPayipaimg(String payipaimg) {
        this.payipaimg = payipaimg;
    }

    public String getHotgoodsimg() {
        return hotgoodsimg;
    }

    public void setHotgoodsimg(String hotgoodsimg) {
        this.hotgoodsimg = hotgoodsimg;
    }


    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public String getRushimg() {
        return rushimg;
    }

    public void setRushimg(String rushimg) {
        this.rushimg = rushimg;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }
}
