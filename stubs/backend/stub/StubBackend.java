// Stand-in for the app's backend, which can't be had here: the update check, the agreement pages, feedback and the speed test.
// Start: java stubs/backend/stub/StubBackend.java [port] [data folder]   (defaults: 8088, stubs/backend/data)
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/backend/data"));
        System.out.println("stub backend on http://127.0.0.1:" + port + "/");
    }

    /** Serves on 127.0.0.1:port from the data folder: config/KEY.json, pages/KEY.html; feedback goes to feedback.txt. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The update check: {"code":200,"data":<config/KEY.json>} for the configKey asked, code 404 without one.
        server.createContext("/config/get", ex -> {
            Matcher key = Pattern.compile("\"configKey\"\\s*:\\s*\"([^\"]+)\"").matcher(body(ex));
            Path file = key.find() ? data.resolve("config/" + key.group(1) + ".json") : null;
            reply(ex, 200, "application/json", file != null && Files.exists(file)
                    ? "{\"code\":200,\"data\":" + Files.readString(file) + "}" : "{\"code\":404}");
        });
        server.createContext("/agreement/", ex -> {
            Path file = data.resolve("pages/" + ex.getRequestURI().getPath().substring("/agreement/".length()) + ".html");
            if (Files.exists(file)) reply(ex, 200, "text/html; charset=utf-8", Files.readString(file));
            else reply(ex, 404, "text/plain", "no such page");
        });
        // Each feedback's JSON body is kept as one line.
        server.createContext("/feedback", ex -> {
            Files.writeString(data.resolve("feedback.txt"), body(ex) + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reply(ex, 200, "application/json", "{\"code\":200}");
        });
        server.createContext("/speed/ping", ex -> reply(ex, 200, "text/plain", "pong"));
        // Random bytes, 256 MiB at most, for as long as the client reads.
        server.createContext("/speed/download", ex -> {
            byte[] chunk = new byte[64 * 1024];
            new Random().nextBytes(chunk);
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 4096; i++) out.write(chunk);
            } catch (IOException closedByClient) {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
