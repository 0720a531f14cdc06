/*
 * Keeps two mutable strings. The constructor sets both, and the setters can replace either without
 * any check.
 */
package org.lorrevio.ajax.model;

/**
 * An Option held as plain value and label.
 */
public class AjaxOption implements Option {

	private String value;
	private String label;

	public AjaxOption(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
