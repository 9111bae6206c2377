package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the story server the app fetches from: a small HTTP server over a folder of audio
 * files. "/?latest" lists the folder's files newest first as
 * {"response":[{"name":..., "audio":..., "view":...}]}: the file name without its extension, the URL
 * at which this server serves the file, and how many times the file has been fetched. Any other
 * path is the file of that name, or 404.
 * Run: java server.StoryServer PORT FOLDER
 */
public final class StoryServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    /** Starts serving folder on port (0 takes a free one) of this machine. */
    public static HttpServer start(int port, File folder) throws IOException {
        Map<String, Integer> views = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().equals("/") && "latest".equals(exchange.getRequestURI().getQuery())) {
                    send(exchange, 200, latest(folder, views, exchange.getRequestHeaders().getFirst("Host")));
                } else {
                    File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
                    if (file.isFile()) {
                        views.merge(file.getName(), 1, Integer::sum);
                        send(exchange, 200, Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, new byte[0]);
                    }
                }
            } catch (URISyntaxException e) {
                send(exchange, 500, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static byte[] latest(File folder, Map<String, Integer> views, String host) throws URISyntaxException {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
        StringBuilder json = new StringBuilder("{\"response\":[");
        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            String audio = new URI("http", host, "/" + fileName, null, null).toASCIIString();
            if (json.charAt(json.length() - 1) != '[') {
                json.append(',');
            }
            json.append("{\"name\":").append(quote(dot > 0 ? fileName.substring(0, dot) : fileName))
                    .append(",\"audio\":").append(quote(audio))
                    .append(",\"view\":").append(views.getOrDefault(fileName, 0)).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
