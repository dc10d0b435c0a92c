/*
 * Unchecked Error that Database throws to wrap SQLException failures during execution and row
 * reading.
 */
package com.tallemex.sql;

public class IllegalOperationError extends Error {
	private static final long serialVersionUID = 1L;

	public IllegalOperationError(Throwable t) {
		super(t);
	}
	
	public IllegalOperationError(String message,Throwable t) {
		super(message,t);
	}
}
