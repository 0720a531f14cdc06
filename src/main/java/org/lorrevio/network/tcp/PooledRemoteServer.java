/*
 * Runs a blocking TCP accept loop on one port and passes each accepted socket to
 * PooledConnectionWorker.processRequest, while a pool of PooledConnectionWorker threads runs
 * beside it. start builds the pool and then accepts on the calling thread, so it returns only when
 * the loop ends. A daemon thread wakes every ten minutes and replaces terminated worker threads in
 * place. The shared stop flag ends both the accept loop and the daemon.
 */
package org.lorrevio.network.tcp;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PooledRemoteServer{
	private static Logger logger=Logger.getLogger(PooledRemoteServer.class.getName());
	protected ServerSocket serverSocket;
	
	protected List<PooledConnectionWorker> handlers=new ArrayList<PooledConnectionWorker>();
	protected List<Thread> workerThreads=new ArrayList<Thread>();
	protected Thread daemon=null;
	
	private boolean stop=true;
	
	protected int listenPort;
	protected int maxHandlers;
	public PooledRemoteServer(int aListenPort,int aMaxHandlers){
		// A non-positive pool size falls back to two, so new PooledRemoteServer(9000, 0) starts
		// two worker threads.
		if (aMaxHandlers<=0){
			aMaxHandlers=2;
			
		}
		logger.info("Remote server listen on port:"+aListenPort);
		listenPort=aListenPort;
		maxHandlers=aMaxHandlers;
	}
	public void acceptConnections(){
		stop=false;
		try {
			// The socket is created and bound only on the first call; later calls reuse the bound
			// socket.
			if (serverSocket==null){
				serverSocket=new ServerSocket();
				serverSocket.setReceiveBufferSize(65536);
				serverSocket.bind(new InetSocketAddress(listenPort));  //listen to all addresses
			}
			// The flag is checked only after accept returns, so after stop() the loop ends once
			// the next connection arrives or accept fails.
			while (!stop){
				Socket incomingConnection=serverSocket.accept();
				if (logger.isDebugEnabled()){
					logger.debug("connection from ip "+incomingConnection.getRemoteSocketAddress());
				}
				handleConnection(incomingConnection);
			}
			logger.info("Remote server stoped!");
		} catch (BindException e) {
			logger.error(e);
			stop=true;
		} catch (IOException e) {
			logger.error(e);
			stop=true;
		} 
	}
	protected void handleConnection(Socket connectionToHandle) {
		PooledConnectionWorker.processRequest(connectionToHandle );
	}
	public void setUpHandlers(){
		// Fresh lists, so the daemon and getStatus see only the threads started here, named
		// Handler 0 up to Handler maxHandlers-1.
		workerThreads=new ArrayList<Thread>();
		handlers=new ArrayList<PooledConnectionWorker>();
		for (int i=0;i<maxHandlers;i++){
			PooledConnectionWorker currentHandler=new PooledConnectionWorker();
			handlers.add(currentHandler);
			Thread t=new Thread(currentHandler,"Handler "+i);
			t.start();
			workerThreads.add(t);
		}
		// Only one daemon at a time: a new one starts when none exists or the previous one has
		// ended.
		if (daemon==null||Thread.State.TERMINATED==daemon.getState()){
			WorkerDaemon wd=new WorkerDaemon();
			Thread twd=new Thread(wd);
			twd.setDaemon(true);
			twd.start();
			daemon=twd;
			logger.info("Worker daemon started.");
		}
	}
	
	public void start(){
		// Runs only when the flag is set and every earlier worker thread has terminated; the call
		// then blocks inside acceptConnections.
		if (isStop()){
			setUpHandlers();
			acceptConnections();
		}
	}
	public void stop(){
		logger.info("Stopping workers...");
		for (int i=0;i<handlers.size();i++){
			handlers.get(i).setStop(true);
		}
		logger.info("Stopping server ...");
		stop=true;
	}

	public static void main(String[] args) {
	
		
	}
	public String getStatus(){
		StringBuilder builder=new StringBuilder();
		if (stop){
			builder.append("Server is terminated.\n");
		}else{
			builder.append("Server is running.\n");
		}
		builder.append("Worker thread status:\n");
		for (int i=0;i<workerThreads.size();i++){
			Thread t=workerThreads.get(i);
			if (Thread.State.TERMINATED==t.getState()){
				builder.append(t.getName()).append(" is terminated.\n");
			}else{
				builder.append(t.getName()).append(" is running.\n");
			}
		}
		return builder.toString();
	}
	public boolean isStop() {
		// Stopped means the flag is set and no worker thread is still alive; with the flag set and
		// one worker still running, this returns false.
		boolean ret=stop;
		if (ret==true){
			for (int i=0;i<workerThreads.size();i++){
				Thread t=workerThreads.get(i);
				if (Thread.State.TERMINATED!=t.getState()){
					return false;
				}
			}
		}else{
			return ret;
		}
		return ret;
	}
	public class WorkerDaemon implements Runnable{
		@Override
		public void run() {
			// Sleeps 600000 ms (ten minutes) between checks; an interrupt is printed and the check
			// then runs early.
			while(!stop){
				//检查所有线程状态每隔 10分钟。
				try {
					Thread.sleep(600000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				logger.info("Worker daemon begin to check threads.");
				for (int i=0;!stop&&i<workerThreads.size();i++){
					Thread t=workerThreads.get(i);
					if (Thread.State.TERMINATED==t.getState()){
						logger.info(t.getName()+" is terminated.");
						// start new thread;
						logger.info("Worker daemon start a new worker thread ["+t.getName()+"] .");
						PooledConnectionWorker pch=new PooledConnectionWorker();
						Thread replacement=new Thread(pch,t.getName());
						// The replacement keeps the same index and name, and handlers is updated
						// too, so a later stop() reaches the new worker.
						workerThreads.set(i, replacement);
						handlers.set(i, pch);
						replacement.start();
					}else{
						if (logger.isDebugEnabled()){
							logger.info(t.getName()+" is running.");
						}
					}
				}
			}
			logger.info("Worker daemon stopped.");
		}
	}
	
}
