/*
 * Starts an HTTP server on localhost whose single handler answers "/?latest" with a JSON list of
 * the folder's files, newest first. Each entry gets a URL built from the request's Host header and
 * a fetch count from a concurrent map. Any other path serves the folder file named by its last
 * segment and counts the fetch; a missing file gives 404 with no body.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the story server: serves a folder of audio files, and at "/?latest" lists them newest
 * first as {"response":[{"name": file name less extension, "audio": its URL, "view": fetch count}]}.
 */
public final class StoryServer {

    /** Starts serving folder on port (0 takes a free one) of this machine. */
    public static HttpServer start(int port, File folder) throws IOException {
        Map<String, Integer> views = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (exchange.getRequestURI().getPath().equals("/") && "latest".equals(exchange.getRequestURI().getQuery())) {
                send(exchange, 200, latest(folder, views, exchange.getRequestHeaders().getFirst("Host")));
            } else if (file.isFile()) {
                views.merge(file.getName(), 1, Integer::sum);
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static byte[] latest(File folder, Map<String, Integer> views, String host) {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
        StringBuilder json = new StringBuilder("{\"response\":[");
        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            String audio = "http://" + host + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"name\":").append(quote(dot > 0 ? fileName.substring(0, dot) : fileName))
                    .append(",\"audio\":").append(quote(audio))
                    .append(",\"view\":").append(views.getOrDefault(fileName, 0)).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
