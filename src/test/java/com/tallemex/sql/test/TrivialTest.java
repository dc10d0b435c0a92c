/*
 * Round-trip tests for MemoryDatabase column types. Each creates a one-column table, inserts a
 * value through a parameterized statement, reads it back with the matching typed getter and closes
 * the database in finally. They cover a byte array in a BLOB and non-ASCII text in VARCHAR and
 * CLOB.
 */
package com.tallemex.sql.test;

import com.tallemex.sql.MemoryDatabase;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class TrivialTest {
	@Test
	public void testBlob() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException{
		MemoryDatabase memdb = new MemoryDatabase();
		try{
			memdb.execute("CREATE TABLE FOO(BAR BLOB)");
			// Both sides use getBytes with the same default charset, so the expected and stored
			// arrays match.
			memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", "hello".getBytes());
			Assert.assertArrayEquals("hello".getBytes(),memdb.getByteArray("SELECT * FROM FOO"));
		}
		finally{
			memdb.close();
		}
	}
	
	@Test
	public void testForeignLanguageVarchar() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException{
		MemoryDatabase memdb = new MemoryDatabase();
		try{
			memdb.execute("CREATE TABLE FOO(BAR VARCHAR(32))");
			// The characters lie outside Latin-1, so a column that stored single-byte text would
			// return a different string.
			memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", "\u03c0\u03bb\u03c8\u732b!");
			Assert.assertEquals("\u03c0\u03bb\u03c8\u732b!", memdb.getString("SELECT * FROM FOO"));
		}
		finally{
			memdb.close();
		}
	}

	@Test
	public void testForeignLanguageClob() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException{
		MemoryDatabase memdb = new MemoryDatabase();
		try{
			memdb.execute("CREATE TABLE FOO(BAR CLOB)");
			memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", "\u03c0\u03bb\u03c8\u732b!");
			Assert.assertEquals("\u03c0\u03bb\u03c8\u732b!", memdb.getString("SELECT * FROM FOO"));
		}
		finally{
			memdb.close();
		}
	}

}
