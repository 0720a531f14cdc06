package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * One signed-in account of the login history that AppConfig keeps as JSON.
 */
public class LoginBean extends BaseBean {
    private String mmbid;

    public String getMmbid() {
        return mmbid;
    }

    public void setMmbid(String mmbid) {
        this.mmbid = mmbid;
    }
}
