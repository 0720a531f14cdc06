/*
 * Mutable holder with string fields brandid, catid, brandname, status, branddesc and the creation
 * and modification times and user numbers, plus a long timeline. Getters and setters pass values
 * through unchanged and nothing is checked.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class BrandBean extends BaseBean {
    private String brandid;
    /**
     * catid is a String, matching CatalogBean.catid, while BuyCaseItemImgBean holds catid as an
     * int.
     */
    private String catid;
    private String brandname;
    /**
     * Status is a String here, unlike the int status of BoardBean and CatalogBean, so callers
     * compare text rather than numbers.
     */
    private String status;
    private String branddesc;
    private String createtime;
    private String createusrno;
    private String modifytime;
    private String modifyusrno;
    /**
     * A long beside the string time fields; no conversion between them.
     */
    private long timeline;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBranddesc() {
        return branddesc;
    }

    public void setBranddesc(String branddesc) {
        this.branddesc = branddesc;
    }

    public String getCreateusrno() {
        return createusrno;
    }

    public void setCreateusrno(String createusrno) {
        this.createusrno = createusrno;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifyusrno() {
        return modifyusrno;
    }

    public void setModifyusrno(String modifyusrno) {
        this.modifyusrno = modifyusrno;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
