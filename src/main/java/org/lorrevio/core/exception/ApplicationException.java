/*
 * Unchecked exception that logs at error level whenever it is constructed. The interceptors read
 * its message as returnmsg and its cause's message as returncode.
 */
package org.lorrevio.core.exception;

import org.apache.log4j.Logger;

public class ApplicationException extends RuntimeException {

	private static final long serialVersionUID = 173239829;
	protected static Logger logger = Logger.getLogger(ApplicationException.class.getSimpleName());

	public ApplicationException() {
		super();
		logger.error(this.getStackTrace());
	}

	/**
	 * For example, the message "Bad input" with a cause whose message is "-3" yields code -3 and
	 * that message.
	 */
	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
		logger.error(this.getStackTrace());
	}

	public ApplicationException(String message) {
		super(message);
		logger.error(this.getStackTrace());
	}

	public ApplicationException(Throwable cause) {
		super(cause);
		logger.error(this.getStackTrace());
	}

}
