// Stands in for the app's server (its API, the image upload servlet and its image/file hosts), on loopback.
// The app's hosts stay as written: the JVM's http proxy settings point at this server, so each request
// arrives with its absolute URL.
package com.sylevo.olympic.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer server;
    private final Store store = new Store();
    private final Api api;

    private StandInServer(int port) throws IOException {
        store.loadSeed();
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts on a free loopback port and points the JVM's http proxy at it. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
            System.setProperty("http.nonProxyHosts", "");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops, and takes the JVM's http proxy off this server. */
    public void stop() {
        String port = String.valueOf(getPort());
        server.stop(0);
        if (port.equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The texts the stand-in "sent" by SMS or mail (reset and binding codes), oldest first. */
    public List<String> outbox() {
        synchronized (store) {
            return List.copyOf(store.outbox);
        }
    }

    /** Sets a field of the seed records of a kind that have key=id, as a match's score moves on while tests run. */
    public void set(String kind, String key, String id, String field, String value) {
        synchronized (store) {
            store.seed(kind).stream().filter(r -> id.equals(r.get(key))).forEach(r -> r.put(field, value));
        }
    }

    /** How many devices have registered. */
    public int devices() {
        synchronized (store) {
            return store.devices.size();
        }
    }

    /** Publishes a client version as the latest one, the one the update check compares with. */
    public void latestClient(String version) {
        synchronized (store) {
            store.seed("update").get(0).put("version", version);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("stand-in for the app's server on 127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] reply;
            synchronized (store) {
                if (path.endsWith("/mobileClientApi.action")) {
                    Map<String, String> params = new HashMap<>();
                    form(ex.getRequestURI().getRawQuery(), params);
                    String text = new String(body, StandardCharsets.UTF_8);
                    if (text.startsWith("matchListParam=")) {
                        params.put("matchListParam", text.substring(text.indexOf('=') + 1));
                    } else {
                        form(text, params);
                    }
                    reply = api.call(params).getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/servlet/UploadGroupPic")) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else {
                    byte[] file = store.files.get(path);
                    if (file == null) {
                        file = api.page(path, ex.getRequestURI().getRawQuery());
                    }
                    if (file == null) {
                        ex.sendResponseHeaders(404, -1);
                        return;
                    }
                    serve(ex, path, file);
                    return;
                }
            }
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Keeps the uploaded file (a multipart part of any name, or the raw body) and answers its URL as text. */
    private byte[] upload(String type, byte[] body) {
        String ext = ".jpg";
        if (type != null && type.contains("boundary=")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int start = all.indexOf(boundary);
            int headEnd = start < 0 ? -1 : all.indexOf("\r\n\r\n", start);
            int end = headEnd < 0 ? -1 : all.indexOf("\r\n" + boundary, headEnd);
            if (end < 0) {
                body = new byte[0];
            } else {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"")
                        .matcher(all.substring(start, headEnd));
                if (m.find()) {
                    ext = m.group(1).toLowerCase();
                }
                body = all.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (body.length == 0) {
            return new byte[0];
        }
        String path = "/upload/" + store.nextId() + ext;
        store.files.put(path, body);
        return Store.url(path).getBytes(StandardCharsets.UTF_8);
    }

    /** Serves stored bytes, whole or the range asked for (the app's ranged downloads need Content-Range). */
    private static void serve(HttpExchange ex, String path, byte[] file) throws IOException {
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".html") || path.indexOf('.') < 0 ? "text/html; charset=utf-8" : "image/jpeg";
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = file.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(ends[0].trim()), file.length);
            if (!ends[1].trim().isEmpty()) {
                to = Math.min(Integer.parseInt(ends[1].trim()), file.length - 1);
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        int len = Math.max(0, to - from + 1);
        ex.sendResponseHeaders(range != null ? 206 : 200, len == 0 ? -1 : len);
        OutputStream out = ex.getResponseBody();
        out.write(file, from, len);
    }
}
