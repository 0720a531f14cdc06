/*
 * Supplies RMI client sockets with a bounded connect time and a bounded read time, both read once
 * from system properties when the class loads. createSocket resolves the host, sets the read
 * timeout and then connects. A null host resolves through InetAddress.getByName(null) to the
 * loopback address. Server sockets are created plain, with no timeouts.
 */
package org.lorrevio.rpc.rmi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.apache.log4j.Logger;

public class RMICustomClientSocketFactory implements RMIClientSocketFactory {
	
	static Logger logger = Logger.getLogger(RMICustomClientSocketFactory.class.getName());

    /**
     * Value is in milliseconds and falls back to 3000 when the property is unset or not a valid
     * long. Because it is read at class load, setting the property later has no effect.
     */
    private static int connectTimeout = getTimeout( "sun.rmi.transport.proxy.connectTimeout", 3000 );

    private static int responseTimeout = getTimeout( "sun.rmi.transport.tcp.responseTimeout", 30000 );
    
    private static String getLogLevel(){
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return System.getProperty("sun.rmi.transport.proxy.logLevel");
            }
        });
    }


    /**
     * The long from the property is narrowed to int by a plain cast, so values outside the int
     * range wrap around.
     */
    private static int getTimeout( final String prop, final long defTimeout ){
        long value = AccessController.doPrivileged(new PrivilegedAction<Long>() {
            public Long run() {
                return Long.getLong(prop, defTimeout);
            }
        }).longValue();
        return (int)value;
    }
    
    public Socket createSocket(String host, int port) throws IOException {
        
        Socket socket = new Socket();
        InetSocketAddress address = null;
        if(host != null){
            address = new InetSocketAddress(host, port);
        }else{
            address = new InetSocketAddress(InetAddress.getByName(null), port);
        }
        
        logger.info("createSocket: " + host + ",connectTimeout=" + connectTimeout + ",responseTimeout=" + responseTimeout);
        
        // Applies to every later read on this socket: with 30000, a blocking read throws
        // SocketTimeoutException after 30 seconds without data.
        socket.setSoTimeout( responseTimeout );
        socket.connect(address, connectTimeout);

        return socket;
    }
    
    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port);
    }
}
