/*
 * Holds one result row as a map from column label to value, built by Database.getRows, and
 * converts values on read. CLOB values are read fully into Strings when the row is built. Lookups
 * by column name ignore case and try a few numeric, UUID and boolean conversions before a plain
 * cast.
 */
package com.tallemex.sql;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class DatabaseRow {
	Map<String,Object> results = new HashMap<String,Object>();

	public DatabaseRow(Map<String,Object> results) {
		for(Map.Entry<String, Object> entry : results.entrySet()) {
			this.results.put(entry.getKey(), entry.getValue());
			// Every entry is copied, then any Clob value is replaced by its full text, so the row
			// stores a String instead of the Clob.
			if(entry.getValue() != null && Clob.class.isAssignableFrom(entry.getValue().getClass())) {
				Reader stream = null;
				try {
					stream = ((Clob)entry.getValue()).getCharacterStream();
					this.results.put(entry.getKey(), IOUtils.toString(stream));
				} catch (SQLException e1) {
					throw new RuntimeException(e1);
				} catch (IOException e1) {
					throw new RuntimeException(e1);
				}
				finally {
					IOUtils.closeQuietly(stream);
				}
			}
		}
	}
	
	/**
	 * Scans keys with a case-insensitive match, so get("id", ...) finds a label stored as ID; a
	 * null value returns null for any class, and a missing column throws NoSuchElementException
	 * listing the keys.
	 */
	public <T> T get(String columnName,Class<T> cls) {
		for(String key : results.keySet()) {
			if(columnName.equalsIgnoreCase(key)) {
				Object value = results.get(key);
				if(value == null) {
					return null;
				}
				else if(value instanceof Long && cls.equals(Integer.class) && ((Long)value) < Integer.MAX_VALUE && ((Long)value) > Integer.MIN_VALUE) {
					return cls.cast((int) ((Long)value).longValue());
				}
				else if(value instanceof Integer && cls.equals(Long.class)) {
					return cls.cast(((long) ((Integer)value).intValue()));
				}
				else if(value instanceof String && cls.equals(UUID.class)) {
					return cls.cast(UUID.fromString((String)value));
				}
				else if(value instanceof Integer && cls.equals(Boolean.class)) {
					// Integer 0 and 1 are read as booleans
					if(((Integer)value) == 0) {
						return cls.cast(Boolean.FALSE);
					}
					else if(((Integer)value) == 1) {
						return cls.cast(Boolean.TRUE);
					}
				}
				// Anything else, such as Integer 2 asked as Boolean, is cast as is; a mismatch
				// rethrows ClassCastException naming the column.
				try {
					return cls.cast(value);
				}
				catch (ClassCastException e) {
					throw new ClassCastException(e.getMessage() + ", while fetching column: " +columnName);
				}
			}
		}
		throw new NoSuchElementException("could not find column (" +columnName +") in column list (" +results.keySet() +")");
	}
	
	/**
	 * Returns the map's own key set, so removing from it changes the row.
	 */
	public Set<String> getColumnNames() {
		return results.keySet();
	}
	
	public UUID getUuid(String columnName) {
		return get(columnName, UUID.class);
	}
	
	public String getString(String columnName) {
		return get(columnName, String.class);
	}
	
	public Integer getInteger(String columnName) {
		return get(columnName, Integer.class);
	}
	
	public Boolean getBoolean(String columnName) {
		return get(columnName, Boolean.class);
	}
	
	public Date getDate(String columnName) {
		return get(columnName, Date.class);
	}
	
	public Long getLong(String columnName) {
		return get(columnName, Long.class);
	}
	
	public Timestamp getTimestamp(String columnName) {
		return get(columnName, Timestamp.class);
	}
	public byte[] getBytes(String columnName) {
		return get(columnName, byte[].class);
	}

	public String toString() {
		return getClass().getSimpleName() +results.toString();
	}
}
