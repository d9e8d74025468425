package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's two outside servers, both pointed at 127.0.0.1 by the hosts line:
 * news-site.example (GET serves the feeds and pictures kept under stubs/site) and notify.example
 * (the push back end: POST /reg.php and /updatereadmsgcount.php keep the form and answer "OK").
 */
public class StubServer {

	private static StubServer running;

	/** Paths of every request received, in order. */
	public final List<String> requests = new ArrayList<String>();

	/** The forms posted, each under its path. */
	public final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();

	private final File root;

	private StubServer(File root) {
		this.root = root;
	}

	/** Starts the server on 127.0.0.1:80 once, serving files from stubs/site. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			StubServer stub = new StubServer(new File("stubs/site"));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", stub::handle);
			http.start();
			running = stub;
		}
		return running;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = new HashMap<String, String>();
			form.put("path", path);
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : text.split("&")) {
				String[] nameValue = pair.split("=", 2);
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
			}
			synchronized (this) {
				forms.add(form);
			}
			body = "OK\n".getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(root, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "not found\n".getBytes(StandardCharsets.UTF_8);
			}
		}
		synchronized (this) {
			requests.add(path);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Waits up to ten seconds for a form posted to path and returns it, or null. */
	public Map<String, String> awaitForm(String path) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			synchronized (this) {
				for (Map<String, String> form : forms) {
					if (path.equals(form.get("path"))) {
						return form;
					}
				}
			}
			Thread.sleep(100);
		}
		return null;
	}
}
