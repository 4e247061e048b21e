package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's backend for tests and the start class; in memory,
 * seeded from seed.json, bound to 127.0.0.1 on a free port. The app reaches it as its HTTP proxy,
 * so every host and path is served the same way:
 * <ul>
 * <li>POST: the envelope API. The JSON body is dispatched on its
 * integer p to the handler an area registered, and answered with the envelope
 * {"g","a","l","m","u"} (see {@link Reply}).</li>
 * <li>PUT: keeps the bytes under the path (the file store uploads go to); GET of that path serves
 * them back, any other GET is 404.</li>
 * </ul>
 * One line per request goes to System.out; SMS codes are printed there too.
 */
public class Backend {

    /** An area of interface codes: puts its handlers into the dispatch map. */
    public interface Area {
        void register(Map<Integer, Handler> codes, Store store);
    }

    /** Every area of codes; a new area adds its register here. */
    private static final List<Area> AREAS = List.of(
            Account::register,
            Me::register,
            Shippers::register,
            Road::register,
            Supply::register,
            Orders::register
    );

    public final Store store;
    /** The interface code of every POST received, in order. */
    public final List<Integer> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Integer, Handler> codes = new HashMap<>();
    private final HttpServer server;

    private Backend(Store store) throws IOException {
        this.store = store;
        for (Area area : AREAS) {
            Map<Integer, Handler> own = new HashMap<>();
            area.register(own, store);
            for (Integer p : own.keySet()) {
                if (codes.containsKey(p)) {
                    throw new IllegalStateException("interface code " + p + " registered twice");
                }
            }
            codes.putAll(own);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::exchange);
        ExecutorService threads = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(threads);
    }

    /** Loads the seed and starts the server. */
    public static Backend start() throws IOException {
        return start(Store.load());
    }

    /** Starts the server on the given store. */
    public static Backend start(Store store) throws IOException {
        Backend backend = new Backend(store);
        backend.server.start();
        System.out.println("backend: listening on 127.0.0.1:" + backend.port());
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (method.equals("POST")) {
                String reply = api(new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                synchronized (store) {
                    store.files.put(path, body);
                }
                System.out.println("backend: PUT " + path + " " + body.length + " bytes");
                send(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
            } else if (method.equals("GET")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path);
                }
                System.out.println("backend: GET " + path + (file == null ? " 404" : " 200"));
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(exchange, 200, type != null ? type : "application/octet-stream", file);
                }
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The reply envelope, as JSON text, to one POST body. */
    String api(String body) {
        JSONObject request = null;
        Integer p = null;
        Reply reply;
        try {
            request = JSON.parseObject(body);
            if (request == null) {
                request = new JSONObject();
            }
            p = request.getInteger("p");
            received.add(p);
            if (request.getJSONObject("m") == null) {
                request.put("m", new JSONObject());
            }
            Handler handler = codes.get(p);
            if (handler == null) {
                reply = new Reply(0, "未知的接口: " + p);
            } else {
                synchronized (store) {
                    reply = handler.handle(request);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            reply = new Reply(0, "请求处理失败: " + e);
        }
        System.out.println("backend: p=" + p + " g=" + reply.g + " " + reply.a);
        return reply.toJson(request);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
