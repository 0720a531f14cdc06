/*
 * A single shared IConfig that reads nothing: load always reports success, getBooleanValue always
 * returns false and the other getters always return null, whatever the key.
 */
package org.lorrevio.config;

import java.io.File;

public class DefaultConfig implements IConfig {
	
	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static IConfig instance = new DefaultConfig();

	private DefaultConfig() {
	}
	
	public static IConfig getInstance() {
		return instance;
	}
	
	@Override
	public boolean load(File cfgFile) {
		return true;
	}

	@Override
	public boolean getBooleanValue(String key) {
		return false;
	}

	@Override
	public Double getDoubleValue(String key) {
		return null;
	}

	@Override
	public Long getLongValue(String key) {
		return null;
	}

	@Override
	public String[] getStringArrayValue(String key) {
		return null;
	}

	@Override
	public String getStringValue(String key) {
		return null;
	}

}
