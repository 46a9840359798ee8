/*
 * Stand-in for the app's update manifest server: serves a manifest file (by default
 * stubs/data/update.json: versionCode, versionName, apkUrl, changelog, mandatory) at
 * /bobox_update.json, read from disk on every request, so editing the file changes the answer.
 *
 * Start: java stubs/servers/UpdateServer.java [port] [manifest file]   (defaults 8091, stubs/data/update.json)
 * and point the app at it with the Java system property -Dbobox.server=http://127.0.0.1:PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class UpdateServer {

    public static final String DEFAULT_MANIFEST = "stubs/data/update.json";

    private UpdateServer() {}

    /** Starts a server on loopback; port 0 picks a free one (server.getAddress().getPort()). */
    public static HttpServer start(int port, Path manifest) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        addTo(server, manifest);
        server.start();
        return server;
    }

    /** Adds the manifest endpoint to a server, so one server can also host the licence stand-in. */
    public static void addTo(HttpServer server, Path manifest) {
        server.createContext("/bobox_update.json", exchange -> serve(exchange, manifest));
    }

    private static void serve(HttpExchange exchange, Path manifest) throws IOException {
        boolean found = Files.isRegularFile(manifest);
        byte[] bytes = found ? Files.readAllBytes(manifest) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        Path manifest = Paths.get(args.length > 1 ? args[1] : DEFAULT_MANIFEST);
        HttpServer server = start(port, manifest);
        System.out.println("Update manifest stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + "/bobox_update.json serving " + manifest.toAbsolutePath());
    }
}
