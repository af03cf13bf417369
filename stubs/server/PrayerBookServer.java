/*
 * Stand-in for the prayer book server, which can't be had here. It listens on 127.0.0.1 only and
 * serves, from a data folder that it reads on each request: GetPrayers.php as {"prayers":[...]}
 * from prayers.tsv, GetDescriptionPush.php as {"Description":[...]} from push.tsv (the first line
 * of each file names the keys, each further line is one element), any path under /images/ from
 * the images folder, and the connectivity probe. The app's URLs stay as written: start() points
 * the JVM's HTTP proxy at this server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrayerBookServer {

	public static HttpServer start(String dataDir) throws IOException {
		Path dir = Paths.get(dataDir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, dir);
			} catch (Exception e) {
				reply(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	static void answer(HttpExchange exchange, Path dir) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("GetPrayers.php")) {
			reply(exchange, 200, json("prayers", dir.resolve("prayers.tsv")));
		} else if (name.equals("GetDescriptionPush.php")) {
			reply(exchange, 200, json("Description", dir.resolve("push.tsv")));
		} else if (path.contains("/images/")) {
			Path image = dir.resolve("images").resolve(name);
			if (Files.isRegularFile(image)) {
				reply(exchange, 200, Files.readAllBytes(image));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		} else {
			reply(exchange, 200, "connected".getBytes(StandardCharsets.UTF_8));
		}
	}

	static byte[] json(String key, Path tsv) throws IOException, JSONException {
		List<String> lines = Files.readAllLines(tsv, StandardCharsets.UTF_8);
		String[] keys = lines.get(0).split("\t", -1);
		JSONArray array = new JSONArray();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			JSONObject element = new JSONObject();
			for (int i = 0; i < keys.length; i++) {
				element.put(keys[i], values[i]);
			}
			array.put(element);
		}
		return new JSONObject().put(key, array).toString().getBytes(StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
