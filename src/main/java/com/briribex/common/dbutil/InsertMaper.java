/*
 * Mapper for insert statements: type code 3, plus the parameterClass attribute read from the XML.
 */
package com.briribex.common.dbutil;

public class InsertMaper extends SqlMaper{
	private String parameterClass;

	public InsertMaper() {
		type = 3;
	}

	public String getParameterClass() {
		return parameterClass;
	}

	/**
	 * @param parameterClass
	 */
	public void setParameterClass(String parameterClass) {
		this.parameterClass = parameterClass;
	}	
}
