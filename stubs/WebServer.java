/*
 * A stand-in for the web server that com.tallemex.demo.WebRequestDemo calls, for machines that
 * can't reach it. It answers each GET with the file under stubs/web whose path is the request's
 * path (index.html for a folder, 404 where there is none), on 127.0.0.1 at the port given. It
 * takes requests in the absolute form (GET http://host/path) that a client sends to its proxy,
 * too; com.sun.net.httpserver refuses "GET http://host" with no path, so this reads the request
 * line itself.
 *
 *   java stubs/WebServer.java <port>
 */

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;

public class WebServer {

	public static void main(String[] args) throws Exception
	{
		File root = new File(new File(WebServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParentFile(), "web").getCanonicalFile();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("Serving " + root + " on http://127.0.0.1:" + args[0]);
		while (true)
		{
			try (Socket client = server.accept())
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
				// "GET /path HTTP/1.1" or "GET http://host/path HTTP/1.1"; the headers that follow
				// are read and left unused.
				String[] request = in.readLine().split(" ");
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
					;
				String path = new URI(request[1]).getPath();
				File file = new File(root, path).getCanonicalFile();
				if (file.isDirectory())
					file = new File(file, "index.html");
				OutputStream out = client.getOutputStream();
				if (!request[0].equals("GET") || !file.toPath().startsWith(root.toPath()) || !file.isFile())
				{
					out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
					continue;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
						.getBytes("ISO-8859-1"));
				out.write(body);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
