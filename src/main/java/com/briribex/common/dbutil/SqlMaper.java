/*
 * Plain holder for one SQL mapping. There is no setter for the type code; subclasses set the
 * protected field, as SelectMaper does in its constructor.
 */
package com.briribex.common.dbutil;

/**
 * 一条SQL映射：id、类型和脚本
 */
public class SqlMaper {

	/** 3 insert, 4 delete, 5 update, 6 select, 9 script */
	protected int type;

	private String id;

	private String script;

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
