/*
 * Unchecked exception raised when a column name is looked up but not found; it keeps that name.
 */
package com.bradatro.exceptions;

public class ColumnNotExistException extends RuntimeException {
	String colName;
	public ColumnNotExistException(String colName){
		super(colName+"不存在");
		this.colName=colName;
	}
	public String getColName(){
		return colName;
	}
}
