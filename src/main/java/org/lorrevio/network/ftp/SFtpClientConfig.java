/*
 * Loads SFTP settings from a properties file once, in getInstance, and serves them through
 * getters; a key missing from the file gives its default where one is set, otherwise null.
 */
package org.lorrevio.network.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SFTP settings read from a properties file: server, port (default 22), username, password,
 * rootPath (default "/") and filenameEncoding (default UTF-8).
 */
public class SFtpClientConfig {

	private Properties props = new Properties();

	/**
	 * A path that cannot be opened or read becomes an IllegalArgumentException with the
	 * IOException as its cause.
	 */
	public static SFtpClientConfig getInstance(String propertiesPath) {
		SFtpClientConfig cfg = new SFtpClientConfig();
		try {
			InputStream in = new FileInputStream(propertiesPath);
			try {
				cfg.props.load(in);
			} finally {
				// Closing in finally frees the file handle even when load throws.
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read " + propertiesPath, e);
		}
		return cfg;
	}

	public String getServer() {
		return props.getProperty("server");
	}

	public String getPort() {
		return props.getProperty("port", "22");
	}

	public String getUsername() {
		return props.getProperty("username");
	}

	public String getPassword() {
		return props.getProperty("password");
	}

	public String getRootPath() {
		return props.getProperty("rootPath", "/");
	}

	public String getFilenameEncoding() {
		return props.getProperty("filenameEncoding", "UTF-8");
	}
}
