// Stand-in for the app's HTTP backend (local development only): the server itself.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small working replacement for the app's backend on localhost, JDK only
 * (com.sun.net.httpserver). Every host the app knows points here, so one server answers all
 * paths; endpoints come from {@link Routes}, state from the shared {@link Store}.
 *
 * <p>{@code start(port)} is idempotent per JVM: while running it returns the bound port whatever
 * port is asked for. {@code stop()} also drops the store, so the next start begins from the seed
 * again. The bind address is 127.0.0.1, or the system property {@code stub.host}
 * (e.g. 0.0.0.0 to let an emulator reach the host through 10.0.2.2).
 *
 * <p>Unknown paths get a 404 with a JSON error (readable by every envelope in {@link Wrap}) and a
 * "[stub] 404" line on stderr, so missing endpoints show up.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18080;

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Router router;
    private static int boundPort = -1;

    private StubServer() {
    }

    /** Starts on port (0 = any free port) unless already running; returns the bound port. */
    public static synchronized int start(int port) {
        if (server != null) {
            return boundPort;
        }
        String host = System.getProperty("stub.host", "127.0.0.1");
        Store s = store();
        Router r = Routes.build();
        HttpServer srv;
        try {
            srv = HttpServer.create(new InetSocketAddress(host, port), 64);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind " + host + ":" + port + ": " + e.getMessage(), e);
        }
        AtomicInteger n = new AtomicInteger();
        ExecutorService ex = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        srv.createContext("/", StubServer::dispatch);
        srv.setExecutor(ex);
        srv.start();
        server = srv;
        executor = ex;
        router = r;
        boundPort = srv.getAddress().getPort();
        log("listening on http://" + host + ":" + boundPort + " (seed: " + s.seedSource() + ")");
        for (String route : r.describe()) {
            log("  route " + route);
        }
        return boundPort;
    }

    /** Stops the server (if running) and forgets the store. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            log("stopped");
        }
        server = null;
        executor = null;
        router = null;
        store = null;
        boundPort = -1;
    }

    /** e.g. "http://127.0.0.1:18080", or null when not running. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + boundPort;
    }

    /** The shared store; created from the seed on first use (also before start). */
    public static synchronized Store store() {
        if (store == null) {
            store = Store.fromDefaultSeed();
        }
        return store;
    }

    /** Start command: {@code java stubs.server.StubServer [port]} (default 18080). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop, "stub-server-stop"));
    }

    // ------------------------------------------------------------------ request handling

    private static void dispatch(HttpExchange ex) throws IOException {
        long t0 = System.nanoTime();
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = Router.normalize(ex.getRequestURI().getPath());
        String rawQuery = ex.getRequestURI().getRawQuery();
        Response resp;
        String note = "";
        try {
            Router r;
            Store s;
            synchronized (StubServer.class) {
                r = router;
                s = store;
            }
            if (r == null || s == null) {
                resp = Response.json(503, Wrap.error(503, "stub server is stopping", path));
            } else {
                Router.Match m = r.find(method, path);
                if (m == null) {
                    List<String> other = r.methodsFor(path);
                    String msg = "stub server has no route for " + method + " " + path
                            + (other.isEmpty() ? "" : " (only " + String.join(", ", other) + ")");
                    resp = Response.json(404, Wrap.error(404, msg, path));
                    note = " <- MISSING ENDPOINT" + (other.isEmpty() ? "" : ", route exists for " + other);
                } else {
                    Request req = parse(ex, method, path, rawQuery, m.pathParams, s);
                    Object out = m.handler.handle(req);
                    resp = out instanceof Response ? (Response) out : Response.json(out);
                }
            }
        } catch (BadRequest e) {
            resp = Response.json(400, Wrap.error(400, e.getMessage(), path));
            note = " " + e.getMessage();
        } catch (Exception e) {
            resp = Response.json(500, Wrap.error(500, "stub handler failed: " + e, path));
            note = " " + e;
            e.printStackTrace();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            // each answer ends its connection: a client keeps none that a restarted server no longer serves
            ex.getResponseHeaders().set("Connection", "close");
            for (Map.Entry<String, String> h : resp.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean noBody = "HEAD".equals(method) || resp.status == 204 || resp.status == 304;
            ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
            if (!noBody) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(resp.body);
                }
            }
        } finally {
            ex.close();
        }
        long ms = (System.nanoTime() - t0) / 1_000_000;
        String line = method + " " + path + (rawQuery == null ? "" : "?" + abbreviate(rawQuery))
                + " -> " + resp.status + " (" + ms + " ms)" + note;
        if (resp.status >= 400) {
            System.err.println("[stub] " + line);
        } else {
            log(line);
        }
    }

    private static Request parse(HttpExchange ex, String method, String path, String rawQuery,
                                 Map<String, String> pathParams, Store s) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        Map<String, String> form = new LinkedHashMap<>();
        Object json = null;
        if (type.contains("application/x-www-form-urlencoded")) {
            form = Request.decodeForm(body);
        } else if (type.contains("json")) {
            if (!body.trim().isEmpty()) {
                try {
                    json = Json.parse(body);
                } catch (IllegalArgumentException e) {
                    throw new BadRequest("bad JSON body: " + e.getMessage());
                }
            }
        } else if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
            try {
                json = Json.parse(body); // JSON sent without a JSON content type
            } catch (IllegalArgumentException ignored) {
                // not JSON after all; the raw body is still in Request.body
            }
        }
        return new Request(method, path, pathParams, Request.decodeForm(rawQuery), form, json, headers, body, s);
    }

    private static String abbreviate(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    private static void log(String msg) {
        System.out.println("[stub] " + msg);
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String msg) {
            super(msg);
        }
    }
}
