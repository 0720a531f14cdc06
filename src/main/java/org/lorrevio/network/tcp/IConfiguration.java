/*
 * Named configuration lookups that return string arrays, integers or strings, plus an init method.
 */
package org.lorrevio.network.tcp;

public interface IConfiguration {
	String[] getArrayParam(String param_name);
	Integer getIntParam(String param_name);	
	String getStrParam(String param_name);	
	void init();
}
