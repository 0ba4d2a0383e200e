/*
 * Stand-in for the servers that the app reads (quotes, ETF holdings, commentary, trade calls, the
 * finance calendar and the app's own version), which can't be had here. A small HTTP server on
 * 127.0.0.1 that serves them from the data files of a folder (stubs/feed/data holds sample data),
 * routes by path and query as AppConfig's URLs name them, and answers GET and POST alike.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class FeedServer implements HttpHandler {
	private final File dir;

	public FeedServer(File dir) {
		this.dir = dir;
	}

	/** Starts on a free port of 127.0.0.1 and returns its base URL. */
	public String start() throws IOException {
		return serve(this);
	}

	/** Serves the handler (this feed, or one handing on to it) on a free port of 127.0.0.1. */
	public static String serve(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points every URL field of AppConfig at base, keeping their paths. */
	public static void pointAppConfig(String base) throws IllegalAccessException {
		for (Field field : AppConfig.class.getFields()) {
			int modifiers = field.getModifiers();
			if (field.getType() == String.class && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
					&& ((String) field.get(null)).startsWith("http://")) {
				field.set(null, ((String) field.get(null)).replaceFirst("^http://[^/]+", base));
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		byte[] body;
		try {
			body = answer(uri.getPath(), query(uri.getRawQuery()));
		} catch (RuntimeException e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private byte[] answer(String path, Map<String, String> query) throws IOException {
		if (path.endsWith("/getHandanList")) {
			return page("handan.json", query);
		} else if (path.endsWith("/getjingpingList")) {
			return page("jingping.json", query);
		} else if (path.endsWith("/queryJinPingById")) {
			return jinPingById(query.get("id"));
		} else if (path.endsWith("/getLatestVersion")) {
			return read("version.json");
		} else if (path.endsWith("/calendar_api.php")) {
			return read("calendar.json");
		} else if (path.endsWith("/otc/getmarket")) {
			byte[] market = read("market.txt");
			return market == null ? null : new String(market, StandardCharsets.UTF_8).getBytes("GBK");
		} else if ("GetETFList".equals(query.get("rtp"))) {
			return read(query.get("type") + ".json");
		} else if ("TypeQuotes".equals(query.get("rtp"))) {
			return read("quotes.json");
		}
		return null;
	}

	private byte[] read(String name) throws IOException {
		File file = new File(dir, name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private JsonArray records(String name) throws IOException {
		byte[] data = read(name);
		return data == null ? null : JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonArray();
	}

	/** {"totalRecord": N, "data": [records start .. start+limit-1]} of the stored records. */
	private byte[] page(String name, Map<String, String> query) throws IOException {
		JsonArray all = records(name);
		if (all == null) {
			return null;
		}
		int start = Integer.parseInt(query.get("start"));
		int end = Math.min(all.size(), start + Integer.parseInt(query.get("limit")));
		JsonArray data = new JsonArray();
		for (int i = start; i < end; i++) {
			data.add(all.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("totalRecord", all.size());
		page.add("data", data);
		return page.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** {"content": ...} of the stored commentary with that id; null (an error status) for none. */
	private byte[] jinPingById(String id) throws IOException {
		for (JsonElement element : records("jingping.json")) {
			JsonObject record = element.getAsJsonObject();
			if (record.get("id").getAsString().equals(id)) {
				JsonObject answer = new JsonObject();
				if (record.has("content")) {
					answer.add("content", record.get("content"));
				}
				return answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
