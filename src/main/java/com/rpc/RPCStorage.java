/*
 * Abstract store that saves the last timestamp for a device id.
 */
package com.rpc;

public abstract class RPCStorage {

	public abstract void  saveLastTimestamp(String deviceid);
	
}
