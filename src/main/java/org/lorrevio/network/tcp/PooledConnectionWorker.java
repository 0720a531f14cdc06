/*
 * Lets any number of workers share one static FIFO of accepted sockets. processRequest appends a
 * socket and wakes all waiters; each run loop takes the head under the pool's monitor and serves
 * it outside the lock. setStop wakes waiters so that a stopped worker can leave. The handler is
 * one static field for every worker; while it is null, each connection's call throws, which is
 * logged, and the socket is closed.
 */
package org.lorrevio.network.tcp;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * A worker of PooledRemoteServer: takes accepted sockets from the pool shared by all workers, lets
 * the packet handler serve each one, then closes it. The handler is set once for all workers.
 */
public class PooledConnectionWorker implements Runnable {
	private static Logger logger = Logger.getLogger(PooledConnectionWorker.class.getName());
	private static final LinkedList<Socket> pool = new LinkedList<Socket>();
	private static IPacketHandler packetHandler;

	/**
	 * volatile so that a stop set from another thread is seen by the loop outside the pool lock.
	 */
	private volatile boolean stop = false;

	public static void setPacketHandler(IPacketHandler handler) {
		packetHandler = handler;
	}

	public static void processRequest(Socket requestToHandle) {
		synchronized (pool) {
			pool.add(requestToHandle);
			pool.notifyAll();
		}
	}

	public void setStop(boolean stop) {
		this.stop = stop;
		// Notifying under the monitor makes a worker blocked in wait recheck stop; the workers
		// that were not stopped go back to waiting.
		synchronized (pool) {
			pool.notifyAll();
		}
	}

	public void run() {
		while (!stop) {
			Socket connection;
			synchronized (pool) {
				// Rechecked after each wake-up, because notifyAll wakes every worker and another
				// may take the socket first.
				while (pool.isEmpty() && !stop) {
					try {
						pool.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (stop) {
					return;
				}
				connection = pool.removeFirst();
			}
			// Served outside the lock so other workers can take sockets in the meantime.
			handleConnection(connection);
		}
	}

	private void handleConnection(Socket connection) {
		try {
			Result result = packetHandler.handle(connection.getInputStream(), connection.getOutputStream());
			if (result != null && !result.isSuccess()) {
				logger.warn("packet from " + connection.getRemoteSocketAddress() + " failed: " + result.getMessage());
			}
		} catch (Exception e) {
			logger.error(e);
		} finally {
			try {
				connection.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}
}
