/*
 * Names the parameter keys; RequestData sends FIELD_VERSION and FIELD_MSGID as request parameters.
 */
package com.fenvero.zhizaobang.data.conn;

import com.briribex.common.conn.FieldClassBase;

public class FieldClass extends FieldClassBase {
	public static final String FIELD_VERSION = "apkver";
	public static final String FIELD_MSGID = "msgid";
	public static final String FIELD_MSGDATA = "msgdata";
}
