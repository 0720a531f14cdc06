/*
 * Mapper for a multi-statement script, type 9, holding the regex that scriptRunner splits it by.
 */
package com.briribex.common.dbutil;

/**
 * 一大串的SQL脚本
 * 
 *
 */
public class ScriptMaper extends SqlMaper{
	private String regular;

	public ScriptMaper() {
		type = 9;
	}

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}
}
