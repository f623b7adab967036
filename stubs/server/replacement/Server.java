/*
 * Replacement for the app's prayer picture server and its audio Bible server, which can't be had
 * here: a small HTTP server that serves, from a data folder,
 *   GET .../api/getallpics/   the pictures in <data>/prayers, in name order, as JSON
 *                             {"data":[{"id":"1","title":"1-morning","image":"http://<host>/prayers/1-morning.png"}]}
 *   GET /prayers/<name>       one picture
 *   GET /audio/location       where audio is served: [{"server":"<host>","root_path":"/audio"}]
 *   GET /audio/path?dam_id=D&book_id=B&chapter_id=C
 *                             [{"book_id":"B","chapter_id":"C","path":"D/D_B_C.wav"}] when <data>/audio/D holds
 *                             D_B_C with any extension, else []
 *   GET /audio/<dam_id>/<name>  one audio file
 *   GET /text/verse?book_id=B&chapter_id=C
 *                             the lines of <data>/text/B_C.txt as [{"verse_id":"1","verse_text":"..."}], else []
 * Run: java stubs/server/replacement/Server.java <data folder> <port>
 * It listens on this machine's loopback address only.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
                sendJson(exchange, pictureList(host));
            } else if (path.startsWith("/prayers/")) {
                sendFile(exchange, data.resolve("prayers"), path.substring("/prayers/".length()));
            } else if (path.equals("/audio/location")) {
                sendJson(exchange, "[{\"server\":\"" + host + "\",\"root_path\":\"/audio\"}]");
            } else if (path.equals("/audio/path")) {
                sendJson(exchange, audioPath(query(exchange)));
            } else if (path.startsWith("/audio/")) {
                sendFile(exchange, data.resolve("audio"), path.substring("/audio/".length()));
            } else if (path.equals("/text/verse")) {
                sendJson(exchange, verses(query(exchange)));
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

    private String audioPath(Map<String, String> query) throws IOException {
        String dam = query.get("dam_id"), name = dam + "_" + query.get("book_id") + "_" + query.get("chapter_id");
        Path dir = data.resolve("audio").resolve(dam).normalize();
        if (dir.startsWith(data) && Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (file.getFileName().toString().replaceFirst("\\.[^.]*$", "").equals(name)) {
                        return "[{\"book_id\":" + json(query.get("book_id")) + ",\"chapter_id\":" + json(query.get("chapter_id"))
                                + ",\"path\":" + json(dam + "/" + file.getFileName()) + "}]";
                    }
                }
            }
        }
        return "[]";
    }

    private String verses(Map<String, String> query) throws IOException {
        Path file = data.resolve("text").resolve(query.get("book_id") + "_" + query.get("chapter_id") + ".txt").normalize();
        List<String> items = new ArrayList<>();
        if (file.startsWith(data) && Files.isRegularFile(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                items.add("{\"verse_id\":\"" + (items.size() + 1) + "\",\"verse_text\":" + json(line) + "}");
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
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
