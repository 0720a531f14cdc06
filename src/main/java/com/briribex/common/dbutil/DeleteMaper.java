/*
 * Mapper for delete statements: type code 4, plus the parameterClass attribute read from the XML.
 */
package com.briribex.common.dbutil;

public class DeleteMaper extends SqlMaper{
	private String parameterClass;

	public DeleteMaper() {
		type = 4;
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
