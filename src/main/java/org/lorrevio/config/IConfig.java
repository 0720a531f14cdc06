/*
 * Contract for loading a configuration file and reading string, number, boolean and string-array
 * values by key.
 */
package org.lorrevio.config;

import java.io.File;

public interface IConfig {

	public boolean load(File cfgFile);
	
	public String getStringValue(String key);
	
	public Long getLongValue(String key);
	
	public Double getDoubleValue(String key);
	
	public boolean getBooleanValue(String key);
	
	public String[] getStringArrayValue(String key);
	
}
