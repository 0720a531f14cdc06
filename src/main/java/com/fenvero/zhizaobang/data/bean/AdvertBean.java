/*
 * Mutable holder for one advert record: an int type code plus name, content URL and image URL
 * strings, read and written through plain accessors with no checks.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class AdvertBean extends BaseBean {
    /**
     * Kept as a raw int; no allowed values are enforced here.
     */
    private int objtype;
    private String ztname;
    private String contenturl;
    private String imgurl;


    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public String getZtname() {
        return ztname;
    }

    public void setZtname(String ztname) {
        this.ztname = ztname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
