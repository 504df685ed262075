/*
 * Stand-in for the maker's web server, which can't be had here. It serves, on loopback only, what
 * the app asks of that server: json/getProducts.php, json/getGallery.php, json/sendFeedback.php and
 * the photo files, from its own data in stubs/data.tsv and stubs/www/.
 */
package com.lorrotec.ramonlocks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebServerStub {

	private static final String[] PRODUCT_KEYS = { "product_id", "product_name",
			"product_photo_path", "product_photo", "gallery_id" };
	private static final String[] PHOTO_KEYS = { "gallery_id", "gallery_name", "gallery_path",
			"gallery_photo", "gallery_photo_description" };

	private final HttpServer server;
	private final List<String[]> products = new ArrayList<String[]>();
	private final List<String[]> photos = new ArrayList<String[]>();
	/** Every enquiry received, its form fields by name, in the order they came. */
	public final List<Map<String, String>> enquiries = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts the server on the given loopback port, 0 for any free one. */
	public WebServerStub(int port) throws IOException {
		for (String line : Files.readAllLines(new File("stubs/data.tsv").toPath())) {
			String[] fields = line.split("\t");
			if (fields[0].equals("product")) {
				products.add(fields);
			} else if (fields[0].equals("photo")) {
				photos.add(fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The server's root, ending with "/". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery(), "UTF-8");
		int status = 200;
		byte[] body;
		if (path.equals("/json/getProducts.php")) {
			body = list("productsList", products, PRODUCT_KEYS, null);
		} else if (path.equals("/json/getGallery.php")) {
			String galleryID = query.get("gallery_id");
			boolean all = galleryID == null || galleryID.isEmpty() || galleryID.equals("0");
			body = list("galleryPhotos", photos, PHOTO_KEYS, all ? null : galleryID);
		} else if (path.equals("/json/sendFeedback.php") && exchange.getRequestMethod().equals("POST")) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String charset = type != null && type.contains("charset=")
					? type.substring(type.indexOf("charset=") + 8).trim() : "ISO-8859-1";
			Map<String, String> enquiry = form(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset);
			enquiries.add(enquiry);
			System.out.println("enquiry received: " + enquiry);
			body = "OK".getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File("stubs/www", path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** {"name":[...]} of the rows whose first field is galleryID, or of every row when it's null. */
	private static byte[] list(String name, List<String[]> rows, String[] keys, String galleryID) {
		try {
			JSONArray array = new JSONArray();
			for (String[] row : rows) {
				JSONObject item = new JSONObject();
				for (int i = 0; i < keys.length; i++) {
					item.put(keys[i], row[i + 1]);
				}
				if (galleryID == null || galleryID.equals(item.getString("gallery_id"))) {
					array.put(item);
				}
			}
			return new JSONObject().put(name, array).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(String encoded, String charset) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
			}
		}
		return fields;
	}
}
