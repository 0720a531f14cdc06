/*
 * String keys for JSON fields: the command id, data entity, list entity and timeline entity.
 */
package com.briribex.common.conn;

public class FieldClassBase {

	/**
	 * 消息id字段
	 */
	public static final String FIELD_COMMANDID  = "CommandID";
	/**
	 * 数据实体字段
	 */
	public static final String FIELD_DATA       = "data";
	/**
	 * 列表实体字段
	 */
	public static final String FIELD_LIST       = "list";
	/**
	 * 时间轴数据实体字段
	 */
	public static final String FIELD_TIMELINE   = "timeline";

}
