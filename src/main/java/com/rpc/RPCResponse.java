package com.rpc;

/**
 * The result of an RPCCommand's execution.
 */
public class RPCResponse {
}
