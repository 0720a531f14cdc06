package org.lorrevio.persistence.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lorrevio.blue.model.Pair;

/**
 * The parameter object of a query run by a statement name: the statement, the page (start row,
 * row limit) and, for the generic GeneralPO statements (get, query, queryCount, insertFromQuery),
 * the table, the selected columns and the conditions. A named statement of its own may read
 * any of these properties.
 */
@SuppressWarnings("serial")
public class DynamicQuery implements Serializable {
	private String namedStatement;
	/** Zero-based first row of a page. */
	private int start = 0;
	/** Rows in a page; 0 or less means all rows. */
	private int limit = -1;
	private String moduleTable;
	/** Column list of the select, "*" unless set. */
	private String fields = "*";
	/** Table that insertFromQuery copies the selected rows into. */
	private String targetTable;
	/** Conditions joined with "and": column, operator and a value bound as a parameter. */
	private List<Pair> fieldValueList = new ArrayList<Pair>();

	public DynamicQuery() {
	}

	public DynamicQuery(String moduleTable) {
		this.moduleTable = moduleTable;
	}

	public DynamicQuery addParameter(String name, Object value) {
		return addParameter(name, "=", value);
	}

	public DynamicQuery addParameter(String name, String operator, Object value) {
		Pair p = new Pair();
		p.setKey(name);
		p.setOperator(operator);
		p.setValue(value);
		p.setParameter(true);
		fieldValueList.add(p);
		return this;
	}

	public String getNamedStatement() {
		return namedStatement;
	}

	public void setNamedStatement(String namedStatement) {
		this.namedStatement = namedStatement;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getModuleTable() {
		return moduleTable;
	}

	public void setModuleTable(String moduleTable) {
		this.moduleTable = moduleTable;
	}

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}

	public List<Pair> getFieldValueList() {
		return fieldValueList;
	}
}
