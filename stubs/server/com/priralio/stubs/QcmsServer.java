/*
 * STAND-IN, test scope only: a small working replacement for the app's server. It serves the
 * /qcms-android/... paths that com.priralio.net.HttpUtil calls, on 127.0.0.1 at the port of the
 * system property "qcms.server". Its records live in memory and are seeded from
 * stubs/server/qcms-data.json on every start(). It does the work itself: role logins with a
 * session cookie, filtered lists paged by absolute nexturl links, submits that later lists show,
 * work-order status changes, hex files with the MD5 of their bytes, and the app version.
 * It speaks plain HTTP/1.1 on a ServerSocket (one request per connection) so that header names go
 * out exactly as written ("Set-Cookie"), as HttpUtil looks them up.
 */
package com.priralio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QcmsServer {
	// Robolectric loads test classes in several class loaders; the running server and its re-seed
	// are kept as JDK types in the system properties so that every loader finds the same one.
	private static final String KEY_SERVER = "qcms.stub.httpserver";
	private static final String KEY_RESET = "qcms.stub.reset";
	private static final String DATA_FILE = "stubs/server/qcms-data.json";
	private static final String PREFIX = "/qcms-android";
	static final int PAGE_SIZE = 5;
	private static final String COOKIE = "JSESSIONID";

	private final String base;
	private ServerSocket socket;
	private Thread acceptor;
	private Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	// session id -> "type:userId"
	private final Map<String, String> sessions = new HashMap<String, String>();

	/** Starts the server once per JVM, re-seeds its records, and returns its base URL. */
	public static String start() {
		String base = System.getProperty("qcms.server", "http://127.0.0.1:18088");
		synchronized (QcmsServer.class.getName().intern()) {
			if (System.getProperties().get(KEY_SERVER) == null) {
				QcmsServer s = new QcmsServer(base);
				s.listen();
				System.getProperties().put(KEY_SERVER, (Runnable) s::close);
				System.getProperties().put(KEY_RESET, (Runnable) s::reseed);
			}
			((Runnable) System.getProperties().get(KEY_RESET)).run();
		}
		return base;
	}

	/** Stops the server; the next start() starts it again. */
	public static void stop() {
		synchronized (QcmsServer.class.getName().intern()) {
			Runnable close = (Runnable) System.getProperties().remove(KEY_SERVER);
			System.getProperties().remove(KEY_RESET);
			if (close != null) {
				close.run();
			}
		}
	}

	private QcmsServer(String base) {
		this.base = base.toLowerCase(Locale.ROOT);
	}

	private void listen() {
		try {
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 16);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen at " + base, e);
		}
		final ExecutorService pool = Executors.newFixedThreadPool(4, r -> daemon(r, "qcms-stub"));
		acceptor = daemon(() -> {
			while (!socket.isClosed()) {
				try {
					final Socket c = socket.accept();
					if (socket.isClosed()) {
						// came in while stop() was closing the socket
						c.close();
					} else {
						pool.execute(() -> serve(c));
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
			pool.shutdown();
		}, "qcms-stub-accept");
		acceptor.start();
	}

	/** Closes the listening socket and waits until no connection can be accepted any more. */
	private void close() {
		try {
			socket.close();
			acceptor.join(5000);
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private synchronized void reseed() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
			JsonObject root = JsonParser.parseString(text).getAsJsonObject();
			tables = new HashMap<String, List<JsonObject>>();
			for (Map.Entry<String, JsonElement> e : root.entrySet()) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
				tables.put(e.getKey(), rows);
			}
			sessions.clear();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
	}

	// ------------------------------------------------------------------ HTTP plumbing

	private static class BadRequest extends RuntimeException {
		BadRequest(String msg) {
			super(msg);
		}
	}

	private static class Part {
		String filename;
		byte[] data;
	}

	/** Reads one request (request line, headers, Content-Length body) and writes the reply. */
	private void serve(Socket c) {
		try (Socket conn = c) {
			conn.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(conn.getInputStream());
			String request = readLine(in);
			if (request == null || request.isEmpty()) {
				return;
			}
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			String line;
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.computeIfAbsent(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
							k -> new ArrayList<String>()).add(line.substring(colon + 1).trim());
				}
			}
			List<String> cl = headers.get("content-length");
			// The body is read only by Content-Length; a chunked request body, which an HTTP/1.1
			// server must accept, is taken as empty here.
			byte[] body = new byte[cl == null ? 0 : Integer.parseInt(cl.get(0))];
			for (int off = 0, n; off < body.length; off += n) {
				if ((n = in.read(body, off, body.length - off)) < 0) {
					return;
				}
			}
			String[] parts = request.split(" ");
			respond(parts.length > 1 ? parts[1] : "/", headers, body, conn.getOutputStream());
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) != -1 && ch != '\n') {
			b.write(ch);
		}
		if (ch == -1 && b.size() == 0) {
			return null;
		}
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1).replace("\r", "");
	}

	private void respond(String target, Map<String, List<String>> headers, byte[] body, OutputStream os)
			throws IOException {
		int code = 200;
		String reply;
		String setCookie = null;
		String type = "application/json;charset=UTF-8";
		try {
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			if (!path.startsWith(PREFIX + "/")) {
				throw new NotFound();
			}
			Map<String, String> p = new HashMap<String, String>();
			Map<String, Part> files = new HashMap<String, Part>();
			parseForm(q < 0 ? null : target.substring(q + 1), p);
			List<String> cts = headers.get("content-type");
			String ct = cts == null ? null : cts.get(0);
			if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				parseMultipart(body, boundaryOf(ct), p, files);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
			}
			String sid = sessionOf(headers.get("cookie"));
			synchronized (this) {
				Object r = route(path.substring(PREFIX.length()), p, files, sid);
				if (r instanceof Login) {
					setCookie = COOKIE + "=" + ((Login) r).sid + "; Path=" + PREFIX + "; HttpOnly";
					r = ((Login) r).json;
				}
				if (r instanceof String) {
					type = "text/html;charset=UTF-8";
					reply = (String) r;
				} else {
					reply = new Gson().toJson((JsonElement) r);
				}
			}
		} catch (NotFound e) {
			code = 404;
			reply = "Not Found";
			type = "text/plain";
		} catch (BadRequest | NumberFormatException e) {
			code = 400;
			reply = "Bad Request: " + e.getMessage();
			type = "text/plain";
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			reply = "Server Error: " + e;
			type = "text/plain";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		StringBuilder h = new StringBuilder();
		h.append("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : code == 404 ? " Not Found"
				: code == 400 ? " Bad Request" : " Internal Server Error").append("\r\n");
		h.append("Content-Type: ").append(type).append("\r\n");
		h.append("Content-Length: ").append(out.length).append("\r\n");
		if (setCookie != null) {
			h.append("Set-Cookie: ").append(setCookie).append("\r\n");
		}
		h.append("Connection: close\r\n\r\n");
		os.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
		os.write(out);
		os.flush();
	}

	private static class NotFound extends RuntimeException {
	}

	private static class Login {
		final String sid;
		final JsonObject json;

		Login(String sid, JsonObject json) {
			this.sid = sid;
			this.json = json;
		}
	}

	/** Decodes a raw query or form body whose values may be %-encoded, raw UTF-8, or both. */
	private static void parseForm(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
		}
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				b.write(' ');
			} else if (c < 256) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static String boundaryOf(String ct) {
		Matcher m = Pattern.compile("boundary=([^;\\s]+)").matcher(ct);
		if (!m.find()) {
			throw new BadRequest("no boundary");
		}
		return m.group(1);
	}

	private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	// multipart fields that the app sends URL-encoded
	private static final String[] ENCODED = { "diag_code_info", "maitain_county", "maitain_province",
			"ecu_code", "engine_running_time" };

	/** A lenient multipart parser: lines may end in "\r\n" (as the app sends) or "\n". */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p,
			Map<String, Part> files) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0) {
			pos += delim.length();
			if (s.startsWith("--", pos)) {
				break;
			}
			pos = s.indexOf('\n', pos) + 1;
			String name = null;
			String filename = null;
			while (true) {
				int eol = s.indexOf('\n', pos);
				if (eol < 0) {
					throw new BadRequest("truncated multipart body");
				}
				String line = s.substring(pos, eol).replace("\r", "");
				pos = eol + 1;
				if (line.isEmpty()) {
					break;
				}
				if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
					Matcher m = NAME.matcher(line);
					if (m.find()) {
						name = m.group(1);
					}
					m = FILENAME.matcher(line);
					if (m.find()) {
						filename = m.group(1);
					}
				}
			}
			int next = s.indexOf("\n" + delim, pos - 1);
			if (next < 0) {
				throw new BadRequest("no closing boundary");
			}
			int end = next > pos && s.charAt(next - 1) == '\r' ? next - 1 : next;
			byte[] data = s.substring(pos, Math.max(pos, end)).getBytes(StandardCharsets.ISO_8859_1);
			if (name != null) {
				String key = name.toLowerCase(Locale.ROOT);
				if (filename != null) {
					Part part = new Part();
					part.filename = filename;
					part.data = data;
					files.put(key, part);
				} else {
					String v = new String(data, StandardCharsets.UTF_8);
					for (String enc : ENCODED) {
						if (enc.equals(key)) {
							try {
								v = URLDecoder.decode(v, "UTF-8");
							} catch (IOException e) {
								throw new BadRequest(e.getMessage());
							}
						}
					}
					p.put(key, v);
				}
			}
			pos = s.indexOf(delim, next);
		}
	}

	private static String sessionOf(List<String> cookies) {
		if (cookies == null) {
			return null;
		}
		for (String header : cookies) {
			for (String c : header.split(";")) {
				c = c.trim();
				if (c.startsWith(COOKIE + "=")) {
					return c.substring(COOKIE.length() + 1);
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ records

	private List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	private JsonObject find(String table, int id) {
		for (JsonObject row : table(table)) {
			if (row.get("id").getAsInt() == id) {
				return row;
			}
		}
		return null;
	}

	private JsonObject insert(String table, JsonObject row) {
		int max = 0;
		for (JsonObject r : table(table)) {
			max = Math.max(max, r.get("id").getAsInt());
		}
		row.addProperty("id", max + 1);
		table(table).add(row);
		return row;
	}

	private static int num(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null) {
			throw new BadRequest("missing " + key);
		}
		return Integer.parseInt(v.trim());
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static int intOf(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String strOf(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean contains(JsonObject row, String key, String term) {
		return strOf(row, key).toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** True if the date part of the stored value lies in [start, end]; empty bounds are open. */
	private static boolean inRange(String value, String start, String end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
		f.setLenient(false);
		try {
			Date d = f.parse(value.length() > 10 ? value.substring(0, 10) : value);
			if (!start.trim().isEmpty() && d.before(f.parse(start.trim()))) {
				return false;
			}
			return end.trim().isEmpty() || !d.after(f.parse(end.trim()));
		} catch (ParseException e) {
			throw new BadRequest("bad date");
		}
	}

	private static JsonObject status(String s) {
		JsonObject o = new JsonObject();
		o.addProperty("status", s);
		return o;
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject o = status("ok");
		if (data != null) {
			o.add("data", data);
		}
		return o;
	}

	private static JsonObject open(JsonObject row) {
		JsonObject o = row.deepCopy();
		o.remove("password");
		return o;
	}

	/** One page of rows with the absolute link to the next page (lower case, without filters). */
	private JsonObject page(List<JsonObject> rows, String path, Map<String, String> p) {
		int page = p.containsKey("page") ? num(p, "page") : 1;
		if (page < 1) {
			throw new BadRequest("page");
		}
		JsonArray arr = new JsonArray();
		int from = (page - 1) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
			arr.add(open(rows.get(i)));
		}
		JsonObject data = new JsonObject();
		data.add("data", arr);
		if (from + PAGE_SIZE < rows.size()) {
			data.addProperty("nexturl", base + PREFIX + path + "?page=" + (page + 1));
		}
		return ok(data);
	}

	// ------------------------------------------------------------------ the interface

	private static final String E_LOGIN = "用户名或密码错误!";
	private static final String E_SESSION = "未登录或登录已失效，请重新登录!";
	private static final String E_SHEET = "工单不存在!";
	private static final String E_SHEET_STATUS = "工单当前状态不允许此操作!";
	private static final String E_RIGHT = "无权操作此工单!";

	private static final String[] USER_TABLES = { "business_users", "station_users", "sale_users" };

	private Object route(String path, Map<String, String> p, Map<String, Part> files, String sid) {
		switch (path) {
		case "/login":
			return login(p);
		case "/newslist":
			return news(p);
		case "/newsdetail":
			return newsDetail(p);
		case "/check_app_version":
			return version(p);
		case "/spare/part/net/search":
			return parts(path, p);
		case "/after/service/station/search":
			return stationSearch(path, p);
		case "/station/detail":
			return stationDetail(p);
		case "/ecu_program":
			return hexFile(p, true);
		case "/check_ecu_program_md5":
			return hexFile(p, false);
		case "/ecu_flash_record_add":
			return flashRecord(p);
		default:
			break;
		}
		String user = sid == null ? null : sessions.get(sid);
		if (user == null) {
			if (isKnown(path)) {
				return status(E_SESSION);
			}
			throw new NotFound();
		}
		switch (path) {
		case "/logout":
			sessions.remove(sid);
			return status("ok");
		case "/changepass":
			return changePass(p);
		case "/user/detail":
			return userDetail(p);
		case "/search/station/with/ywy/id":
			return stationsOfYwy(path, p);
		case "/stationxxy/wxrylist":
			return fixersOfStation(path, p);
		case "/add/service/sheet":
			return addSheet(p);
		case "/ywy/my/service/sheet":
			return sheetList(path, p, "ywy");
		case "/wxry/my/service/sheet":
			return sheetList(path, p, "wxry");
		case "/stationxxy/daichengjie/service/sheet":
			return sheetList(path, p, "daichengjie");
		case "/service/sheet/search":
			return sheetList(path, p, "search");
		case "/servicesheetdispatch":
			return dispatch(p);
		case "/servicesheetrefusedispatch":
			return refuseDispatch(p);
		case "/stationxxy/chengjie/service/sheet":
			return accept(p);
		case "/stationxxy/jujuechengjie/service/sheet":
			return refuseAccept(p);
		case "/commit/diag/record":
			return diagRecord(p, files);
		case "/add/product/sale/record":
			return addSale(p);
		case "/my/product/sale/list":
			return saleList(path, p, false);
		case "/product/sale/list/search":
			return saleList(path, p, true);
		case "/ywy/my/product/sale/company/list":
			return companyList(path, p);
		case "/ywy/my/product/sale/company/info":
			return companyInfo(p);
		case "/ywy/my/product/sale/company/add":
			return companySave(p, null);
		case "/ywy/my/product/sale/company/update":
			return companySave(p, find("sale_companies", num(p, "company_id")));
		case "/ywy/my/product/sale/company/user/list":
			return saleUserList(path, p);
		case "/ywy/my/product/sale/company/user/info":
			return saleUserInfo(p);
		case "/ywy/my/product/sale/company/user/add":
			return saleUserSave(p, null);
		case "/ywy/my/product/sale/company/user/update":
			return saleUserSave(p, find("sale_users", num(p, "user_id")));
		default:
			throw new NotFound();
		}
	}

	private static boolean isKnown(String path) {
		return path.matches("/(logout|changepass|user/detail|search/station/with/ywy/id"
				+ "|stationxxy/.+|add/.+|ywy/.+|wxry/.+|service/sheet/search|servicesheet.+"
				+ "|commit/diag/record|my/product/sale/list|product/sale/list/search)");
	}

	private String userTable(Map<String, String> p) {
		int type = num(p, "type");
		if (type < 0 || type > 2) {
			throw new BadRequest("type");
		}
		return USER_TABLES[type];
	}

	private JsonObject findUser(String table, String name) {
		for (JsonObject u : table(table)) {
			if (strOf(u, "name").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private Object login(Map<String, String> p) {
		String table = userTable(p);
		JsonObject u = findUser(table, str(p, "name"));
		if (u == null || !strOf(u, "password").equals(str(p, "password"))) {
			return status(E_LOGIN);
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, table + ":" + intOf(u, "id"));
		return new Login(sid, ok(open(u)));
	}

	private JsonObject changePass(Map<String, String> p) {
		JsonObject u = findUser(userTable(p), str(p, "name"));
		if (u == null || !strOf(u, "password").equals(str(p, "old_password"))) {
			return status("原密码错误!");
		}
		if (str(p, "new_password").isEmpty()) {
			return status("新密码不能为空!");
		}
		u.addProperty("password", str(p, "new_password"));
		return status("ok");
	}

	private JsonObject userDetail(Map<String, String> p) {
		int type = num(p, "user_type");
		if (type != 0 && type != 1) {
			throw new BadRequest("user_type");
		}
		JsonObject u = find(USER_TABLES[type], num(p, "user_id"));
		return u == null ? status("用户不存在!") : ok(open(u));
	}

	private JsonObject news(Map<String, String> p) {
		int type = num(p, "type");
		JsonArray arr = new JsonArray();
		for (JsonObject n : table("news")) {
			if (intOf(n, "type") == type) {
				JsonObject o = n.deepCopy();
				o.remove("content");
				arr.add(o);
			}
		}
		JsonObject data = new JsonObject();
		data.add("data", arr);
		return ok(data);
	}

	private String newsDetail(Map<String, String> p) {
		JsonObject n = find("news", num(p, "id"));
		if (n == null) {
			throw new NotFound();
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + strOf(n, "title")
				+ "</h3><p>" + strOf(n, "date") + "</p><p>" + strOf(n, "content") + "</p></body></html>";
	}

	private JsonObject version(Map<String, String> p) {
		int type = num(p, "app_type");
		for (JsonObject v : table("app_versions")) {
			if (intOf(v, "app_type") == type) {
				JsonObject o = status("ok");
				o.addProperty("version", strOf(v, "version"));
				return o;
			}
		}
		return status("没有该类型的应用版本!");
	}

	private JsonObject parts(String path, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : table("part_sellers")) {
			if (contains(r, "seller_name", str(p, "seller_name")) || contains(r, "address", str(p, "address"))) {
				rows.add(r);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject stationSearch(String path, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : table("stations")) {
			if (contains(r, "name", str(p, "name")) || contains(r, "address", str(p, "address"))) {
				rows.add(r);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject stationDetail(Map<String, String> p) {
		JsonObject s = find("stations", num(p, "station_id"));
		if (s == null) {
			return status("ok");
		}
		JsonArray arr = new JsonArray();
		arr.add(open(s));
		return ok(arr);
	}

	private JsonObject stationsOfYwy(String path, Map<String, String> p) {
		int ywy = num(p, "ywy_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : table("stations")) {
			if (intOf(r, "ywy_id") == ywy) {
				rows.add(r);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject fixersOfStation(String path, Map<String, String> p) {
		int station = num(p, "station_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : table("station_users")) {
			if (intOf(r, "after_service_station_id") == station && intOf(r, "user_type") == 1) {
				JsonObject o = open(r);
				o.addProperty("phone", strOf(r, "phone_number"));
				rows.add(o);
			}
		}
		return page(rows, path, p);
	}

	// ------------------------------------------------------------------ work orders

	private JsonObject addSheet(Map<String, String> p) {
		if (str(p, "customer_name").trim().isEmpty()) {
			return status("客户姓名不能为空!");
		}
		int applyType = num(p, "apply_user_type");
		int applyId = num(p, "apply_user_id");
		int station = num(p, "station_id");
		int ywy;
		if (applyType == 0) {
			if (find("business_users", applyId) == null) {
				return status("申请人不存在!");
			}
			ywy = applyId;
		} else {
			JsonObject st = find("stations", station);
			JsonObject u = find("station_users", applyId);
			if (st == null || u == null || intOf(u, "after_service_station_id") != station) {
				return status("申请人或服务站不存在!");
			}
			ywy = intOf(st, "ywy_id");
		}
		JsonObject s = new JsonObject();
		for (String k : new String[] { "customer_name", "customer_phone", "customer_address", "trouble_info",
				"comment", "buy_time", "car_brand", "application_type", "supply_number", "machine_id" }) {
			s.addProperty(k, str(p, k));
		}
		s.addProperty("apply_user_type", applyType);
		s.addProperty("apply_user_id", applyId);
		s.addProperty("station_id", station);
		s.addProperty("ywy_id", ywy);
		s.addProperty("maintainer_id", 0);
		s.addProperty("pass_agree", p.containsKey("pass_agree") ? num(p, "pass_agree") : 0);
		s.addProperty("status", ywy == 0 ? 0 : 1);
		s.addProperty("apply_date", now());
		insert("service_sheets", s);
		s.addProperty("service_sheet_code", new SimpleDateFormat("'FW'yyyyMM", Locale.ROOT).format(new Date())
				+ String.format("%04d", intOf(s, "id")));
		return status("ok");
	}

	private JsonObject sheetList(String path, Map<String, String> p, String kind) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int ywy = kind.equals("ywy") ? num(p, "ywy_id") : 0;
		int station = kind.equals("wxry") || kind.equals("daichengjie") ? num(p, "station_id") : 0;
		int maintainer = kind.equals("wxry") ? num(p, "maintainer_id") : 0;
		for (JsonObject s : table("service_sheets")) {
			boolean in;
			if (kind.equals("ywy")) {
				in = intOf(s, "ywy_id") == ywy;
			} else if (kind.equals("wxry")) {
				in = intOf(s, "station_id") == station && intOf(s, "maintainer_id") == maintainer;
			} else if (kind.equals("daichengjie")) {
				in = intOf(s, "station_id") == station && intOf(s, "status") == 2;
			} else {
				in = contains(s, "service_sheet_code", str(p, "service_sheet_code"));
			}
			if (in && !kind.equals("search")) {
				in = inRange(strOf(s, "apply_date"), str(p, "start_time"), str(p, "end_time"));
			}
			if (in) {
				rows.add(s);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject dispatch(Map<String, String> p) {
		JsonObject s = find("service_sheets", num(p, "service_sheet_id"));
		if (s == null) {
			return status(E_SHEET);
		}
		if (intOf(s, "ywy_id") != num(p, "ywy_id")) {
			return status(E_RIGHT);
		}
		if (intOf(s, "status") != 1) {
			return status(E_SHEET_STATUS);
		}
		JsonObject st = find("stations", num(p, "station_id"));
		if (st == null) {
			return status("服务站不存在!");
		}
		s.addProperty("station_id", intOf(st, "id"));
		s.addProperty("status", 2);
		return status("ok");
	}

	private JsonObject refuseDispatch(Map<String, String> p) {
		JsonObject s = find("service_sheets", num(p, "service_sheet_id"));
		if (s == null) {
			return status(E_SHEET);
		}
		if (intOf(s, "ywy_id") != num(p, "ywy_id")) {
			return status(E_RIGHT);
		}
		if (intOf(s, "status") != 1) {
			return status(E_SHEET_STATUS);
		}
		s.addProperty("refuse_code", num(p, "refuse_code"));
		s.addProperty("refuse_comment", str(p, "comment"));
		s.addProperty("status", 5);
		return status("ok");
	}

	/** The station user sending xxy_id must be the dispatcher of the sheet's station. */
	private String checkStation(JsonObject s, Map<String, String> p) {
		if (s == null) {
			return E_SHEET;
		}
		JsonObject xxy = find("station_users", num(p, "xxy_id"));
		if (xxy == null || intOf(xxy, "user_type") != 0
				|| intOf(xxy, "after_service_station_id") != intOf(s, "station_id")) {
			return E_RIGHT;
		}
		if (intOf(s, "status") != 2) {
			return E_SHEET_STATUS;
		}
		return null;
	}

	private JsonObject accept(Map<String, String> p) {
		JsonObject s = find("service_sheets", num(p, "server_sheet_id"));
		String err = checkStation(s, p);
		if (err != null) {
			return status(err);
		}
		JsonObject fixer = find("station_users", num(p, "maintainer_id"));
		if (fixer == null || intOf(fixer, "user_type") != 1
				|| intOf(fixer, "after_service_station_id") != intOf(s, "station_id")) {
			return status("维修人员不属于该服务站!");
		}
		s.addProperty("maintainer_id", intOf(fixer, "id"));
		s.addProperty("status", 3);
		return status("ok");
	}

	private JsonObject refuseAccept(Map<String, String> p) {
		JsonObject s = find("service_sheets", num(p, "server_sheet_id"));
		String err = checkStation(s, p);
		if (err != null) {
			return status(err);
		}
		s.addProperty("refuse_comment", str(p, "comment"));
		s.addProperty("station_id", 0);
		s.addProperty("status", 1);
		return status("ok");
	}

	/** Stores the record with its photos and data file; the sheet being repaired is finished. */
	private JsonObject diagRecord(Map<String, String> p, Map<String, Part> files) {
		if (!files.containsKey("img") || !files.containsKey("img2") || !files.containsKey("diag_data")) {
			return status("诊断记录或图片缺失!");
		}
		JsonObject r = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) {
			r.addProperty(e.getKey(), e.getValue());
		}
		for (String f : new String[] { "img", "img2" }) {
			r.addProperty(f, files.get(f).filename);
			r.addProperty(f + "_size", files.get(f).data.length);
		}
		r.addProperty("diag_data_name", files.get("diag_data").filename);
		r.addProperty("diag_data", new String(files.get("diag_data").data, StandardCharsets.UTF_8));
		r.addProperty("commit_date", now());
		String sheet = str(p, "service_sheet_id");
		for (JsonObject s : table("service_sheets")) {
			if ((strOf(s, "service_sheet_code").equalsIgnoreCase(sheet) || String.valueOf(intOf(s, "id")).equals(sheet))
					&& intOf(s, "status") == 3 && String.valueOf(intOf(s, "maintainer_id")).equals(str(p, "maintainer_id"))) {
				s.addProperty("status", 4);
			}
		}
		insert("diag_records", r);
		return status("ok");
	}

	// ------------------------------------------------------------------ sales

	private JsonObject addSale(Map<String, String> p) {
		int company = num(p, "product_seller_id");
		JsonObject u = find("sale_users", num(p, "product_seller_user_id"));
		if (u == null || intOf(u, "product_sale_company_id") != company) {
			return status("销售人员不属于该销售公司!");
		}
		if (str(p, "machine_id").trim().isEmpty()) {
			return status("机器编号不能为空!");
		}
		JsonObject s = new JsonObject();
		s.addProperty("product_seller_id", company);
		s.addProperty("product_seller_user_id", intOf(u, "id"));
		for (String k : new String[] { "machine_id", "brand", "supply_number", "customer_name", "customer_phone",
				"customer_address", "comment", "application_type" }) {
			s.addProperty(k, str(p, k));
		}
		s.addProperty("sale_date", now());
		insert("sales", s);
		return status("ok");
	}

	private JsonObject saleList(String path, Map<String, String> p, boolean byMachine) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject s : table("sales")) {
			boolean in;
			if (byMachine) {
				in = contains(s, "machine_id", str(p, "machine_id"));
			} else {
				in = intOf(s, "product_seller_id") == num(p, "product_seller_id")
						&& intOf(s, "product_seller_user_id") == num(p, "product_seller_user_id")
						&& inRange(strOf(s, "sale_date"), str(p, "start_time"), str(p, "end_time"));
			}
			if (in) {
				rows.add(s);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject companyList(String path, Map<String, String> p) {
		int ywy = num(p, "ywy_id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : table("sale_companies")) {
			if (intOf(c, "ywy_id") == ywy && contains(c, "name", str(p, "company_name"))) {
				rows.add(c);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject companyInfo(Map<String, String> p) {
		JsonObject c = find("sale_companies", num(p, "company_id"));
		return c == null ? status("销售公司不存在!") : ok(open(c));
	}

	private static final String[] COMPANY_FIELDS = { "name", "address", "phone", "email", "comment",
			"sale_product_type", "sale_product_brand", "contact_person", "mobile_phone" };

	private JsonObject companySave(Map<String, String> p, JsonObject c) {
		if (c == null && p.containsKey("company_id")) {
			return status("销售公司不存在!");
		}
		if (str(p, "name").trim().isEmpty()) {
			return status("公司名称不能为空!");
		}
		boolean add = c == null;
		if (add) {
			c = new JsonObject();
			c.addProperty("ywy_id", num(p, "ywy_id"));
		}
		for (String k : COMPANY_FIELDS) {
			c.addProperty(k, str(p, k));
		}
		if (add) {
			insert("sale_companies", c);
		}
		return status("ok");
	}

	private JsonObject saleUserList(String path, Map<String, String> p) {
		int company = num(p, "company_id");
		String term = str(p, "user_name");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : table("sale_users")) {
			if (intOf(u, "product_sale_company_id") == company
					&& (contains(u, "name", term) || contains(u, "full_name", term))) {
				rows.add(u);
			}
		}
		return page(rows, path, p);
	}

	private JsonObject saleUserInfo(Map<String, String> p) {
		JsonObject u = find("sale_users", num(p, "user_id"));
		return u == null ? status("用户不存在!") : ok(open(u));
	}

	private JsonObject saleUserSave(Map<String, String> p, JsonObject u) {
		if (u == null && p.containsKey("user_id")) {
			return status("用户不存在!");
		}
		String name = str(p, "name").trim();
		if (name.isEmpty() || str(p, "password").isEmpty()) {
			return status("用户名和密码不能为空!");
		}
		JsonObject same = findUser("sale_users", name);
		if (same != null && same != u) {
			return status("用户名已存在!");
		}
		boolean add = u == null;
		if (add) {
			int company = num(p, "product_sale_company_id");
			if (find("sale_companies", company) == null) {
				return status("销售公司不存在!");
			}
			u = new JsonObject();
			u.addProperty("product_sale_company_id", company);
		}
		for (String k : new String[] { "full_name", "password", "phone_number", "email", "comment" }) {
			u.addProperty(k, str(p, k));
		}
		u.addProperty("name", name);
		u.addProperty("user_type", num(p, "user_type"));
		if (add) {
			insert("sale_users", u);
		}
		return status("ok");
	}

	// ------------------------------------------------------------------ hex files

	private JsonObject hexFile(Map<String, String> p, boolean withData) {
		String supply = str(p, "supply_number").trim();
		for (JsonObject h : table("hex_files")) {
			if (strOf(h, "supply_number").equalsIgnoreCase(supply)) {
				StringBuilder sb = new StringBuilder();
				for (JsonElement line : h.getAsJsonArray("hex_file_data")) {
					sb.append(line.getAsString()).append("\r\n");
				}
				byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
				JsonObject d = new JsonObject();
				d.addProperty("id", intOf(h, "id"));
				d.addProperty("date", strOf(h, "date"));
				d.addProperty("ecu_type", strOf(h, "ecu_type"));
				d.addProperty("hex_file_name", strOf(h, "hex_file_name"));
				d.addProperty("supply_number", strOf(h, "supply_number"));
				if (withData) {
					d.addProperty("hex_file_data", sb.toString());
				}
				d.addProperty("md5", md5(bytes));
				return ok(d);
			}
		}
		return status("没有该供货号的程序文件!");
	}

	/** Lower-case hex, as FileUtils.fileMD5 gives it. */
	static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JsonObject flashRecord(Map<String, String> p) {
		if (str(p, "supply_number").trim().isEmpty()) {
			return status("供货号不能为空!");
		}
		JsonObject r = new JsonObject();
		for (String k : new String[] { "supply_number", "ecu_type", "machine_id", "injector_code", "hex_file_name",
				"maintainer_name" }) {
			r.addProperty(k, str(p, k));
		}
		r.addProperty("flash_date", now());
		insert("flash_records", r);
		return status("ok");
	}

}
