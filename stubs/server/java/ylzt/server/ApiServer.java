/*
 * Stand-in for the app's API server: a small working replacement on the JDK's HTTP server,
 * listening on loopback only. Every request is GET /api/<action>?... or POST /api/<action> with a
 * form body; every answer is the envelope {"result": code, "message": text, "data": ...} computed
 * from the in-memory state (ServerState), which is seeded from ylzt-seed.json. GET /files/<path>
 * serves the files its answers hand out (ServerState.file): a picture a user sent, or the
 * placeholder of its kind kept beside the seed (files/: a page, a picture, a video, an APK).
 *
 * In-process: int port = ApiServer.start(0); ... ApiServer.stop();
 * Alone: see the README (main takes the port, default 8080).
 */
package ylzt.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class ApiServer {

    static final Logger LOG = Logger.getLogger("ylzt.server");

    private static ApiServer running;

    private final HttpServer http;
    private final ServerState state;

    private ApiServer(int port, ServerState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/files/", this::file);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server with fresh seeded state on port (0: a free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new ApiServer(port, ServerState.seeded());
        LOG.info("API server stand-in on http://localhost:" + running.port());
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            ((java.util.concurrent.ExecutorService) running.http.getExecutor()).shutdownNow();
            running = null;
        }
    }

    /** The running server's state, for a test that needs to look at or change it. */
    public static synchronized ServerState state() {
        return running == null ? null : running.state;
    }

    int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in listening on http://localhost:" + port
                + "/api/ (run the app with -Dylzt.server=http://localhost:" + port + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String action = path.substring("/api/".length());
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String origin = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "localhost:" + port());
            ServerState.Reply reply = state.answer(action, params, origin);
            if (reply == null) {
                send(ex, 404, envelope("404", "no such action: " + action, null));
                return;
            }
            send(ex, 200, envelope(reply.result, reply.message, reply.data));
        } catch (RuntimeException e) {
            LOG.warning("failed: " + e);
            send(ex, 500, envelope("500", String.valueOf(e.getMessage()), null));
        }
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = state.file(name);
        if (bytes == null) {
            send(ex, 404, envelope("404", "no such file: " + name, null));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(String result, String message, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("message", message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
