/*
 * Stand-in for the app's back-end server (the real .asmx web services can't be had here).
 * One small com.sun.net.httpserver server on 127.0.0.1 and a free port; start() points the JVM's
 * http proxy at it, so the app's fixed http://...example/ URLs arrive here unchanged.
 * Routes by the ".asmx/Method" name (any host); any other GET (image hosts) gets a blank PNG.
 * Tables live in memory, seeded from stubs/host/seed.txt ("table {json}" per line, # comments).
 * Endpoints are registered by the area classes (AccountApi, ShopApi, ...) with on(method, handler).
 */
package com.rendavik.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

	/** One endpoint: computes the response body from the request and the tables. */
	public interface Handler {
		String handle(Req r) throws Exception;
	}

	/** One call: its form fields (query string + urlencoded body, names case-insensitive). */
	public class Req {
		public final String method, host;
		public final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		Req(String method, String host) {
			this.method = method;
			this.host = host;
		}

		/** Field value, "" when absent. */
		public String f(String name) {
			String v = fields.get(name);
			return v == null ? "" : v;
		}

		/** Field as int, def when absent or not a number. */
		public int i(String name, int def) {
			try {
				return Integer.parseInt(f(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public BackendServer s() {
			return BackendServer.this;
		}
	}

	public static final String SEED = "stubs/host/seed.txt";
	private static BackendServer current;

	public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** Method names in the order they were called (tests wait on this). */
	public final List<String> calls = new ArrayList<>();
	/** Uploaded images by relative path (served back on GET; other paths get the blank PNG). */
	public final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Handler> handlers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private HttpServer http;
	private byte[] png;

	/** Starts a fresh server (tables re-read from the seed) and points http.proxyHost/Port at it. */
	public static synchronized BackendServer start() {
		if (current != null)
			current.stop();
		BackendServer s = new BackendServer();
		try {
			s.seed(Paths.get(System.getProperty("backend.seed", SEED)));
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		AccountApi.register(s);
		ShopApi.register(s);
		CartOrderApi.register(s);
		WalletApi.register(s);
		LotteryApi.register(s);
		StoreApi.register(s);
		StoreOrderApi.register(s);
		StreetApi.register(s);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		current = s;
		return s;
	}

	public static BackendServer current() {
		return current;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public synchronized void stop() {
		if (http != null)
			http.stop(0);
		http = null;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (current == this)
			current = null;
	}

	public void on(String method, Handler h) {
		handlers.put(method, h);
	}

	/** How many times a method was called so far. */
	public synchronized int count(String method) {
		int n = 0;
		for (String c : calls)
			if (c.equalsIgnoreCase(method))
				n++;
		return n;
	}

	// ---- tables ----

	/** The table's rows (created empty when unknown). */
	public List<Map<String, String>> t(String table) {
		List<Map<String, String>> l = tables.get(table);
		if (l == null)
			tables.put(table, l = new ArrayList<>());
		return l;
	}

	/** Rows whose column equals value (compared as strings, case-insensitive). */
	public List<Map<String, String>> where(String table, String col, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : t(table))
			if (value != null && value.equalsIgnoreCase(row.get(col)))
				out.add(row);
		return out;
	}

	/** First row whose column equals value, or null. */
	public Map<String, String> find(String table, String col, String value) {
		List<Map<String, String>> l = where(table, col, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds a row; gives it Id = max Id + 1 when it has none. */
	public Map<String, String> insert(String table, Map<String, String> row) {
		if (row.get("Id") == null || row.get("Id").isEmpty()) {
			int max = 0;
			for (Map<String, String> r : t(table))
				try {
					max = Math.max(max, Integer.parseInt(r.get("Id")));
				} catch (NumberFormatException e) {
					// non-numeric ids do not count
				}
			row.put("Id", String.valueOf(max + 1));
		}
		t(table).add(row);
		return row;
	}

	/** Builds a row from alternating column names and values. */
	public static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
		return m;
	}

	/** A copy of row holding exactly the given keys ("" for missing ones), as parsers read them. */
	public static Map<String, Object> pick(Map<String, String> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) {
			String v = row.get(k);
			m.put(k, v == null ? "" : v);
		}
		return m;
	}

	/** pick() over a list. */
	public static List<Map<String, Object>> pick(List<Map<String, String>> rows, String... keys) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : rows)
			out.add(pick(r, keys));
		return out;
	}

	/** The 1-based page of a list. */
	public static <T> List<T> page(List<T> l, int pageIndex, int pageSize) {
		if (pageSize <= 0)
			return l;
		int from = Math.max(0, (pageIndex - 1) * pageSize);
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + pageSize)));
	}

	/** Keeps an uploaded base64 image and returns its relative path ("" when none sent). */
	public synchronized String saveFile(String dir, String base64) {
		if (base64 == null || base64.trim().isEmpty())
			return "";
		String path = dir + "/" + (files.size() + 1) + ".jpg";
		files.put(path, java.util.Base64.getMimeDecoder().decode(base64.trim()));
		return path;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	// ---- answers: [{"BoolSuccess":..,"Exception":..,extra},{"T1":[rows],...}] ----

	public static String ok(String msg, List<?> rows) {
		return env("yes", msg, null, "T1", rows);
	}

	public static String ok(String msg) {
		return env("yes", msg, null, "T1", new ArrayList<Object>());
	}

	public static String no(String msg) {
		return env("no", msg, null);
	}

	/** Full envelope: head holds extra scalars of element 0; tables = "T1", rows, "T2", rows, ... */
	public static String env(String flag, String msg, Map<String, String> head, Object... tables) {
		Map<String, Object> h = new LinkedHashMap<>();
		h.put("BoolSuccess", flag);
		h.put("Exception", msg == null ? "" : msg);
		if (head != null)
			h.putAll(head);
		List<Object> out = new ArrayList<>();
		out.add(h);
		if (tables.length > 0) {
			Map<String, Object> t = new LinkedHashMap<>();
			for (int k = 0; k + 1 < tables.length; k += 2)
				t.put((String) tables[k], tables[k + 1]);
			out.add(t);
		}
		return JSON.toJSONString(out);
	}

	// ---- seed ----

	/** Reads "table {json object}" lines; values become strings. */
	void seed(Path file) throws Exception {
		if (!Files.exists(file)) {
			System.err.println("backend: no seed file " + file.toAbsolutePath());
			return;
		}
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			int sp = line.indexOf(' ');
			JSONObject o = JSON.parseObject(line.substring(sp + 1).trim());
			Map<String, String> row = new LinkedHashMap<>();
			for (Map.Entry<String, Object> e : o.entrySet())
				row.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			insert(line.substring(0, sp), row);
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			String path = uri.getPath();
			int asmx = path.indexOf(".asmx/");
			byte[] body;
			String type;
			if (asmx < 0 || host.startsWith("img.")) {
				synchronized (this) {
					body = files.get(path.substring(1));
				}
				type = body != null ? "image/jpeg" : "image/png";
				if (body == null)
					body = png();
			} else {
				Req r = new Req(path.substring(asmx + 6), host);
				form(r, uri.getRawQuery());
				form(r, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				String out = call(r);
				body = out.getBytes(StandardCharsets.UTF_8);
				type = (out.startsWith("[") || out.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private synchronized String call(Req r) {
		calls.add(r.method);
		Handler h = handlers.get(r.method);
		if (h == null) {
			System.err.println("backend: unknown method " + r.method + " " + r.fields);
			return no("unknown method " + r.method);
		}
		try {
			return h.handle(r);
		} catch (Exception e) {
			System.err.println("backend: " + r.method + " failed: " + e);
			e.printStackTrace();
			return no("server error: " + e);
		}
	}

	private static void form(Req r, String s) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!k.isEmpty())
				r.fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** A blank light-grey placeholder image. */
	private synchronized byte[] png() throws Exception {
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					img.setRGB(x, y, 0xEEEEEE);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			png = b.toByteArray();
		}
		return png;
	}
}
