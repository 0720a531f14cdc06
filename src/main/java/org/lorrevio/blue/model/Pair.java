package org.lorrevio.blue.model;

import java.io.Serializable;

/**
 * One field of a command: a column name and its value, with flags telling the sql map where the
 * field goes (insert list, update set list, where conditions) and whether the value is a raw SQL
 * clause instead of a bound parameter.
 */
@SuppressWarnings("serial")
public class Pair implements Serializable {
	private String key;
	private Object value;
	private boolean parameter;
	private boolean pk;
	private boolean clause;
	private boolean insertable;
	private boolean updateable;
	/** Comparison operator of a condition; "=" unless set. */
	private String operator = "=";

	public Pair() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isParameter() {
		return parameter;
	}

	public void setParameter(boolean parameter) {
		this.parameter = parameter;
	}

	public boolean isPk() {
		return pk;
	}

	public void setPk(boolean pk) {
		this.pk = pk;
	}

	public boolean isClause() {
		return clause;
	}

	public void setClause(boolean clause) {
		this.clause = clause;
	}

	public boolean isInsertable() {
		return insertable;
	}

	public void setInsertable(boolean insertable) {
		this.insertable = insertable;
	}

	public boolean isUpdateable() {
		return updateable;
	}

	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
