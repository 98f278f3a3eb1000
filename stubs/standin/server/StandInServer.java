/*
 * Stand-in for the app's servers, which are the maker's and can't be had: one small HTTP server on
 * this machine. The app reaches it through the setting app.server (see
 * com.minovex.library.base.ServerSetting), which puts each request's original host first in its
 * path. A request is answered by the handler registered for its host and path, else by the file
 * <data folder>/<host>/<path> (so a config is served by dropping it in the data folder); a request
 * that finds neither gets 404. Every request it receives is kept (see received).
 *
 * Start (after mvn compile): java -cp target/classes standin.server.StandInServer 8765 stubs/server-data
 */
package standin.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String host;
        /** The path on the original host, from its first "/". */
        public final String path;
        public final Map<String, String> query;
        public final Headers headers;
        public final byte[] body;

        Request(String host, String path, Map<String, String> query, Headers headers, byte[] body) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parsePairs(bodyText());
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** A Set-Cookie header value, or null. */
        public final String setCookie;

        public Response(int status, String contentType, byte[] body) {
            this(status, contentType, body, null);
        }

        public Response(int status, String contentType, byte[] body, String setCookie) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.setCookie = setCookie;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on the port (0: any free one) serving the data folder. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer s = new StandInServer(port, dataDir);
        AudioEndpoints.register(s);
        FeedbackEndpoints.register(s);
        UserEndpoints.register(s);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app.server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public File getDataDir() {
        return dataDir;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers requests to the path on any host ("*"), or on one host when given as "host/path";
     * a path ending in "*" answers every path it begins.
     */
    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The requests received so far for the path (on any host), oldest first. */
    public List<Request> received(String path) {
        List<Request> result = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawPath();
            int slash = raw.indexOf('/', 1);
            String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            String path = slash < 0 ? "/" : raw.substring(slash);
            Request request = new Request(host, URLDecoder.decode(path, StandardCharsets.UTF_8),
                    parsePairs(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                    exchange.getRequestBody().readAllBytes());
            received.add(request);
            Handler handler = handlers.get(host + request.path);
            if (handler == null) {
                handler = handlers.get(request.path);
            }
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                String key = e.getKey();
                if (handler == null && key.endsWith("*")
                        && (host + request.path).startsWith(key.substring(0, key.length() - 1))) {
                    handler = e.getValue();
                }
            }
            Response response = handler != null ? handler.handle(request) : file(host, request.path);
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            if (response.setCookie != null) {
                exchange.getResponseHeaders().set("Set-Cookie", response.setCookie);
            }
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Response file(String host, String path) throws IOException {
        File file = new File(new File(dataDir, host), path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String name = file.getName();
        String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/json; charset=utf-8";
        return new Response(200, type, Files.readAllBytes(file.toPath()));
    }

    static Map<String, String> parsePairs(String text) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return pairs;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        StandInServer s = start(port, data);
        System.out.println("Stand-in server on " + s.getUrl() + " serving " + data.getAbsolutePath()
                + "; run the app with -Dapp.server=" + s.getUrl());
    }
}
