package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * The special offer row that AppBuyDB stores and reads back: a name and a cover leading to an
 * object (objtype says what kind, objid which one), like a banner.
 */
public class BuySpecialBean extends BaseBean {
    private String spname;
    private String spcover;
    private int objid;
    private int objtype;
    private String modifytime;

    public String getSpname() {
        return spname;
    }

    public void setSpname(String spname) {
        this.spname = spname;
    }

    public String getSpcover() {
        return spcover;
    }

    public void setSpcover(String spcover) {
        this.spcover = spcover;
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

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
