package org.lorrevio.network.tcp;

/**
 * Outcome of one IPacketHandler exchange: a success flag and a message.
 */
public class Result {

	private boolean success;
	private String message;

	public Result(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
