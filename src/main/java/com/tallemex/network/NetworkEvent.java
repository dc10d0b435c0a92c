/*
 * Wraps either bytes received on a connection or an exception raised on it. The constructor that
 * is used sets the type, and the fields it does not set stay null.
 */
package com.tallemex.network;

public class NetworkEvent<C> {

	public static enum Type {
		DATA_RECEIVED, EXCEPTION,
	}

	C connection = null;
	Exception exception = null;
	byte[] data = null;
	NetworkEvent.Type type = null;

	public NetworkEvent(C connection, Exception e)
	{
		super();
		this.connection = connection;
		this.exception = e;
		this.type = Type.EXCEPTION;
	}

	public NetworkEvent(C connection, byte[] packet)
	{
		super();
		this.connection = connection;
		this.data = packet;
		this.type = Type.DATA_RECEIVED;
	}

	public Type getType()
	{
		return type;
	}

	public Throwable getCause()
	{
		return exception;
	}

	public byte[] getData()
	{
		return data;
	}

	/**
	 * Decodes with the platform default charset. On an EXCEPTION event the data is null and this
	 * throws NullPointerException.
	 */
	public String getMessage()
	{
		return new String(data);
	}
}
