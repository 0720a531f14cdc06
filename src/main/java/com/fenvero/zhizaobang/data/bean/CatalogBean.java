/*
 * Mutable holder with string catid and pcatid, three further ids catid1 to catid3, and string
 * name, description, image and creation and modification times and user numbers, plus an int
 * status and a long timeline. Every field has a pass-through getter and setter, with no validation
 * and no link kept between the id fields.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class CatalogBean extends BaseBean {
    private String catid;
    /**
     * pcatid is a plain string; the class does not resolve it to another CatalogBean or check that
     * it differs from catid.
     */
    private String pcatid;
    private String catdesc;
    /**
     * An int here, while BrandBean stores status as a String.
     */
    private int status;
    /**
     * catid3, catid2 and catid1 are set separately; nothing keeps them consistent with catid or
     * with each other.
     */
    private String catid3;
    private String catid2;
    private String catid1;
    /**
     * A long, stored apart from the string createtime and modifytime.
     */
    private long timeline;
    private String catname;
    private String createusrno;
    private String modifyusrno;
    private String createtime;
    private String modifytime;
    private String catimg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatdesc() {
        return catdesc;
    }

    public void setCatdesc(String catdesc) {
        this.catdesc = catdesc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getCatimg() {
        return catimg;
    }

    public void setCatimg(String catimg) {
        this.catimg = catimg;
    }

    public String getCatid3() {
        return catid3;
    }

    public void setCatid3(String catid3) {
        this.catid3 = catid3;
    }

    public String getCatid2() {
        return catid2;
    }

    public void setCatid2(String catid2) {
        this.catid2 = catid2;
    }

    public String getCatid1() {
        return catid1;
    }

    public void setCatid1(String catid1) {
        this.catid1 = catid1;
    }

    public String getCreateusrno() {
        return createusrno;
    }

    public void setCreateusrno(String createusrno) {
        this.createusrno = createusrno;
    }

    public String getModifyusrno() {
        return modifyusrno;
    }

    public void setModifyusrno(String modifyusrno) {
        this.modifyusrno = modifyusrno;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getPcatid() {
        return pcatid;
    }

    public void setPcatid(String pcatid) {
        this.pcatid = pcatid;
    }
}
