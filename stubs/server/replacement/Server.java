/*
 * Replacement for the app's prayer picture server, which can't be had here: a small HTTP server
 * that serves, from a data folder,
 *   GET .../api/getallpics/   the pictures in <data>/prayers, in name order, as JSON
 *                             {"data":[{"id":"1","title":"1-morning","image":"http://<host>/prayers/1-morning.png"}]}
 *   GET /prayers/<name>       one picture
 * Run: java stubs/server/replacement/Server.java <data folder> <port>
 * It listens on this machine's loopback address only.
 */
package replacement;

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
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class Server {
    private final Path data;
    private final HttpServer http;

    public Server(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.endsWith("/api/getallpics/")) {
                send(exchange, "application/json", pictureList(host).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/prayers/")) {
                sendFile(exchange, data.resolve("prayers"), path.substring("/prayers/".length()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private String pictureList(String host) throws IOException {
        List<String> items = new ArrayList<>();
        try (Stream<Path> files = Files.list(data.resolve("prayers"))) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String name = file.getFileName().toString();
                items.add("{\"id\":\"" + (items.size() + 1) + "\",\"title\":\"" + name.replaceFirst("\\.[^.]*$", "")
                        + "\",\"image\":\"http://" + host + "/prayers/" + name + "\"}");
            }
        }
        return "{\"data\":[" + String.join(",", items) + "]}";
    }

    private static void sendFile(HttpExchange exchange, Path dir, String name) throws IOException {
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on port " + server.port());
    }
}
