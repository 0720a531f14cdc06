/*
 * A select mapping that adds parameter and result class names and a cached flag to the base
 * mapping.
 */
package com.briribex.common.dbutil;

public class SelectMaper extends SqlMaper {

	private String parameterClass;

	private String resultClass;

	private boolean cached;

	public SelectMaper() {
		// 6 is the select code in SqlMaper's list of types.
		type = 6;
	}

	public String getParameterClass() {
		return parameterClass;
	}

	public void setParameterClass(String parameterClass) {
		this.parameterClass = parameterClass;
	}

	public String getResultClass() {
		return resultClass;
	}

	public void setResultClass(String resultClass) {
		this.resultClass = resultClass;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}
}
