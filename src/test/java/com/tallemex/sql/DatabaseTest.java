/*
 * Uses an in-memory database to check pool use: getRows gives its connection back at once, while a
 * ResultSet keeps its connection until closed. It also checks getDouble.
 */
package com.tallemex.sql;

import java.sql.ResultSet;
import java.util.Collections;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.Assert;
import org.junit.Test;

public class DatabaseTest {
	@Test
	public void testConnectionsAreReturnedToThePool() throws Exception {
		MemoryDatabase memdb = new MemoryDatabase();
		try {
			BasicDataSource pool = (BasicDataSource) memdb.dataSource;
			memdb.execute("CREATE TABLE FOO(BAR DOUBLE)");
			memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", 1.5);
			Assert.assertEquals(1, memdb.getRows("SELECT * FROM FOO").size());
			// No connection is left borrowed once getRows has returned.
			Assert.assertEquals(0, pool.getNumActive());
			ResultSet results = memdb.getResultSet("SELECT * FROM FOO");
			Assert.assertTrue(results.next());
			Assert.assertEquals(1.5, results.getDouble("BAR"), 0);
			// The open result set still holds one connection; closing it must return that
			// connection to the pool.
			Assert.assertEquals(1, pool.getNumActive());
			results.close();
			Assert.assertEquals(0, pool.getNumActive());
		}
		finally {
			// Closing in finally frees the database even when an assertion fails.
			memdb.close();
		}
	}

	@Test
	public void testGetDouble() throws Exception {
		MemoryDatabase memdb = new MemoryDatabase();
		try {
			memdb.execute("CREATE TABLE FOO(BAR DOUBLE)");
			memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", 1.5);
			Assert.assertEquals(1.5, memdb.getDouble("SELECT BAR FROM FOO", Collections.emptyList()), 0);
		}
		finally {
			memdb.close();
		}
	}
}
