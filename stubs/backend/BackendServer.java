// Stand-in for the app's backend (/con/yelo/...), which can't be had here: a small in-memory replacement server on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Envelope of every /con/yelo answer: {"code": int, "msg": String, "data": T}; code 200 is success,
 * other codes are the app's YloErrorCodeEnum values (5001 token invalid, ...) or 400/4004 for bad
 * requests and unknown ids. Every call but login needs the X-Access-Token header that login issued.
 * Data of the /strong/ paths is the JSON payload AES-encrypted as AppUtils.decryptJson reads it.
 */
public final class BackendServer {

    /** Matches app.util.AppUtils.getAesKey(): the key of the payloads the app reads with decryptJson. */
    static final String AES_KEY = "PLACEHOLDER_KEY_";
    static final int OK = 200, BAD_REQUEST = 400, NOT_FOUND = 4004, TOKEN_INVALID = 5001;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** When set, the seed of the server's random numbers (box awards, game rounds), so that runs repeat. */
    public static final String SEED_PROPERTY = "yelo.backend.seed";

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    /** An answer with a code other than 200; its message goes to msg. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its query, its JSON body and the signed-in user. */
    static final class Req {
        final Map<String, String> query;
        final JsonObject body;
        BackendState.User user;
        String token;

        Req(Map<String, String> query, JsonObject body) {
            this.query = query;
            this.body = body;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Long ql(String name) {
            String v = q(name);
            try {
                return v == null ? null : Long.valueOf(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "bad " + name);
            }
        }

        int qi(String name, int def) {
            Long v = ql(name);
            return v == null ? def : v.intValue();
        }

        String b(String name) {
            JsonElement e = body == null ? null : body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        Long bl(String name) {
            String v = b(name);
            try {
                return v == null ? null : Long.valueOf(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "bad " + name);
            }
        }

        /** The named value, or a 400 answer when it is missing. */
        <T> T need(T value, String name) {
            if (value == null) throw new ApiError(BAD_REQUEST, name + " is required");
            return value;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-http");
        t.setDaemon(true);
        return t;
    });
    final Map<String, Route> routes = new HashMap<>();
    final BackendState state;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new BackendState("http://127.0.0.1:" + server.getAddress().getPort());
        Endpoints.register(this, state);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
    }

    /** Starts the server on loopback; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return state.base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8098);
        System.out.println("backend listening on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    void get(String path, Handler h) {
        routes.put("GET " + path, new Route(h, false));
    }

    void post(String path, Handler h) {
        routes.put("POST " + path, new Route(h, false));
    }

    void open(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(h, true));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (method.equals("PUT") && path.startsWith("/" + BackendState.BUCKET + "/")) {
                synchronized (state) {
                    state.uploads.put(path, body);
                }
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            if (method.equals("GET") && (path.startsWith("/files/") || path.startsWith("/" + BackendState.BUCKET + "/"))) {
                byte[] bytes;
                synchronized (state) {
                    bytes = state.file(path);
                }
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), bytes);
                return;
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject json = null;
            if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            }
            Req req = new Req(query, json);
            Map<String, Object> envelope = new LinkedHashMap<>();
            Object data = null;
            int code = OK;
            String msg = "success";
            synchronized (state) {
                try {
                    if (!route.open) {
                        req.token = ex.getRequestHeaders().getFirst("X-Access-Token");
                        req.user = state.userByToken(req.token);
                        if (req.user == null) throw new ApiError(TOKEN_INVALID, "token invalid");
                    }
                    data = route.handler.handle(req);
                } catch (ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                }
            }
            if (data instanceof Page) {
                send(ex, 200, ((Page) data).type, ((Page) data).bytes);
                return;
            }
            if (path.startsWith("/con/yelo/strong/") && data != null) data = encrypt(GSON.toJson(data));
            if (path.startsWith("/con/yelo/")) {
                envelope.put("code", code);
                envelope.put("msg", msg);
                envelope.put("data", data);
                data = envelope;
            }
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A whole answer outside the envelope (web pages, the OSS credentials). */
    static final class Page {
        final String type;
        final byte[] bytes;

        Page(String type, String text) {
            this.type = type;
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** AES/ECB/PKCS5Padding with AES_KEY, then Base64, the way AppUtils.decryptJson reads it. */
    static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
