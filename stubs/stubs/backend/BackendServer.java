// Stands in for the app's REST backend (the "1.2/" API behind DataService), which is not available:
// a small HTTP server on 127.0.0.1 that does each endpoint's work in memory, so a run or a test can
// point AppUtils.getBaseUrl at getBaseUrl() and then see what arrived.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String ROOT = "/1.2";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File uploadDir;
    private HttpServer server;

    private final List<Map<String, String>> requests = new ArrayList<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private final List<Map<String, String>> heartbeats = new ArrayList<>();
    // deviceToken -> empId
    private final Map<String, String> bindings = new LinkedHashMap<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private final List<Map<String, String>> reviews = new ArrayList<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private List<Map<String, Object>> menuItems = new ArrayList<>();
    private Map<String, Object> vendor = new LinkedHashMap<>();

    /** Saves uploads in a new temporary folder. */
    public BackendServer() throws IOException {
        this(Files.createTempDirectory("backend-uploads").toFile());
    }

    public BackendServer(File uploadDir) {
        this.uploadDir = uploadDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ROOT + "/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:<port>/": the API root is this plus "1.2/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Menu entries (keys anchor, badge, icon, faIcon, link, submenu) and vendor block served by /menu. */
    public synchronized void setMenu(List<Map<String, Object>> items, Map<String, Object> vendor) {
        this.menuItems = items;
        this.vendor = vendor;
    }

    /** The next request to path (e.g. "/devices/bind") is answered with status and an error body. */
    public synchronized void failNext(String path, int status) {
        failures.put(path, status);
    }

    /** Every request that arrived, in order: "method", "path" (below "/1.2") and its fields. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<Map<String, String>> heartbeats() {
        return new ArrayList<>(heartbeats);
    }

    /** Current bindings, deviceToken -> empId. */
    public synchronized Map<String, String> bindings() {
        return new LinkedHashMap<>(bindings);
    }

    /** Saved uploads: the uploadUrl and id parts plus "fileName", "contentType" and "file" (saved path). */
    public synchronized List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<Map<String, String>> reviews() {
        return new ArrayList<>(reviews);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();

        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        List<Part> parts = new ArrayList<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parts = parseMultipart(contentType, body);
            for (Part part : parts) {
                if (part.fileName == null) fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }

        Map<String, String> request = new LinkedHashMap<>();
        request.put("method", exchange.getRequestMethod());
        request.put("path", path);
        request.putAll(fields);
        requests.add(request);

        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            sendError(exchange, 401, "Unauthorized");
            return;
        }
        Integer failure = failures.remove(path);
        if (failure != null) {
            sendError(exchange, failure, "Failure requested for " + path);
            return;
        }

        Object answer = json("result", true);
        switch (path) {
            case "/devices/register" -> registrations.add(fields);
            case "/devices/heartbeat" -> {
                // Only acknowledged, with no body
                heartbeats.add(fields);
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            case "/devices/bind" -> bindings.put(fields.get("deviceToken"), fields.get("empId"));
            case "/devices/unbind" -> answer = json("result", bindings.remove(fields.get("deviceToken")) != null);
            case "/uploads" -> answer = upload(fields, parts);
            case "/reviews" -> reviews.add(fields);
            case "/menu" -> answer = json("menu", menuItems, "vendor", vendor);
            default -> {
                sendError(exchange, 404, "Not found: " + path);
                return;
            }
        }
        send(exchange, 200, answer);
    }

    /** Saves the file part and answers the page's callback: uploadUrl + "('" + id or saved name + "')". */
    private Map<String, Object> upload(Map<String, String> fields, List<Part> parts) throws IOException {
        Part file = null;
        for (Part part : parts) {
            if (part.fileName != null) file = part;
        }
        if (file == null) return json("errorCode", 1, "message", "No file part");
        String id = fields.get("id");
        uploadDir.mkdirs();
        File saved = new File(uploadDir, (id != null ? id + "-" : "") + new File(file.fileName).getName());
        Files.write(saved.toPath(), file.data);

        Map<String, String> upload = new LinkedHashMap<>(fields);
        upload.put("fileName", file.fileName);
        upload.put("contentType", file.contentType);
        upload.put("file", saved.getPath());
        uploads.add(upload);

        String uploadUrl = fields.get("uploadUrl");
        String callback = uploadUrl == null ? null : uploadUrl + "('" + (id != null ? id : saved.getName()) + "')";
        return json("callback", callback, "errorCode", 0, "message", "OK");
    }

    /** A JSON object from keys and values in turn, keeping their order. */
    private static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return json;
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        send(exchange, status, json("error", json("code", status, "message", message)));
    }

    private void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            into.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Splits a multipart/form-data body on its boundary; ISO-8859-1 keeps the bytes as they are. */
    private static List<Part> parseMultipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        List<Part> parts = new ArrayList<>();
        for (String chunk : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            // The preamble and the closing "--" hold no headers.
            if (split < 0) continue;
            Part part = new Part();
            for (String header : chunk.substring(0, split).trim().split("\r\n")) {
                String lower = header.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(header, "name");
                    part.fileName = param(header, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = header.substring("content-type:".length()).trim();
                }
            }
            // The CRLF before the next boundary belongs to the delimiter, not to the data.
            String data = chunk.substring(split + 4, Math.max(split + 4, chunk.length() - 2));
            part.data = data.getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
        }
        return parts;
    }

    private static String param(String header, String key) {
        Matcher matcher = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(header);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }
}
