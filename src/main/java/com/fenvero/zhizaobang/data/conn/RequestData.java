/*
 * Builds, without sending, the Request objects for image upload, version check and push-message
 * query. Each static method creates a fresh Request, sets a URL from Command, tags it with the
 * matching Command id and adds its inputs.
 */
package com.fenvero.zhizaobang.data.conn;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.conn.Request;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.org.widget.webview.utils.EcWebConfig;

import java.util.List;

public class RequestData {
	/**
	 * 上传图片
	 * 
	 * @param files
	 * @return
	 */
	public static Request getRequestByUploadImage2(List<String> files) {
		Request request = new Request();
		// The URL is completed on every call by filling the two placeholders in order with the
		// value stored under lst_mmbid and the value stored under imei, so a change to either
		// takes effect on the next request.
		request.setUrl(String.format(Command.URI_UPLOAD_IMAGE2, EcWebConfig
				.get(ApplicationBase.getInstance().getApplicationContext(),
						"lst_mmbid"), StorageUtil
				.readMobileInfoWithKey(ApplicationBase.getInstance()
						.getApplicationContext(), "imei")));
		request.putCommandId(Command.COMMANDID_UPLOAD_IMAGE);
		request.setFilePathList(files);
		request.setRequestType(Request.RequestType.Request_HttpFileDEF);
		return request;
	}

	/**
	 * 版本更新
	 * 
	 * @param apkver
	 *            当前版本号
	 * @return
	 */
	public static Request getCurrentUpdateVersion(String apkver) {
		Request request = new Request();
		request.putCommandId(Command.COMMANDID_UPDATE);
		request.setUrl(Command.URI_VERSION_UPDATE);
		request.put(FieldClass.FIELD_VERSION, apkver);
		return request;
	}

	/**
	 * 查询推送消息
	 * 
	 * @param msgid
	 * @return
	 */
	public static Request getRequestByPush(String msgid) {
		Request request = new Request();
		request.setUrl(Command.URI_PUSH);
		request.putCommandId(Command.COMMANDID_PUSH);
		request.put(FieldClass.FIELD_MSGID, msgid);
		return request;
	}
}
