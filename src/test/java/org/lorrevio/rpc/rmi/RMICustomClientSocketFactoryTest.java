/*
 * Checks that RMICustomClientSocketFactory connects to a local listening port and applies the read
 * timeout taken from a system property. It also checks that a refused connection surfaces as a
 * ConnectException.
 */
package org.lorrevio.rpc.rmi;

import static org.junit.Assert.*;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class RMICustomClientSocketFactoryTest {

	@Test
	public void connectsToLoopbackWithTimeoutsFromProperties() throws Exception {
		// read once when the factory class loads
		System.setProperty("sun.rmi.transport.tcp.responseTimeout", "4321");
		RMICustomClientSocketFactory factory = new RMICustomClientSocketFactory();
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		int port = server.getLocalPort();
		// The server listens only on loopback, so a null host must lead there for the connection
		// to succeed and land on its port.
		Socket socket = factory.createSocket(null, port);
		assertTrue(socket.isConnected());
		assertEquals(port, socket.getPort());
		assertEquals(4321, socket.getSoTimeout());
		socket.close();
		// Once the listener is closed nothing accepts on that port, so the second attempt must be
		// refused.
		server.close();
		try {
			factory.createSocket(null, port);
			fail("connected to a closed port");
		} catch (ConnectException expected) {
		}
	}
}
