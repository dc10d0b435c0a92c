package com.tallemex.sql;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.util.UUID;

import org.apache.derby.jdbc.ClientDriver;
import org.apache.derby.jdbc.EmbeddedDriver;

public class MemoryDatabase extends Database {
	UUID uuid;
	
	public MemoryDatabase() {
		// A random UUID gives each instance its own in-memory Derby database.
		this(UUID.randomUUID());
	}
	
	public MemoryDatabase(UUID uuid) {
		// "create=true" makes Derby create the named in-memory database on first connection.
		super(getDriver(),"jdbc:derby:memory:" +uuid +";create=true","APP","APP","VALUES 1");
		
		this.uuid = uuid;
	}

	public void close() throws IOException {
		super.close();
		
		//the drop=true attribute drops the in-memory database;
		//Derby reports a successful drop by throwing a SQLNonTransientConnectionException
		try {
			DriverManager.getConnection("jdbc:derby:memory:" + uuid + ";drop=true");
			//Should always throw, so fail here.
			throw new Error("Expected a SQLNonTransientConnectionException");
		}
		catch (SQLNonTransientConnectionException e) {
			// Any other message means the drop did not happen as expected.
			if(!("Database 'memory:" +uuid +"' dropped.").equals(e.getMessage())) {
				throw new Error("Unexpected exception",e);
			}
			//Remove the log file Derby leaves in the working directory
			if(new File("derby.log").exists())
				new File("derby.log").delete();
		} catch (SQLException e) {
			throw new Error(e);
		}
	}
	
	/**
	 * Static so it can be called in the super(...) arguments. Loading fails with an Error if the
	 * Derby client driver is not on the classpath.
	 */
	protected static String getDriver() {
		try {
			Class.forName(ClientDriver.class.getCanonicalName());
		} catch (ClassNotFoundException e) {
			throw new Error();
		}
		return EmbeddedDriver.class.getCanonicalName();
	}
}
