/*
 * Runs parameterised SQL through a JDBC DataSource and returns single values, lists, DatabaseRow
 * maps, raw result sets or update counts. Every query helper leads to executeInternal, which binds
 * the parameters, executes the statement, and returns either a generated key, an update count or a
 * result set wrapper. getRows copies that result set into DatabaseRow objects, and getRow,
 * getValue and getValues narrow it to one row or one column. execute(Transaction) stores a
 * connection per thread, so every call on that thread shares it until commit or rollback; outside
 * a transaction each call borrows and releases its own connection. close shuts the pool it built
 * and records where it was closed, for later connection errors.
 */
package com.tallemex.sql;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLTransactionRollbackException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class Database implements Closeable {
	/**
	 * Source of every connection: either supplied by the caller or the pool built by the string
	 * constructors.
	 */
	DataSource dataSource;
	/**
	 * Set only when this class built the pool, so close shuts pools it created and leaves a
	 * caller's DataSource open.
	 */
	private BasicDataSource closeable;
	/**
	 * Stack captured by close and attached to DatabaseConnectionException, so a later failed
	 * connection attempt also shows where the pool was closed.
	 */
	private Throwable closedTrace;
	
	/**
	 * Connection of the transaction running on the current thread, null outside
	 * execute(Transaction); executeInternal checks it to decide whether to reuse a connection or
	 * borrow and close its own.
	 */
	ThreadLocal<Connection> connection = new ThreadLocal<Connection>();
	public Database(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public Database(String driverClassName,String databaseUrl,String username,String password) {
		this(driverClassName, databaseUrl, username, password, getValidationQuery(driverClassName));
	}
	public Database(String driverClassName,String databaseUrl,String username,String password,String validationQuery) {
		// Pool settings: autocommit on, at most 20 active and 5 idle connections, a 10 s wait for
		// a free one, validation on borrow and while idle, eviction runs every 15 min for
		// connections idle over 2 min, and connections held over one hour are reclaimed.
		BasicDataSource ds = new BasicDataSource();
		ds.setDriverClassName(driverClassName);
		ds.setUrl(databaseUrl);
		ds.setUsername(username);
		ds.setPassword(password);
		ds.setDefaultAutoCommit(true);
		ds.setMaxActive(20);
		ds.setMaxIdle(5);
		ds.setMaxWait(10000);
		ds.setTestWhileIdle(true);
		ds.setTestOnBorrow(true);
		ds.setTestOnReturn(false);
		ds.setValidationQuery(validationQuery);
		ds.setTimeBetweenEvictionRunsMillis(15*60*1000);
		ds.setMinEvictableIdleTimeMillis(2*60*1000);
		ds.setNumTestsPerEvictionRun(10);
		ds.setRemoveAbandoned(true);
		ds.setRemoveAbandonedTimeout(1*60*60);
		ds.setLogAbandoned(true);
	
		this.dataSource = ds;
		this.closeable = ds;
	}
	
	/**
	 * Knows only the embedded Derby and MySQL driver class names; any other driver throws, so
	 * callers using it must pass a validation query to the five-argument constructor.
	 */
	protected static String getValidationQuery(String driver) {
		if("org.apache.derby.jdbc.EmbeddedDriver".equals(driver)) {
			return "VALUES 1";
		}
		else if("com.mysql.jdbc.Driver".equals(driver)) {
			return "SELECT 1";
		}
		throw new IllegalStateException("A validation query must be specified for this driver: " +driver);
	}

	/**
	 * Each typed getter has a Collection form that converts to an array and a varargs form that
	 * delegates to getValue or getValues with the target class.
	 */
	public Integer getInteger(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getInteger(preparedQuery, parameters.toArray());
	}
	
	public Integer getInteger(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(Integer.class, preparedQuery, parameters);
	}

	public List<Integer> getIntegers(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getIntegers(preparedQuery, parameters.toArray());
	}
	
	public List<Integer> getIntegers(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValues(Integer.class, preparedQuery, parameters);
	}

	public String getString(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getString(preparedQuery, parameters.toArray());
	}
	
	public String getString(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(String.class, preparedQuery, parameters);
	}

	public List<String> getStrings(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getStrings(preparedQuery, parameters.toArray());
	}
	
	public List<String> getStrings(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValues(String.class, preparedQuery, parameters);
	}
	
	
	public UUID getUuid(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getUuid(preparedQuery, parameters.toArray());
	}
	
	public UUID getUuid(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(UUID.class, preparedQuery, parameters);
	}

	public List<UUID> getUuids(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getUuids(preparedQuery, parameters.toArray());
	}
	
	public List<UUID> getUuids(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValues(UUID.class, preparedQuery, parameters);
	}
	

	public Date getDate(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getDate(preparedQuery, parameters.toArray());
	}
	
	public Date getDate(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(Date.class, preparedQuery, parameters);
	}
	
	public List<Date> getDates(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getDates(preparedQuery, parameters.toArray());
	}
	
	public List<Date> getDates(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValues(Date.class, preparedQuery, parameters);
	}
	

	public Long getLong(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getLong(preparedQuery, parameters.toArray());
	}
	
	public Double getDouble(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(Double.class, preparedQuery, parameters);
	}
	
	public Double getDouble(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getDouble(preparedQuery, parameters.toArray());
	}
	
	public Long getLong(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(Long.class, preparedQuery, parameters);
	}

	public List<Long> getLongs(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getLongs(preparedQuery, parameters.toArray());
	}
	
	public List<Long> getLongs(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValues(Long.class, preparedQuery, parameters);
	}
	
	public Timestamp getTimestamp(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getTimestamp(preparedQuery, parameters.toArray());
	}
	
	public Timestamp getTimestamp(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(Timestamp.class, preparedQuery, parameters);
	}
	
	public byte[] getBytes(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getBytes(preparedQuery, parameters.toArray());
	}
	public byte[] getBytes(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(byte[].class, preparedQuery, parameters);
	}
	public byte[] getByteArray(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getByteArray(preparedQuery, parameters.toArray());
	}	
	public byte[] getByteArray(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return getValue(byte[].class, preparedQuery, parameters);
	}	
	/**
	 * Reads all rows with getRows and takes the single column of each, converted through
	 * DatabaseRow.get; a row with more than one column throws, and an empty result yields an empty
	 * list.
	 */
	public <T> List<T> getValues(Class<T> _class,String preparedQuery,Object... parameters) {
		List<DatabaseRow> rows = getRows(preparedQuery,parameters);
		List<T> values = new ArrayList<T>();
		for (DatabaseRow row : rows) {
			Set<String> columns = row.getColumnNames();
			if(columns.size() == 0) {
				throw new NoSuchElementException("Query returned zero rows");
			}
			else if(columns.size() != 1) {
				throw new RuntimeException("Unexpected number of columns: " +columns);
			}
			values.add(row.get(columns.iterator().next(), _class));
		}
		return values;
	}
	/**
	 * Needs exactly one row from getRow and exactly one column in it, e.g. SELECT COUNT(*) FROM t;
	 * zero rows raise NoSuchElementException from getRow.
	 */
	public <T> T getValue(Class<T> _class,String preparedQuery,Object... parameters) throws NoSuchElementException {
		DatabaseRow row = getRow(preparedQuery,parameters);
		Set<String> columns = row.getColumnNames();
		if(columns.size() == 0) {
			throw new NoSuchElementException("Query returned zero rows");
		}
		else if(columns.size() != 1) {
			throw new RuntimeException("Unexpected number of columns: " +columns);
		}
		return row.get(columns.iterator().next(), _class);
	}
	
	public DatabaseRow getRow(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getRow(preparedQuery, parameters.toArray());
	}
	
	/**
	 * Reads the whole result and then insists on one row: zero rows throw NoSuchElementException,
	 * two or more throw RuntimeException with the count.
	 */
	public DatabaseRow getRow(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		List<DatabaseRow> rows = getRows(preparedQuery,parameters);
		if(rows.size() == 0) {
			throw new NoSuchElementException("Query returned zero rows");
		}
		else if(rows.size() != 1) {
			throw new RuntimeException("Unexpected number of rows: " +rows.size());
		}
		return rows.get(0);
	}
	
	public List<DatabaseRow> getRows(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getRows(preparedQuery, parameters.toArray());
	}
	
	/**
	 * Copies every row into a map keyed by column label before the result set is closed, so the
	 * returned rows are plain maps usable after the connection is released.
	 */
	public List<DatabaseRow> getRows(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		List<String> columns = new ArrayList<String>();
		List<DatabaseRow> rows = new ArrayList<DatabaseRow>();

		ResultSet results = getResultSet(preparedQuery,parameters);
		try {
			for (int i = 1;i <= results.getMetaData().getColumnCount();i ++) {
				columns.add(results.getMetaData().getColumnName(i));
			}
			while(results.next()) {
				Map<String,Object> row = new HashMap<String,Object>();
				for (int i = 1;i <= results.getMetaData().getColumnCount();i ++) {
					ResultSetMetaData metadata = results.getMetaData();
					String columnLabel = metadata.getColumnLabel(i);
					int columnType = results.getMetaData().getColumnType(i);
					// BLOB columns are stored as byte arrays rather than driver Blob objects, so
					// the row holds the data itself.
					if(columnType == Types.BLOB) {
						row.put(columnLabel,results.getBytes(i));
					}
					else {
						row.put(columnLabel,results.getObject(i));
					}
				}
				rows.add(new DatabaseRow(row));
			}
		}
		catch (SQLException e) {
			//Wrap it in an Error
			try {if(results != null) results.close(); } catch (SQLException e2) { e.printStackTrace(); }
			// SQL failures while reading surface as the unchecked IllegalOperationError.
			throw new IllegalOperationError(e);
		}
		finally {
			try {if(results != null) results.close(); } catch (SQLException e) { e.printStackTrace(); }
		}
		return rows;
	}
	
	public ResultSet getResultSet(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return getResultSet(preparedQuery, parameters.toArray());
	}
	
	public ResultSet getResultSet(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		// Only for statements that return rows: for INSERT INTO or update statements
		// executeInternal returns an Integer and this cast fails.
		return (ResultSet) executeInternal(preparedQuery,parameters);
	}
	
	
	
	/**
	 * Runs the callback on one connection with autocommit off and commits on success; being
	 * synchronized, only one transaction per Database instance runs at a time across all threads.
	 */
	public synchronized <T> T execute(Transaction<T> transaction) throws SQLException{
		// A nested call on the same thread throws Error, since the thread-local slot holds a
		// single connection.
		if(connection.get() != null) {
			throw new Error("Transactions may not be nested!");
		}
		connection.set(this.dataSource.getConnection());
		try {
			connection.get().setAutoCommit(false);
			T result = transaction.run(this);
			connection.get().commit();
			connection.get().setAutoCommit(true);
			return result;
		} catch (SQLTransactionRollbackException e) {
			//Just throw it
			throw e;
		}
		catch (Throwable t) {
			t.printStackTrace();
			if(!connection.get().isClosed()) {
				connection.get().rollback();
			}
			throw new SQLTransactionRollbackException(t);
		}
		finally {
			// Closes the connection and clears the slot in every case, so later calls on this
			// thread borrow their own connections again.
			connection.get().close();
			connection.set(null);
		}
	}
	
	/**
	 * Returns one of three things: the first generated key as Integer for statements starting
	 * INSERT INTO (0 if none), the update count when there is no result set, or a
	 * DatabaseResultSet wrapping the open result set.
	 */
	protected Object executeInternal(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		// Rejected before any connection is taken.
		if(preparedQuery.endsWith(";")) {
			throw new IllegalArgumentException("Queries are not statements and should not end with a semicolon");
		}
		// UUIDs are bound as their string form; the array is changed in place, so a caller's
		// varargs array sees the strings afterwards.
		for (int i = 0;i < parameters.length;i ++) {
			if(parameters[i] instanceof UUID) {
				parameters[i] = parameters[i].toString();
			}
		}
		
		boolean hasResultSet;
		Connection connection;
		try {
			// Inside a transaction the thread's connection is reused; otherwise one is borrowed
			// that this call must release.
			if(this.connection.get() != null) {
				connection = this.connection.get();
			}
			else {
				connection = dataSource.getConnection();
			}
		} catch (SQLException e) {
			throw new DatabaseConnectionException(e,closedTrace);
		}
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		try {
			// Match is on the upper-cased start of the text, e.g. 'insert into t ...' matches but
			// a leading space does not.
			if(preparedQuery.toUpperCase().startsWith("INSERT INTO")) {
				statement = connection.prepareStatement(preparedQuery,Statement.RETURN_GENERATED_KEYS);
			}
			else {
				statement = connection.prepareStatement(preparedQuery);
			}
			
			// JDBC parameter indexes start at 1, so index i binds parameters[i - 1].
			for (int i = 1; i <= parameters.length;i ++) {
				statement.setObject(i, parameters[i - 1]);
			}
			
			hasResultSet = statement.execute();
			
			if(preparedQuery.toUpperCase().startsWith("INSERT INTO")) {
				ResultSet rs = statement.getGeneratedKeys();
				try {
					if(rs.next()){
						// Only the first column of the first generated key row is returned, read
						// as int.
						return rs.getInt(1);
					}
					else {
						return 0;
					}
				} finally {
					rs.close();
				}
			}
			else if(hasResultSet == false) {
				return statement.getUpdateCount();
			}
			else {
				resultSet = statement.getResultSet();
			}
			
		} catch (SQLException e) {
			if(statement != null) {
				try {
					statement.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			//Wrap it in an Error
			if(resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			throw new IllegalOperationError(e);
		} finally {
			// Runs after the early returns too; resources are released only when no result set is
			// handed back, closing the statement and any connection borrowed for this call, while
			// a returned result set leaves both open.
			if(resultSet == null) {
				if(statement != null) {
					try {statement.close();} catch (SQLException e) {e.printStackTrace();}
				}
				if(this.connection.get() == null && connection != null) {
					try {connection.close();} catch (SQLException e) {e.printStackTrace();}
				}
			}
		}
		
		// The connection goes to the wrapper only when borrowed for this call; inside a
		// transaction null is passed and execute(Transaction) closes the connection.
		return new DatabaseResultSet(resultSet,this.connection.get() == null ? connection : null);
	}
	
	
	public int execute(String preparedQuery,Collection<? extends Object> parameters) throws DatabaseConnectionException {
		return execute(preparedQuery, parameters.toArray());
	}
	
	
	/**
	 * Gives the generated key for INSERT INTO and the update count otherwise; a statement that
	 * yields rows makes the Integer cast fail.
	 */
	public int execute(String preparedQuery,Object... parameters) throws DatabaseConnectionException {
		return (Integer) executeInternal(preparedQuery,parameters); 
	}

	/**
	 * Closes only a pool this class built, then records the current stack for later connection
	 * failures.
	 */
	@Override
	public void close() throws IOException {
		if(closeable != null) {
			try {
				closeable.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		this.closedTrace = new Throwable("Database was closed here!");
	}
}
