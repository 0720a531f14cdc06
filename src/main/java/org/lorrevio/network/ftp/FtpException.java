package org.lorrevio.network.ftp;

/**
 * A failed SFTP connection or file operation.
 */
public class FtpException extends Exception {
	private static final long serialVersionUID = 1L;

	public FtpException(String message) {
		super(message);
	}
}
