/*
 * Mutable holder with an int catid and string catname, an int fpidx, two name strings, an fpcover
 * string with int width and height, int objid and objtype and a modifytime string. Accessors store
 * and return values unchanged.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class BuyCaseItemImgBean extends BaseBean {
    /**
     * catid is an int here but a String in CatalogBean and BrandBean, so matching across them
     * needs a conversion.
     */
    private int catid;
    private int fpidx;
    /**
     * fpname and fpname2 are independent strings; nothing fills one from the other.
     */
    private String fpname;
    private String fpcover;
    /**
     * Cover width and height as ints, not checked against fpcover.
     */
    private int fpcoverw;
    private int fpcoverh;
    private int objid;
    private int objtype;
    /**
     * Kept as a string; no date parsing happens here.
     */
    private String modifytime;
    private String catname;
    private String fpname2;

    public String getFpname() {
        return fpname;
    }

    public void setFpname(String fpname) {
        this.fpname = fpname;
    }

    public int getFpcoverh() {
        return fpcoverh;
    }

    public void setFpcoverh(int fpcoverh) {
        this.fpcoverh = fpcoverh;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public int getFpcoverw() {
        return fpcoverw;
    }

    public void setFpcoverw(int fpcoverw) {
        this.fpcoverw = fpcoverw;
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

    public String getFpcover() {
        return fpcover;
    }

    public void setFpcover(String fpcover) {
        this.fpcover = fpcover;
    }

    public int getFpidx() {
        return fpidx;
    }

    public void setFpidx(int fpidx) {
        this.fpidx = fpidx;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getFpname2() {
        return fpname2;
    }

    public void setFpname2(String fpname2) {
        this.fpname2 = fpname2;
    }
}
