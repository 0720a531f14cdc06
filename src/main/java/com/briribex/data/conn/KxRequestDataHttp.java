/*
 * Builds Request objects for file uploads and company service queries. Each URL comes from the
 * shared ConfigUtil instance, created with the application context. Uploads use a link entry's
 * urlhead. Queries join the "kxhttp" server's host and port with a fixed PHP path.
 */
package com.briribex.data.conn;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.conn.CommandBase;
import com.briribex.common.conn.Request;
import com.briribex.common.conn.Request.RequestType;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.cfg.Server;

import java.util.List;

public class KxRequestDataHttp {
	
	/**
	 * 上传音频
	 */
	public static Request getRequestByUploadAudio(List<String> uploadFileList,RequestType uploadType) {
		Request request = new Request();
		// Throws NullPointerException if the config held no "kxmediafile" link.
		request.setUrl(ConfigUtil.newInstance(
				ApplicationBase.getInstance().getApplicationContext())
				.getLinkUrlHeadByType("kxmediafile"));
		request.putCommandId(CommandBase.COMMANDID_UPLOAD_AUDIO);
		request.setFilePathList(uploadFileList);
		// A null upload type falls back to Request_HttpFileDEF.
		uploadType = uploadType == null ? RequestType.Request_HttpFileDEF: uploadType;
		request.setRequestType(uploadType);
		return request;
	}
	/**
	 * 上传图片
	 */
	public static Request getRequestByUploadImage(List<String> uploadFileList,RequestType uploadType) {
		Request request = new Request();
		request.setUrl(ConfigUtil.newInstance(
				ApplicationBase.getInstance().getApplicationContext())
				.getLinkUrlHeadByType("kxmediaimage"));
		request.putCommandId(CommandBase.COMMANDID_UPLOAD_IMAGE);
		request.setFilePathList(uploadFileList);
		uploadType = uploadType == null ? RequestType.Request_HttpFileDEF: uploadType;
		request.setRequestType(uploadType);
		return request;
	}
	/**
	 * 获取企业服务列表
	 */
	public static Request getRequestByGetQYTList() {
		Request request = new Request();
		// If no "kxhttp" server was configured, server is null and the next statement throws
		// NullPointerException.
		Server server = ConfigUtil.newInstance(
				ApplicationBase.getInstance().getApplicationContext())
				.getServerByType("kxhttp");
		request.setUrl(ConfigUtil.getLinkurl(server.getHost(), server.getPort(),
				"kaixin/app/getCorpServerList.php"));
		return request;
	}
	/**
	 * 获取企业服务菜单
	 */
	public static Request getRequestByGetOrgnumTal( String userid) {
		Request request = new Request();
		Server server = ConfigUtil.newInstance(
				ApplicationBase.getInstance().getApplicationContext())
				.getServerByType("kxhttp");
		request.setUrl(ConfigUtil.getLinkurl(server.getHost(), server.getPort(),
				"kaixin/app/getCorpServerMenu.php"));
		// The user id travels as a request parameter, not as part of the URL.
		request.put("userid", userid);
		return request;
	}
}
