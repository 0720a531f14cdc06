/*
 * String flags for valid and invalid status values.
 */
package org.lorrevio.core.constant;

public class Status {

	public static final String VALID = "1";
	public static final String INVALID = "0";

}
