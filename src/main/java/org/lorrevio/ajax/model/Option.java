/*
 * Value and label pair that is sent to the client as one choice.
 */
package org.lorrevio.ajax.model;

public interface Option {
	public String getLabel();

	public void setLabel(String label);

	public String getValue();

	public void setValue(String value);
}
