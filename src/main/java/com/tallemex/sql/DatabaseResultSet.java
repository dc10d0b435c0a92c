package com.tallemex.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.jooq.tools.jdbc.DefaultResultSet;

/**
 * Hands every call on to the wrapped ResultSet. close() also closes its statement and the
 * connection handed in, so a pooled connection stays borrowed until then; inside a transaction the
 * connection is null and execute(Transaction) closes it.
 */
public class DatabaseResultSet extends DefaultResultSet {
	private final Connection connection;

	public DatabaseResultSet(ResultSet resultSet,Connection connection) {
		super(resultSet);
		this.connection = connection;
	}

	@Override
	public void close() throws SQLException {
		Statement statement = getDelegate().getStatement();
		try {
			super.close();
			if(statement != null) statement.close();
		}
		finally {
			if(connection != null) connection.close();
		}
	}
}
