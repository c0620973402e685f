/*
 * Unchecked exception carrying a message; EfficientTable throws it when a row's width differs from
 * its column count.
 */
package com.bradatro.exceptions;

public class TableStructureDismatchException extends RuntimeException{

	public TableStructureDismatchException(String msg) {

		super(msg);

	}

}
