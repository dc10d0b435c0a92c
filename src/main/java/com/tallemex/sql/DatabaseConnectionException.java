/*
 * Unchecked wrapper for failures to obtain a connection; when thrown after Database.close it
 * carries the stack recorded at close time and prints it after its own.
 */
package com.tallemex.sql;

import java.io.PrintStream;
import java.io.PrintWriter;

public class DatabaseConnectionException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 * Null unless the two-argument constructor was given a trace.
	 */
	Throwable closedTrace;
	public DatabaseConnectionException(Throwable t) {
		super(t);
	}
	
	public DatabaseConnectionException(Throwable t,Throwable closedTrace) {
		super(t);
		this.closedTrace = closedTrace;
	}
	
	public DatabaseConnectionException(String message,Throwable t) {
		super(message,t);
	}
	
	/**
	 * Each printStackTrace overload prints this trace, then the close-time trace to the same
	 * target.
	 */
	public void printStackTrace() {
		super.printStackTrace();
		if(closedTrace != null) closedTrace.printStackTrace();
	}
	
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
		if(closedTrace != null) closedTrace.printStackTrace(s);
	}
	
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if(closedTrace != null) closedTrace.printStackTrace(s);
	}
}
