// Plain stand-in for the maker's servers on 127.0.0.1: the traffic server (accesswan) and the
// account server (single_qihoo/login). start() points the JVM's HTTP proxy setting at it, so the
// SDK's URLs stay as they are. Each request body is kept in `received`.
package com.telrelix.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MakerServers {
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public MakerServers() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rw/service/accesswan.html", exchange -> {
			read(exchange);
			answer(exchange, "{\"status\":\"0\"}");
		});
		server.createContext("/single_qihoo/login", exchange -> {
			String token = read(exchange).replaceFirst("^access_token=", "");
			answer(exchange, "{\"id\":\"" + Math.abs(token.hashCode()) + "\"}");
		});
	}

	public MakerServers start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private String read(HttpExchange exchange) throws IOException {
		String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
		received.add(body);
		return body;
	}

	private void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
