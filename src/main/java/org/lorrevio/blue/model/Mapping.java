package org.lorrevio.blue.model;

import java.io.Serializable;

/**
 * A selected column and the property (column label) it is read into; an empty property name keeps
 * the column's own label.
 */
@SuppressWarnings("serial")
public class Mapping implements Serializable {
	private String columnName;
	private String propertyName;

	public Mapping() {
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
}
