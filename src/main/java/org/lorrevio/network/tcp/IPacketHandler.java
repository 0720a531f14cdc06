/*
 * One method that takes an input and an output stream, returns a Result and may throw IOException.
 */
package org.lorrevio.network.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IPacketHandler {
	public Result handle(InputStream is, OutputStream os) throws IOException;
}
