/*
 * Mutable holder for one message: string content, title, msg_ailas, URL and id, plus an int
 * msg_type, each with a pass-through getter and setter.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class JPushMsgBean extends BaseBean {
    private String msg_content;
    private String msg_title;
    /**
     * Spelled msg_ailas, and its accessors keep that spelling.
     */
    private String msg_ailas;
    /**
     * The only int field; its values carry no meaning defined in this class.
     */
    private int msg_type;
    private String msg_url;
    /**
     * msg_id is a string, so no numeric comparison or parsing happens here.
     */
    private String msg_id;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_ailas() {
        return msg_ailas;
    }

    public void setMsg_ailas(String msg_ailas) {
        this.msg_ailas = msg_ailas;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public void setMsg_url(String msg_url) {
        this.msg_url = msg_url;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }
}
