/*
 * Base for a command with an id that serializes to and from strings and executes into an
 * RPCResponse.
 */
package com.rpc;

public abstract class RPCCommand {
	String cmdId;

	public abstract RPCResponse execute() throws Exception;
	
	public abstract String serialize();

	public abstract void deserialize(String cmd);

	public String getCmdId() {
		return cmdId;
	}
	
	
}
