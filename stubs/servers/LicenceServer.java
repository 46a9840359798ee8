/*
 * Stand-in for the device licence backend (the maker's server, not rebuilt). It answers every
 * device login and playlist request with a well-formed refusal: HTTP 403 and a JSON body with
 * success false, so the app shows the refusal and loads no backend playlist.
 *
 * Start: java stubs/servers/LicenceServer.java [port]   (default 8090)
 * and point the app at it with the Java system property -Dbobox.server=http://127.0.0.1:PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenceServer {

    private LicenceServer() {}

    /** Starts a server on loopback; port 0 picks a free one (server.getAddress().getPort()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        addTo(server);
        server.start();
        return server;
    }

    /** Adds the licence endpoints to a server, so one server can also host the update stand-in. */
    public static void addTo(HttpServer server) {
        server.createContext("/api/", LicenceServer::refuse);
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String body = "{\"success\":false,"
                + "\"message\":\"This device is not activated. Licences are issued by the service provider only.\","
                + "\"plan\":\"\",\"status\":\"inactive\",\"daysLeft\":0,\"expired\":false,"
                + "\"streamType\":\"\",\"supportWa\":\"\",\"playlists\":[]}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(403, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Licence stand-in (always refuses) on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
