/*
 * Runs UDPSocket, TCPConnection and WebRequest against loopback endpoints. Listener events go into
 * blocking queues that are polled with timeouts, so a missing event fails the test instead of
 * hanging it. Free ports come from binding port 0, reading the port, closing the probe and reusing
 * the number.
 */
package com.tallemex.network;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class NetworkTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Turns each event into one queue entry: the message for received data, otherwise "exception:
	 * " plus the cause, so data and errors are both checked as strings.
	 */
	private static <C> NetworkListener<C> collect(final BlockingQueue<String> events) {
		return event -> events.add(event.getType() == NetworkEvent.Type.DATA_RECEIVED ? event.getMessage()
				: "exception: " + event.getCause());
	}

	@Test
	public void testUdpSocket() throws Exception {
		// Port 0 lets the system pick a free port; closing the probe frees it for UDPSocket.
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		UDPSocket socket = new UDPSocket(port);
		socket.addListener(NetworkTest.<UDPSocket>collect(events));
		UDPSocket.send("Hello World!", port);
		Assert.assertEquals("Hello World!", events.poll(5, TimeUnit.SECONDS));
		socket.destroy();
		// destroy clears the reader before closing, so the failed receive on the closed socket
		// must not reach listeners, and the queue stays empty.
		Assert.assertNull(events.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void testTcpConnection() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		final int port = probe.getLocalPort();
		probe.close();
		final BlockingQueue<String> serverEvents = new LinkedBlockingQueue<String>();
		BlockingQueue<String> clientEvents = new LinkedBlockingQueue<String>();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The listening side is built on the executor's thread, leaving the test thread free to
		// create the client that connects to it.
		Future<TCPConnection> accepted = executor.submit(
				() -> new TCPConnection(port, NetworkTest.<TCPConnection>collect(serverEvents)));
		// shutdown only refuses new tasks; the one already submitted still runs.
		executor.shutdown();
		// This listener keeps only data, so the client's errors are not checked here.
		TCPConnection client = new TCPConnection("localhost", port, event -> {
			if (event.getType() == NetworkEvent.Type.DATA_RECEIVED)
				clientEvents.add(event.getMessage());
		});
		TCPConnection server = accepted.get(10, TimeUnit.SECONDS);
		client.write("ping");
		Assert.assertEquals("ping", serverEvents.poll(5, TimeUnit.SECONDS));
		server.write("pong");
		Assert.assertEquals("pong", clientEvents.poll(5, TimeUnit.SECONDS));
		Assert.assertEquals("127.0.0.1", client.getAddress());
		client.close();
		Assert.assertEquals("exception: java.io.EOFException: Connection closed by the peer",
				serverEvents.poll(5, TimeUnit.SECONDS));
		server.close();
		// Binding the port again checks that server.close released it.
		new ServerSocket(port).close();

		// a reset connection is reported once
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		ServerSocket listener = new ServerSocket(0);
		client = new TCPConnection("127.0.0.1", listener.getLocalPort(), NetworkTest.<TCPConnection>collect(events));
		Socket peer = listener.accept();
		listener.close();
		// Linger 0 makes close send a reset instead of a normal shutdown, which the client sees as
		// "Connection reset".
		peer.setSoLinger(true, 0);
		peer.close();
		Assert.assertEquals("exception: java.net.SocketException: Connection reset", events.poll(5, TimeUnit.SECONDS));
		// The empty poll checks that no second event follows the reset.
		Assert.assertNull(events.poll(500, TimeUnit.MILLISECONDS));
		client.close();
	}

	@Test
	public void testWebRequest() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body echoes the request path, so each response shows which URL was fetched.
			byte[] body = ("page " + exchange.getRequestURI()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			Assert.assertEquals("page /index.html", new WebRequest(url + "/index.html").execute());
			File file = new File(folder.getRoot(), "logo.gif");
			new WebRequest(url + "/logo.gif").download(file);
			// download writes the response body unchanged into the given file.
			Assert.assertEquals("page /logo.gif", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		finally {
			server.stop(0);
		}
	}
}
