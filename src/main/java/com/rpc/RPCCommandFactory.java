package com.rpc;

import org.json.JSONObject;

public class RPCCommandFactory {

	/**
	 * The JSON argument is ignored and the result is always null.
	 */
	public RPCCommand createCommand(JSONObject cmdObj){
		
		// no command types are supported; always returns null
		return null;
	}
}
