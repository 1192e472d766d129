// Stand-in for the app's own server (and the camera cloud and pay service it calls): a plain
// loopback HTTP server. It answers each route with the JSON kept for it in its data folder
// (data/<m>.<f>.<a>.json for an m/f/a request, else data/<path with dots>.json), or with a reply
// a run or a test put in its place, and logs every request. It checks no signature.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** One request as the server got it: its route and its form fields (files as "file:name"). */
    public static class Request {
        public final String route;
        public final Map<String, String> params;

        Request(String route, Map<String, String> params) {
            this.route = route;
            this.params = params;
        }

        @Override
        public String toString() {
            return route + " " + params;
        }
    }

    private static HttpServer server;
    private static final Map<String, String> replies = Collections.synchronizedMap(new HashMap<String, String>());
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static File dataDir = new File(System.getProperty("yab.server.data", "stubs/server/data"));

    /** Starts the server on the port once; later calls keep it and forget earlier replies and logs. */
    public static synchronized void start(int port) throws IOException {
        replies.clear();
        requests.clear();
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Answers route with json instead of its data file. */
    public static void reply(String route, String json) {
        replies.put(route, json);
    }

    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseForm(new String(body, "UTF-8"), params);
        }
        String route = params.containsKey("m") && params.containsKey("a")
                ? params.get("m") + "." + params.get("f") + "." + params.get("a")
                : exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").replace('/', '.');
        requests.add(new Request(route, params));
        System.out.println("[server] " + route + " " + params);
        String reply = replies.get(route);
        if (reply == null) {
            File file = new File(dataDir, route + ".json");
            reply = file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8")
                    : "{\"state\":\"0\",\"return_data\":\"no reply kept for " + route + "\"}";
        }
        byte[] out = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
        // ISO-8859-1 keeps one char per byte, so file bytes pass through and text parts are re-read as UTF-8.
        String all = new String(body, "ISO-8859-1");
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            params.put(name, fileName != null ? "file:" + fileName
                    : new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
