package com.tallemex.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A UDP socket bound to a port, whose incoming datagrams reach listeners from a daemon reader
 * thread.
 */
public class UDPSocket {

	private DatagramSocket socket = null;
	protected List<NetworkListener<UDPSocket>> listeners = new CopyOnWriteArrayList<NetworkListener<UDPSocket>>();
	protected volatile Thread packetReader = null;

	public UDPSocket(int port)
	{
		try {
			socket = new DatagramSocket(port);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.packetReader = new PacketReader();
		this.packetReader.setDaemon(true);
		this.packetReader.start();
	}

	public void addListener(NetworkListener<UDPSocket> listener)
	{
		if (listener != null)
			listeners.add(listener);
	}

	protected void notifyListeners(Exception e)
	{
		for (NetworkListener<UDPSocket> l : listeners)
			l.notify(new NetworkEvent<UDPSocket>(this, e));
	}

	protected void notifyListeners(byte[] data)
	{
		for (NetworkListener<UDPSocket> l : listeners)
			l.notify(new NetworkEvent<UDPSocket>(this, data));
	}

	/**
	 * Sends the message, in the platform default charset, as one datagram to the port on this
	 * machine.
	 */
	public static void send(String message, int port)
	{
		byte[] data = message.getBytes();
		DatagramSocket sender = null;
		try {
			sender = new DatagramSocket();
			sender.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			if (sender != null)
				sender.close();
		}
	}

	public void destroy()
	{
		// Clearing packetReader first tells the reader that the failure of its pending receive is
		// expected.
		packetReader = null;
		socket.close();
	}

	class PacketReader extends Thread {
		public void run()
		{
			byte[] data = new byte[65535];
			// Runs until destroy sets packetReader to null.
			while (packetReader != null)
			{
				DatagramPacket datagram = new DatagramPacket(data, data.length);
				try {
					socket.receive(datagram);
					byte[] packet = new byte[datagram.getLength()];
					System.arraycopy(data, 0, packet, 0, datagram.getLength());
					notifyListeners(packet);
				}
				catch (IOException e) {
					if (packetReader != null)
						notifyListeners(e);
				}
			}
		}
	}
}
