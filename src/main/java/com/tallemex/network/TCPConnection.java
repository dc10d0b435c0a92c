package com.tallemex.network;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TCP socket, either dialled or accepted from a server, whose incoming bytes reach listeners
 * from a daemon reader thread.
 */
public class TCPConnection {

	private Socket connection = null;
	private InputStream in = null;
	private DataOutputStream out = null;
	protected List<NetworkListener<TCPConnection>> listeners = new CopyOnWriteArrayList<NetworkListener<TCPConnection>>();
	protected volatile Thread packetReader = null;

	public TCPConnection(String address, int port, NetworkListener<TCPConnection> listener)
	{
		addListener(listener);
		this.packetReader = new PacketReader();
		this.packetReader.setDaemon(true);

		boolean success = false;
		// Retries after each failure and reports every failure to the listeners first; only
		// success ends the loop.
		while (!success && packetReader != null)
		{
			try {
				// A null address means listen on the port and take the first client that connects;
				// the server socket is closed once that client is accepted.
				if (address != null)
					connection = new Socket(address, port);
				else
					try (ServerSocket server = new ServerSocket(port)) {
						connection = server.accept();
					}
				out = new DataOutputStream(connection.getOutputStream());
				in = connection.getInputStream();
				success = true;
			}
			catch (IOException e) {
				notifyListeners(e);
			}
		}
		// The reader starts only once in is set, because run reads from it.
		startListening();
	}

	/**
	 * Server mode: blocks until a client connects.
	 */
	public TCPConnection(int port, NetworkListener<TCPConnection> listener) throws IOException
	{
		this(null, port, listener);
	}

	public void removeListener(NetworkListener<TCPConnection> listener)
	{
		listeners.remove(listener);
	}

	public void addListener(NetworkListener<TCPConnection> listener)
	{
		if (listener != null)
			listeners.add(listener);
	}

	protected void notifyListeners(Exception e)
	{
		// Each listener gets its own event object.
		for (NetworkListener<TCPConnection> l : listeners)
			l.notify(new NetworkEvent<TCPConnection>(this, e));
	}

	protected void notifyListeners(byte[] data)
	{
		for (NetworkListener<TCPConnection> l : listeners)
			l.notify(new NetworkEvent<TCPConnection>(this, data));
	}

	protected void startListening()
	{
		packetReader.start();
	}

	/**
	 * Write failures are printed, not thrown and not passed to listeners.
	 */
	public void write(byte... buffer)
	{
		try {
			out.write(buffer, 0, buffer.length);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void write(String buffer)
	{
		// Encodes with the platform default charset.
		write(buffer.getBytes());
	}

	public String getAddress()
	{
		return connection.getInetAddress().getHostAddress();
	}

	public void close()
	{
		try {
			// Clearing packetReader stops the reader loop once its current read returns.
			packetReader = null;
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
		catch (Exception e) {
		}
	}

	public void finalize() throws Throwable
	{
		if (!connection.isClosed())
			System.err
					.println("ERROR: You forgot to close a socket: " + this.getClass().getCanonicalName());
		close();
		super.finalize();
	}

	class PacketReader extends Thread {
		public void run()
		{
			byte[] data = new byte[10000];
			// Runs until close sets packetReader to null, or until the connection ends or fails.
			while (packetReader != null)
			{
				try {
					int length = -1;
					// read returns -1 once the peer has closed the connection: listeners get an
					// EOFException and the reader stops.
					if ((length = in.read(data)) == -1)
					{
						notifyListeners(new EOFException("Connection closed by the peer"));
						return;
					}
					// Copies only the bytes read, at most 10000, so a packet is one read and not
					// one sent message.
					byte[] packet = new byte[length];
					System.arraycopy(data, 0, packet, 0, length);
					notifyListeners(packet);
				}
				catch (IOException e) {
					// A failed read, such as a reset connection, fails again on every retry.
					notifyListeners(e);
					return;
				}
			}
		}
	}
}
