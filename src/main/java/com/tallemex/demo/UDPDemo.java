/*
 * Opens a UDPSocket on port 4308 with itself as listener, then sends "Hello World!" to that port.
 * It waits one second before sending and two seconds before destroying the socket. Received data
 * is printed; any other event prints its cause.
 */
package com.tallemex.demo;

import com.tallemex.network.NetworkEvent;
import com.tallemex.network.NetworkListener;
import com.tallemex.network.UDPSocket;

public class UDPDemo implements NetworkListener<UDPSocket> {

	public static void main(String[] args)
	{
		UDPSocket socket = new UDPSocket(4308);
		socket.addListener(new UDPDemo());
		try {
			Thread.sleep(1000);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		UDPSocket.send("Hello World!", 4308);
		try {
			Thread.sleep(2000);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		socket.destroy();
	}

	@Override
	public void notify(NetworkEvent<UDPSocket> event)
	{
		switch(event.getType())
		{
			case DATA_RECEIVED:
				System.out.println("Got Message: " + event.getMessage());
				break;
			// NetworkEvent has only one other type, EXCEPTION, and that is the type that carries a
			// cause.
			default:
				event.getCause().printStackTrace();
				break;
		}
	}
}
