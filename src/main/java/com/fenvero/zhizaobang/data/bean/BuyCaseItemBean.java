package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

import java.util.List;

/**
 * A case catalog row; AppBuyDB fills its list with the catalog's BuyCaseItemImgBean rows.
 */
public class BuyCaseItemBean extends BaseBean {
    private String catid;
    private List<BuyCaseItemImgBean> list;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public List<BuyCaseItemImgBean> getList() {
        return list;
    }

    public void setList(List<BuyCaseItemImgBean> list) {
        this.list = list;
    }
}
