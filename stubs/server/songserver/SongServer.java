// Stand-in for the song server that AndroidXMLParsingActivity updates from: a small HTTP server on
// loopback that answers GET /turkusql/JSon_get.asp from the song file stubs/server/turkuler.json,
// with ?son=N only the songs whose id is above N. start() points the JVM's HTTP proxy at it, so the
// app's own URLs reach it whatever host they name.
package songserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SongServer {
	private final HttpServer server;

	public SongServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/turkusql/JSon_get.asp", exchange -> {
			try {
				String query = exchange.getRequestURI().getQuery();
				long son = query != null && query.startsWith("son=") ? Long.parseLong(query.substring(4)) : 0;
				JSONArray songs = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/turkuler.json")), StandardCharsets.UTF_8));
				JSONArray newer = new JSONArray();
				for (int i = 0; i < songs.length(); i++) {
					if (songs.getJSONObject(i).getLong("id") > son) {
						newer.put(songs.getJSONObject(i));
					}
				}
				byte[] body = new JSONObject().put("turkuler", newer).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
	}

	/** Starts serving and sends the JVM's plain HTTP through this server. */
	public SongServer start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
