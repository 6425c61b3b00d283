package tvserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's TV server (https://tvserver.example/), which can't be reached from here:
 * a program of its own, on 127.0.0.1, serving what ApiService sends from the files in
 * stubs/tvserver/data, with the keys of stubs/remote-config.properties. Every address it hands out
 * points at itself ("{base}" in the data files).
 *
 * Run from the project's root: java stubs/tvserver/java/tvserver/TvServer.java [port]
 */
public class TvServer
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Paths.get("stubs/tvserver/data"), Paths.get("stubs/remote-config.properties"));
        System.out.println("TV server at " + base(server));
    }

    public static String base(HttpServer server)
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static HttpServer start(int port, Path data, Path config) throws IOException
    {
        Properties keys = new Properties();
        try (Reader reader = Files.newBufferedReader(config)) {
            keys.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data, keys, base(server));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, Path data, Properties keys, String base) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        if (path.equals("/apis/tv/jp/v1/app.php")) {
            // The channel groups and ad settings, for the right auth key only.
            if (keys.getProperty("jp_auth_key").equals(form.get("authkey")) && form.containsKey("get_types"))
                send(exchange, 200, "application/json", text(data.resolve("app.json"), keys, base));
            else
                send(exchange, 200, "application/json", "{\"status\":0,\"message\":\"Invalid auth key\"}");
        } else if (path.equals("/apis/tv/jp/v1/tv.php")) {
            // A group's stations, for the right access key and a known group.
            String id = form.getOrDefault("id", "");
            Path stations = data.resolve("stations").resolve(id + ".json");
            if (keys.getProperty("jp_access_key").equals(form.get("accesskey")) && id.matches("[A-Za-z0-9_-]+") && Files.exists(stations))
                send(exchange, 200, "application/json", "{\"status\":1,\"data\":" + text(stations, keys, base) + "}");
            else
                send(exchange, 200, "application/json", "{\"status\":0,\"data\":[]}");
        } else if (path.matches("/resolve/[a-z0-9-]+")) {
            // An external station's address: the playable stream behind it.
            String name = path.substring("/resolve/".length());
            send(exchange, 200, "application/json", "{\"url\":\"" + base + "streams/" + name + ".m3u8\"}");
        } else if (path.matches("/streams/[a-z0-9-]+\\.m3u8")) {
            // Every channel plays the same plain HLS playlist.
            send(exchange, 200, "application/vnd.apple.mpegurl", text(data.resolve("streams/channel.m3u8"), keys, base));
        } else if (path.matches("/streams/[a-z0-9-]+\\.vtt")) {
            send(exchange, 200, "text/vtt", text(data.resolve("streams/segment.vtt"), keys, base));
        } else if (path.matches("/images/[a-z0-9-]+\\.png")) {
            // Every logo and station picture is the same placeholder.
            send(exchange, 200, "image/png", Files.readAllBytes(data.resolve("images/placeholder.png")));
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException
    {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static String text(Path file, Properties keys, String base) throws IOException
    {
        return Files.readString(file)
                .replace("{base}", base)
                .replace("{url_key}", keys.getProperty("url_key"));
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException
    {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
