/*
 * Holds one goods record as twelve String fields, each with a plain getter and setter, on top of
 * BaseBean. Nothing is parsed, checked or converted, so every value stays exactly the text that
 * was set.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class ShakeGoodsBean extends BaseBean {

    /**
     * createtime is kept as raw text with no format check, so sorting or comparing by it needs a
     * parse by the caller.
     */
    private String createtime;
    private String gdid;

    /**
     * sellnum, price and instock are Strings rather than numbers; any arithmetic on them needs a
     * parse that handles null and non-numeric text.
     */
    private String sellnum;
    private String gdnews;
    private String price;
    private String onsale;
    private String status;
    private String gdname;
    private String coverimg;
    private String brandid;
    private String instock;
    private String catid;





    /**
     * Each accessor reads or writes its field directly with no copy or validation; a getter
     * returns null until its setter has run.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSellnum() {
        return sellnum;
    }

    public void setSellnum(String sellnum) {
        this.sellnum = sellnum;
    }

    public String getGdnews() {
        return gdnews;
    }

    public void setGdnews(String gdnews) {
        this.gdnews = gdnews;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOnsale() {
        return onsale;
    }

    public void setOnsale(String onsale) {
        this.onsale = onsale;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGdname() {
        return gdname;
    }

    public void setGdname(String gdname) {
        this.gdname = gdname;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getInstock() {
        return instock;
    }

    public void setInstock(String instock) {
        this.instock = instock;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getGdid() {
        return gdid;
    }

    public void setGdid(String gdid) {
        this.gdid = gdid;
    }



}
