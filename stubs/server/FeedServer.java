// Stand-in for the app's feed and push-registration server, for runs on this machine: GET
// /feeds/NAME serves the file NAME of the feed folder; POST /register takes a push registration
// (form fields regid, device_model, os_version, app_version, package), keeps and prints it and
// answers "success"; a registration without regid is answered with an error.
// Run: java stubs/server/FeedServer.java [port] [feed folder]   (defaults 8089, stubs/server/feeds)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedServer {
    /** The registrations taken, each as its form fields. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<Map<String, String>>();
    private final HttpServer http;

    public FeedServer(int port, final File feeds) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/feeds/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File feed = new File(feeds, exchange.getRequestURI().getPath().substring("/feeds/".length()));
                if (feed.isFile()) {
                    exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=UTF-8");
                    reply(exchange, 200, Files.readAllBytes(feed.toPath()));
                } else {
                    reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        http.createContext("/register", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new LinkedHashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                    }
                }
                if (!"POST".equals(exchange.getRequestMethod()) || form.get("regid") == null) {
                    reply(exchange, 400, "error: a POST with regid is required".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                registrations.add(form);
                System.out.println("registered " + form);
                reply(exchange, 200, "success".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File feeds = new File(args.length > 1 ? args[1] : "stubs/server/feeds");
        new FeedServer(port, feeds).start();
        System.out.println("Serving " + feeds + " and /register on http://127.0.0.1:" + port + "/");
    }
}
