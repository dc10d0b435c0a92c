/*
 * Callback that Database.execute runs inside one transaction on one connection.
 */
package com.tallemex.sql;

public interface Transaction<T> {
	public T run(Database db) throws Throwable;
}
