/*
 * Stand-in for the social network's Graph API feed that view.InitSVD reads (sign-in is not
 * rebuilt: the access token is ignored). On loopback, it answers a GET for any path with one line
 * {"data":[...]} of the posts in a file (one post object a line): the first "limit" posts when the
 * query has a limit, all of them otherwise.
 *
 * Run: java stubs/feed/FeedServer.java PORT [stubs/feed/posts.txt]
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		final List<String> posts = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/feed/posts.txt"))) {
			if (!line.trim().isEmpty()) {
				posts.add(line.trim());
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				int limit = posts.size();
				int status = 200;
				String query = ex.getRequestURI().getQuery();
				if (query != null) {
					for (String pair : query.split("&")) {
						if (pair.startsWith("limit=")) {
							try {
								limit = Math.min(limit, Math.max(0, Integer.parseInt(pair.substring(6))));
							} catch (NumberFormatException e) {
								status = 400;
							}
						}
					}
				}
				String body = status == 200
						? "{\"data\":[" + String.join(",", posts.subList(0, limit)) + "]}\n"
						: "{\"error\":{\"message\":\"limit must be a number\"}}\n";
				System.out.println(ex.getRequestURI() + " -> " + status);
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(status, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		System.out.println("feed on http://localhost:" + port + "/ with " + posts.size() + " posts");
	}
}
