// Stand-in for the game's ad config server: answers GET /api/GetConfig?channel=C with
// {"status":true,"data":<DIR/C.json>}, or {"status":false} when DIR has no C.json.
// Run: java ConfigServer.java PORT DIR (it listens on 127.0.0.1 only).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/GetConfig", exchange -> answer(exchange, dir));
        server.start();
        System.out.println("config server on http://127.0.0.1:" + port + "/api/GetConfig serving " + dir);
    }

    private static void answer(HttpExchange exchange, Path dir) throws IOException {
        Path file = dir.resolve(channel(exchange.getRequestURI().getRawQuery()) + ".json");
        String body = Files.isRegularFile(file)
                ? "{\"status\":true,\"data\":" + new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim() + "}"
                : "{\"status\":false}";
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The decoded value of the channel query parameter, or "" when there is none.
     */
    private static String channel(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("channel=")) {
                    return URLDecoder.decode(pair.substring("channel=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
