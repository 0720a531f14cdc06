/*
 * Command describing a procedure call: the call text plus an ordered list of Parameter entries,
 * each tagged IN or OUT with a java.sql.Types code. Parameters are kept in the order they were
 * added. The cache key combines the trimmed call with an MD5 of the JSON form of call and
 * parameters.
 */
package org.lorrevio.blue.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ProcedureCommand extends Command {
	public static final String PARAM_IN = "IN";
	public static final String PARAM_OUT = "OUT";
	private String call;
	
	List<Parameter> parameters = new ArrayList<Parameter>();

	/**
	 * Leaves call null, so setCall is needed before toCacheKey, which trims it.
	 */
	public ProcedureCommand() {

	}

	public ProcedureCommand(String procedureName) {
		super();
		this.call = procedureName;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
	
	public void addInParameter(String pname, int jdbcType, Object value){
		Parameter p = new Parameter(pname, PARAM_IN, jdbcType, value);
		getParameters().add(p);
	}
	
	public void addOutParameter(String pname, int jdbcType){
		// OUT entries get an empty-string value as a placeholder; neither add method sets index,
		// so it stays null.
		Parameter p = new Parameter(pname, PARAM_OUT, jdbcType, "");
		getParameters().add(p);
	}

	public static class Parameter {
		private String index;
		private String name;
		// IN OUT
		private String ioType;
		// java.sql.Types
		private int jdbcType;
		private Object value;

		public Parameter() {
			
		}
		
		public Parameter(String name, String ptype, int jdbcType, Object value) {
			this.name = name;
			this.ioType = ptype;
			this.jdbcType = jdbcType;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIndex() {
			return index;
		}

		public void setIndex(String index) {
			this.index = index;
		}

		public String getIoType() {
			return ioType;
		}

		public void setIoType(String ptype) {
			this.ioType = ptype;
		}

		public int getJdbcType() {
			return jdbcType;
		}

		public void setJdbcType(int jdbcType) {
			this.jdbcType = jdbcType;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}

	public String toCacheKey() {
		DynamicBean b = new DynamicBean();
		b.put("call", getCall());
		b.put("parameters", getParameters());
		String str = processer.toJsonString(b);
		// Parameter values are part of the hashed JSON, so the same call with different IN values
		// gives a different key.
		return "PROC_" + getCall().trim() + "_" + this.getMD5String(str);
	}

}
