/*
 * Empty marker interface that declares no methods.
 */
package org.lorrevio.rpc.rmi;

public interface RMIService {
	
    
}
