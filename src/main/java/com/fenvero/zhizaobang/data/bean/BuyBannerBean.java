/*
 * Mutable holder with an int bnidx, two name strings, a bncover string with int width and height,
 * int objid and objtype, and a modifytime string, each exposed through an unchecked getter and
 * setter.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class BuyBannerBean extends BaseBean {
    private int bnidx;
    private String bnname;
    private String bnname2;
    private String bncover;

    /**
     * Refers to the modifytime field declared further down; Java allows members in any order.
     */
    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    /**
     * Cover dimensions as ints; they are not derived from or checked against bncover.
     */
    private int bncoverw;
    private int bncoverh;
    /**
     * Both ints with no defined ranges here.
     */
    private int objid;
    private int objtype;
    private String modifytime;

    public int getBncoverw() {
        return bncoverw;
    }

    public void setBncoverw(int bncoverw) {
        this.bncoverw = bncoverw;
    }

    public int getBncoverh() {
        return bncoverh;
    }

    public void setBncoverh(int bncoverh) {
        this.bncoverh = bncoverh;
    }

    public int getObjid() {
        return objid;
    }

    public void setObjid(int objid) {
        this.objid = objid;
    }

    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public String getBnname2() {
        return bnname2;
    }

    public void setBnname2(String bnname2) {
        this.bnname2 = bnname2;
    }

    public int getBnidx() {
        return bnidx;
    }

    public void setBnidx(int bnidx) {
        this.bnidx = bnidx;
    }

    public String getBnname() {
        return bnname;
    }

    public void setBnname(String bnname) {
        this.bnname = bnname;
    }

    public String getBncover() {
        return bncover;
    }

    public void setBncover(String bncover) {
        this.bncover = bncover;
    }
}
