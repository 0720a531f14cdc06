/*
 * Mutable holder with the same objtype, contenturl, ztname and imgurl fields as AdvertBean plus an
 * int lasttime, but it does not extend AdvertBean, so the two are separate types.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class InitAdvertBean extends BaseBean {
    private int objtype;
    private String contenturl;
    private String ztname;
    private String imgurl;
    /**
     * An int with no unit or range enforced here; the setter stores any value, including zero or
     * negatives.
     */
    private int lasttime;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getZtname() {
        return ztname;
    }

    public void setZtname(String ztname) {
        this.ztname = ztname;
    }

    public int getLasttime() {
        return lasttime;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }
}
