/*
 * Stand-in for the app's backend and for the mail-send service, which can't be had here: one small
 * HTTP server on localhost, on the port that Constants points at. Run it with
 *   java stubs/backend/StandInServer.java [port] [folder] [key]
 * (defaults 8089, stand-in-data, stand-in-key).
 *
 *   POST /posts/NAME      keeps a post record (JSON) as FOLDER/posts/NAME
 *   POST /uploads/NAME    keeps a post's file as FOLDER/uploads/NAME
 *   GET  /posts/NAME, /uploads/NAME   serve them back
 *   POST /v3/mail/send    takes a message (JSON) with "Authorization: Bearer KEY", keeps it in
 *                         FOLDER/outbox and answers 202; a wrong key gets 401
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stand-in-data");
        String key = args.length > 2 ? args[2] : "stand-in-key";
        start(port, folder, key);
        System.out.println("Stand-in server on http://localhost:" + port + "/, keeping data in " + folder.toAbsolutePath());
    }

    public static HttpServer start(int port, Path folder, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AtomicInteger messages = new AtomicInteger();
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                if (path.equals("/v3/mail/send") && method.equals("POST")) {
                    if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                        reply(exchange, 401, "{\"errors\":[{\"message\":\"The API key is not valid.\"}]}");
                        return;
                    }
                    Path outbox = Files.createDirectories(folder.resolve("outbox"));
                    String name = System.currentTimeMillis() + "-" + messages.incrementAndGet() + ".json";
                    // Any body is kept and answered 202 without checking that it is a well-formed
                    // message, and nothing is delivered. The mail service itself rejects a
                    // malformed payload with an error and sends the message.
                    Files.write(outbox.resolve(name), exchange.getRequestBody().readAllBytes());
                    reply(exchange, 202, "");
                    return;
                }
                String[] parts = path.split("/");
                if (parts.length != 3 || !(parts[1].equals("posts") || parts[1].equals("uploads")) || !parts[2].matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) {
                    reply(exchange, 404, "Not found");
                    return;
                }
                Path file = folder.resolve(parts[1]).resolve(parts[2]);
                if (method.equals("POST")) {
                    Files.createDirectories(file.getParent());
                    Files.write(file, exchange.getRequestBody().readAllBytes());
                    reply(exchange, 201, "");
                } else if (method.equals("GET") && Files.isRegularFile(file)) {
                    reply(exchange, 200, Files.readAllBytes(file));
                } else {
                    reply(exchange, 404, "Not found");
                }
            } catch (IOException e) {
                reply(exchange, 500, String.valueOf(e.getMessage()));
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
