/*
 * Holds the command ids and full URLs that RequestData attaches to requests; each URL is the
 * configured project link head plus a fixed path, built once at class load, so
 * ApplicationBase.getInstance() must already return the application by then.
 */
package com.fenvero.zhizaobang.data.conn;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.conn.CommandBase;
import com.briribex.data.cfg.ConfigUtil;

public class Command extends CommandBase {
	public static final int COMMANDID_UPLOAD_IMAGE = 1;
	public static final int COMMANDID_UPDATE = 2;
	public static final int COMMANDID_PUSH = 3;

	/**
	 * The path is passed as a format argument, so its two %s placeholders survive here and are
	 * filled later in getRequestByUploadImage2.
	 */
	public static final String URI_UPLOAD_IMAGE2 = String.format(ConfigUtil
			.newInstance(ApplicationBase.getInstance().getApplicationContext())
			.getLinkUrlHeadByType("project")
			+ "%s", "/file/appUpload2.php?app_mmbid=%s&&app_dev_id=%s");

	public static final String URI_VERSION_UPDATE = String.format(ConfigUtil
			.newInstance(ApplicationBase.getInstance().getApplicationContext())
			.getLinkUrlHeadByType("project")
			+ "%s", "/app/checkapkversion.php");

	public static final String URI_PUSH = String.format(ConfigUtil
			.newInstance(ApplicationBase.getInstance().getApplicationContext())
			.getLinkUrlHeadByType("project")
			+ "%s", "/app/querypush.php");
}
