/*
 * Mutable holder for everything one share call needs. Each ShareUtil method reads only the fields
 * its target platform uses, so which fields must be set depends on the method that is called.
 */
package com.briribex.common.share;

import android.graphics.Bitmap;
import android.view.View;

import com.briribex.common.bean.BaseBean;
import com.briribex.data.cfg.Server;

/**
 * 分享参数类，各参数是否必传需视微信、微博等要求决定
 */
public class ShareBean extends BaseBean {

	/**
	 * Supplies the app id, and for Weibo also the redirect URL and scope. Every ShareUtil share
	 * method dereferences it, so it must be non-null.
	 */
	private Server server;// 分享账号所属
	private String actionurl;// 对应 WeiboMessage 的mediaObj 里 actionUrl
	private String title;// 分享标题
	private Bitmap image; // 图片
	private String description;// 分享内容摘要
	private Bitmap thumbimg; // 分享缩略图
	/**
	 * 0 means no resource. ShareUtil decodes this id only when thumbimg is null and the id is
	 * non-zero.
	 */
	private int thumbimgid; // 分享缩略图id
	private String text; // 文本内容
	private String thumbimgurl;// 图片url
	/**
	 * ShareUtil's WeChat methods treat any value other than the SDK's favorite, session or
	 * timeline scene constants as timeline.
	 */
	private int scene;// 分享场景
	/**
	 * ShareUtil.ShareWeiXinImg draws this view into a bitmap at its current width and height, so
	 * the view must already be laid out with a non-zero size.
	 */
	private View cropView;

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public String getActionurl() {
		return actionurl;
	}

	public void setActionurl(String actionurl) {
		this.actionurl = actionurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Bitmap getThumbimg() {
		return thumbimg;
	}

	public void setThumbimg(Bitmap thumbimg) {
		this.thumbimg = thumbimg;
	}

	public int getThumbimgid() {
		return thumbimgid;
	}

	public void setThumbimgid(int thumbimgid) {
		this.thumbimgid = thumbimgid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getThumbimgurl() {
		return thumbimgurl;
	}

	public void setThumbimgurl(String thumbimgurl) {
		this.thumbimgurl = thumbimgurl;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public View getCropView() {
		return cropView;
	}

	public void setCropView(View cropView) {
		this.cropView = cropView;
	}
}
