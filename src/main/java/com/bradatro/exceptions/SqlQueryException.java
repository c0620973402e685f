/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.bradatro.exceptions;

public class SqlQueryException extends RuntimeException {
    public SqlQueryException(String msg) {

        super(msg);

    }
}
