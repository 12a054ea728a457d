// Stand-in for the publisher's link and advert servers, which can't be had here. It serves both
// host names that MainActivity spells out, on this machine; the JVM setting
// -Djdk.net.hosts.file=stubs/hosts points those names here.
//  - Link server: a POST to /<part>/<app> answers with a store link built from that path and the
//    form it was sent, market://store/<part>/<app>?<form>.
//  - Advert server: a POST to /adverts/index.php answers with an <ad> for the programs it was
//    started with, when asked from the android device, and with <noad/> for any other.
// Run alone: java -Djava.net.preferIPv4Stack=true com.garrolia.madnlight.stub.PublisherServer [port [program ...]]
package com.garrolia.madnlight.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PublisherServer {
	private final HttpServer server;
	private final Set<String> adPrograms;

	public PublisherServer(int port, String... adPrograms) throws IOException {
		this.adPrograms = new HashSet<>(Arrays.asList(adPrograms));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String form = read(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (path.equals("/adverts/index.php")) {
			Map<String, String> fields = parse(form);
			boolean ad = adPrograms.contains(fields.get("program")) && "android".equals(fields.get("device"));
			answer = ad ? "<ad><program>" + fields.get("program") + "</program><device>android</device></ad>" : "<noad/>";
		} else {
			answer = "market://store" + path + (form.isEmpty() ? "" : "?" + form);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		String[] programs = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[] { "madn-lite" };
		new PublisherServer(port, programs);
		System.out.println("publisher stand-in on port " + port + ", ads for " + Arrays.toString(programs));
	}
}
