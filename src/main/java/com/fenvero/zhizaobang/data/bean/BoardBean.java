/*
 * Mutable holder with string fields boardlog, boardname, boardcover, boarddesc, boardid and
 * amount, plus string creation and modification times and user numbers, an int status, a long
 * timeline and an int order_idx. Each field has a getter and setter that store and return the
 * value unchanged, with no validation or derived values.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class BoardBean extends BaseBean {
    private String boardlog;
    private String boardname;
    private String boardcover;
    private String boarddesc;
    private String boardid;
    /**
     * An int status; no allowed values are defined in this class.
     */
    private int status;
    /**
     * A long, while modifytime and createtime are strings; nothing here converts between them.
     */
    private long timeline;
    /**
     * Held as a string, so no numeric parsing or arithmetic happens here.
     */
    private String amount;
    private String modifytime;
    private String createtime;
    /**
     * Creator and modifier numbers are strings, set independently of each other.
     */
    private String createusrno;
    private String modifyusrno;
    /**
     * An int, exposed as getOrder_idx and setOrder_idx with the underscore kept.
     */
    private int order_idx;

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateusrno() {
        return createusrno;
    }

    public void setCreateusrno(String createusrno) {
        this.createusrno = createusrno;
    }

    public String getBoardlog() {
        return boardlog;
    }

    public void setBoardlog(String boardlog) {
        this.boardlog = boardlog;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBoardname() {
        return boardname;
    }

    public void setBoardname(String boardname) {
        this.boardname = boardname;
    }

    public String getBoardcover() {
        return boardcover;
    }

    public void setBoardcover(String boardcover) {
        this.boardcover = boardcover;
    }

    public String getBoarddesc() {
        return boarddesc;
    }

    public void setBoarddesc(String boarddesc) {
        this.boarddesc = boarddesc;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getModifyusrno() {
        return modifyusrno;
    }

    public void setModifyusrno(String modifyusrno) {
        this.modifyusrno = modifyusrno;
    }

    public int getOrder_idx() {
        return order_idx;
    }

    public void setOrder_idx(int order_idx) {
        this.order_idx = order_idx;
    }
}
