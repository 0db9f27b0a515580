package standin.api;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's REST API (the real servers can't be had). A small HTTP server on 127.0.0.1
 * that answers the paths all three app generations call (current Retrofit helpers, middle Volley
 * clients, oldest GiltAPI), routing by path only, over an in-memory {@link Store} seeded from
 * seed.json on the class path. Start: {@code ApiStandIn.start(port)} (0 = any free port) returns the
 * base URL; {@code stop()} ends it. The port is a {@link TlsFront}: it serves direct requests, plain
 * http proxy requests and https CONNECT tunnels alike, so a proxy setting can point every host at it.
 */
public final class ApiStandIn {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static TlsFront front;
    private static Store store;
    private static final List<Route> ROUTES = new ArrayList<>();
    /** System properties routeAllHostsHere() changed, with their earlier values (null = unset). */
    private static final Map<String, String> SET_PROPERTIES = new LinkedHashMap<>();

    private ApiStandIn() {}

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port); returns the base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        TlsFront f = TlsFront.start(port, s.getAddress().getPort());
        store = Store.seeded("http://127.0.0.1:" + f.port() + "/");
        ROUTES.clear();
        CurrentRoutes.register(store);
        MiddleRoutes.register(store);
        OldestRoutes.register(store);
        route("GET", "/images/{name}", r -> Images.png(r.p.get("name")));
        route("GET", "/offline", r -> Resp.text(200, "<html><body><h1>We'll be right back.</h1></body></html>", "text/html; charset=utf-8"));
        CurrentRoutes.registerFallbacks(store);
        s.createContext("/", ApiStandIn::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        front = f;
        return baseUrl();
    }

    /** Stops the server, forgets the store and undoes routeAllHostsHere()'s settings. */
    public static synchronized void stop() {
        for (Map.Entry<String, String> e : SET_PROPERTIES.entrySet()) {
            if (e.getValue() == null) System.clearProperty(e.getKey());
            else System.setProperty(e.getKey(), e.getValue());
        }
        SET_PROPERTIES.clear();
        if (front != null) front.stop();
        front = null;
        if (server != null) server.stop(0);
        server = null;
        store = null;
    }

    public static synchronized String baseUrl() {
        return front == null ? null : "http://127.0.0.1:" + front.port() + "/";
    }

    public static synchronized int port() {
        return front == null ? -1 : front.port();
    }

    /** The live store, for a test that needs to look at or set up state directly. */
    public static synchronized Store store() {
        return store;
    }

    /**
     * The setting for hosts the code names as fixed URLs (middle generation; the current one's
     * configured www/services/esw hosts): points this JVM's http and https proxies at the stand-in's
     * port and its trust store at the certificate the port shows for https hosts. Call after start()
     * and before the JVM's first https request. Returns the port.
     */
    public static synchronized int routeAllHostsHere() throws IOException {
        if (front == null) start(0);
        for (String scheme : new String[] {"http", "https"}) {
            setProperty(scheme + ".proxyHost", "127.0.0.1");
            setProperty(scheme + ".proxyPort", String.valueOf(front.port()));
        }
        setProperty("javax.net.ssl.trustStore", TlsFront.trustStorePath());
        setProperty("javax.net.ssl.trustStorePassword", TlsFront.TRUST_PASSWORD);
        setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return front.port();
    }

    private static void setProperty(String key, String value) {
        if (!SET_PROPERTIES.containsKey(key)) SET_PROPERTIES.put(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at " + url + " (also an http/https proxy on the same port; trust store "
                + TlsFront.trustStorePath() + ", password " + TlsFront.TRUST_PASSWORD + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)(\\*?)\\}").matcher(path);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append(m.group(2).isEmpty() ? "([^/]+)" : "(.+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    /**
     * Registers a handler; path segments in braces become {@link Req#p} entries ("{name*}" takes the
     * rest of the path). Trailing "/" is ignored.
     */
    static void route(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, trim(path), handler));
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            resp = dispatch(req);
        } catch (ApiError e) {
            resp = e.toResp();
        } catch (Exception e) {
            resp = Resp.json(500, error(5000, "server_error", String.valueOf(e)));
        }
        byte[] bytes = resp.body;
        for (Map.Entry<String, List<String>> h : resp.headers.entrySet()) {
            for (String v : h.getValue()) ex.getResponseHeaders().add(h.getKey(), v);
        }
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        // The proxy front asks for one exchange a connection: saying so keeps clients from reusing its tunnel.
        if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(resp.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private static Resp dispatch(Req req) throws Exception {
        if (store.seed.getAsJsonObject("switches").get("siteOffline").getAsBoolean() && !req.path.equals("/offline")) {
            return Resp.text(503, "Site offline", "text/plain; charset=utf-8").header("Location", baseUrl() + "offline");
        }
        boolean pathKnown = false;
        for (Route route : ROUTES) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals("*") && !route.method.equals(req.method)) continue;
            for (int i = 0; i < route.names.size(); i++) req.p.put(route.names.get(i), m.group(i + 1));
            Object out = route.handler.handle(req);
            if (out instanceof Resp) return (Resp) out;
            if (out instanceof JsonElement) return Resp.json(200, (JsonElement) out);
            if (out == null) return Resp.json(200, new JsonObject());
            return Resp.text(200, String.valueOf(out), "text/plain; charset=utf-8");
        }
        throw new ApiError(pathKnown ? 405 : 404, "not_found", "No " + req.method + " " + req.path);
    }

    /**
     * The body the current generation gets for an error: {"errors":[{"code":4010,"type":..,"message":..}]};
     * the numeric code is the HTTP status x 10 (4010 = authentication error).
     */
    static JsonObject error(int code, String type, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("type", type);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(e);
        o.add("errors", a);
        return o;
    }

    // ------------------------------------------------------------------ request / response

    /** One request: method, path (no query, no trailing "/"), query and body parameters, cookies. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> q = new LinkedHashMap<>();
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final Map<String, List<String>> headers;
        final byte[] raw;
        private JsonElement json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            path = trim(decode(rawPath == null || rawPath.isEmpty() ? "/" : rawPath));
            String host = ex.getRequestURI().getHost();
            if (host == null) host = ex.getRequestHeaders().getFirst("Host");
            this.host = host;
            parseForm(ex.getRequestURI().getRawQuery(), q);
            headers = ex.getRequestHeaders();
            raw = readAll(ex.getRequestBody());
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String h : cookieHeaders) {
                    for (String part : h.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(body(), form);
                JsonObject o = new JsonObject();
                form.forEach(o::addProperty);
                json = o;
            }
        }

        String body() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        /** The body as JSON (a form body becomes an object of strings); an empty body is {}. */
        JsonObject json() {
            if (json == null) {
                String b = body().trim();
                json = b.isEmpty() ? new JsonObject() : JsonParser.parseString(b);
            }
            if (!json.isJsonObject()) throw new ApiError(400, "bad_request", "Expected a JSON object");
            return json.getAsJsonObject();
        }

        /** A parameter from the path, the query or the body, else null. */
        String param(String name) {
            if (p.containsKey(name)) return p.get(name);
            if (q.containsKey(name)) return q.get(name);
            if (raw.length == 0) return null;
            try {
                JsonElement v = json().get(name);
                return v == null || v.isJsonNull() ? null : (v.isJsonPrimitive() ? v.getAsString() : v.toString());
            } catch (RuntimeException notJson) {
                return null;
            }
        }

        String param(String name, String fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int intParam(String name, int fallback) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    static final class Resp {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Resp(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Resp json(int status, JsonElement body) {
            return new Resp(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Resp text(int status, String body, String type) {
            return new Resp(status, body.getBytes(StandardCharsets.UTF_8), type);
        }

        Resp header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }

        Resp cookie(String name, String value) {
            return header("Set-Cookie", name + "=" + value + "; Path=/");
        }
    }

    /** An error answer; the body defaults to the current generation's error shape. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonElement body;
        final String type;

        ApiError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.body = error(status * 10, type, message);
            this.type = type;
        }

        ApiError(int status, JsonElement body, String message) {
            super(message);
            this.status = status;
            this.body = body;
            this.type = null;
        }

        Resp toResp() {
            return Resp.json(status, body);
        }
    }

    // ------------------------------------------------------------------ small helpers

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
