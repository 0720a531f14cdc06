/*
 * Holds one set of sync bookkeeping values: a String sysid and four long values whose names match
 * the four kinds of list that AppSyncDB inserts. AppSyncDB reads it by casting the result of
 * getCurrentTimelineSysDataBean; unlike ShakeGoodsBean, ShakeTieZiBean and VersionBean it does not
 * extend BaseBean.
 */
package com.fenvero.zhizaobang.data.bean;

public class TimelineSysDataBean {
    private String sysid;
    /**
     * Unset long fields read as 0, not null.
     */
    private long tl_catalog;
    private long tl_hotsearchword;
    private long tl_board;
    private long tl_area;

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public long getTl_catalog() {
        return tl_catalog;
    }

    public void setTl_catalog(long tl_catalog) {
        this.tl_catalog = tl_catalog;
    }

    public long getTl_hotsearchword() {
        return tl_hotsearchword;
    }

    public void setTl_hotsearchword(long tl_hotsearchword) {
        this.tl_hotsearchword = tl_hotsearchword;
    }

    public long getTl_board() {
        return tl_board;
    }

    public void setTl_board(long tl_board) {
        this.tl_board = tl_board;
    }

    public long getTl_area() {
        return tl_area;
    }

    public void setTl_area(long tl_area) {
        this.tl_area = tl_area;
    }
}
