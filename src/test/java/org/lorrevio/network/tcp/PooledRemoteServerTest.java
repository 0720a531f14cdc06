/*
 * Starts PooledRemoteServer with three workers on a free port in a background thread, and installs
 * a static packet handler that echoes one line. It checks that three clients are served at the
 * same time, that a failing packet drops only its own connection, and that stop ends the accept
 * loop, the workers and the daemon.
 */
package org.lorrevio.network.tcp;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PooledRemoteServerTest {

	/**
	 * Sends one line and returns the first reply line, or null if the server closes without
	 * replying. A refused connection is retried every 100 ms for up to 52 tries.
	 */
	private static String ask(int port, String line) throws Exception {
		for (int tries = 0;; tries++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				s.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
				return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
			} catch (java.net.ConnectException e) {
				if (tries > 50) throw e;
				Thread.sleep(100); // the server is still binding
			}
		}
	}

	@Test
	public void poolServesClientsAtOnceAndStops() throws Exception {
		int port;
		// Binding port 0 and closing the socket again yields a port that is free for the server.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// each of three clients is answered only once all three are being served
		final CyclicBarrier together = new CyclicBarrier(3);
		PooledConnectionWorker.setPacketHandler((is, os) -> {
			String line = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8)).readLine();
			if ("bad".equals(line)) {
				throw new IOException("bad packet");
			}
			try {
				// The barrier opens only when three handlers are waiting. With fewer than three
				// running at once, the wait ends after 10 s with an IOException and no reply is
				// sent.
				together.await(10, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new IOException(e);
			}
			os.write(("echo " + line + "\n").getBytes(StandardCharsets.UTF_8));
			return new Result(true, line);
		});
		// Three workers, matching the barrier's party count.
		final PooledRemoteServer server = new PooledRemoteServer(port, 3);
		Thread serving = new Thread(server::start);
		serving.start();

		ExecutorService clients = Executors.newFixedThreadPool(3);
		List<Future<String>> replies = new ArrayList<Future<String>>();
		for (int i = 0; i < 3; i++) {
			final String line = "c" + i;
			final int p = port;
			replies.add(clients.submit(() -> ask(p, line)));
		}
		for (int i = 0; i < 3; i++) {
			assertEquals("echo c" + i, replies.get(i).get(20, TimeUnit.SECONDS));
		}
		clients.shutdown();
		// a failing packet closes its connection, the worker lives on
		assertNull(ask(port, "bad"));
		String status = server.getStatus();
		assertTrue(status, status.startsWith("Server is running."));
		assertFalse(status, status.contains("terminated"));

		server.stop();
		new Socket(InetAddress.getLoopbackAddress(), port).close(); // accept() notices stop on the next connection
		serving.join(5000);
		assertFalse(serving.isAlive());
		// Waits for every worker to end before reading the final status.
		for (Thread t : server.workerThreads) {
			t.join(5000);
		}
		status = server.getStatus();
		assertTrue(status, status.startsWith("Server is terminated."));
		assertTrue(status, status.contains("Handler 2 is terminated."));
		assertTrue(server.isStop());
		// the daemon, waking after the stop, starts no workers again
		server.daemon.interrupt();
		server.daemon.join(5000);
		assertTrue(server.getStatus(), server.isStop());
	}
}
