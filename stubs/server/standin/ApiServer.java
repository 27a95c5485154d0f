// Stand-in for the app's backend (not served here): a local HTTP server on 127.0.0.1 for runs and tests.
package standin;

import com.google.gson.Gson;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's endpoints under /api/v3/ (ApiClient) and /v1/ (ApiNotiClient). Form fields come
 * from the query string and from an url-encoded POST body; any other body is passed whole under
 * {@link #RAW_BODY} (the parts of a multipart body also join the form). A known endpoint answers 200 with JSON
 * (or plain text when it returns a String, a PNG image when it returns bytes); an unknown one answers 404.
 */
public final class ApiServer {

    /** One endpoint: takes the posted fields, returns what is written back. */
    public interface Endpoint {
        Object handle(Map<String, String> form) throws Exception;
    }

    /** What an endpoint returns to answer nothing: the connection closes, as when the network fails. */
    public static final Object NO_ANSWER = new Object();

    /** An answer for {@link #answer}: 500, a server error. */
    public static final Endpoint SERVER_ERROR = form -> {
        throw new IllegalStateException("server error");
    };

    /** Key under which a body that is not url-encoded form (e.g. a JSON array) reaches the endpoint. */
    public static final String RAW_BODY = "_body";

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Endpoint> answers = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a store loaded from dataFile. */
    public static ApiServer start(int port, Path dataFile) throws IOException {
        Store store = Store.load(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ApiServer server = new ApiServer(http, store);
        new Endpoints(store).register(server);
        new AdFreeEndpoints(store).register(server);
        new PeopleEndpoints(store).register(server);
        new QuizEndpoints(store).register(server);
        new StudyEndpoints(store).register(server);
        new TestsEndpoints(store).register(server);
        new AlertsEndpoints(store).register(server);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    /** An endpoint of ApiClient: /api/v3/name. */
    void api(String name, Endpoint endpoint) {
        routes.put("/api/v3/" + name, endpoint);
    }

    /** An endpoint of ApiNotiClient: /v1/name. */
    void noti(String name, Endpoint endpoint) {
        routes.put("/v1/" + name, endpoint);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ , the value for the app's "api.base" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * For a test: until {@link #restore()}, the endpoint name (of ApiClient or ApiNotiClient; "*" for
     * every one) answers what the given one returns (500 when it throws, nothing for {@link #NO_ANSWER})
     * in place of its own answer.
     */
    public void answer(String name, Endpoint endpoint) {
        answers.put(name, endpoint);
    }

    /** Every endpoint answers its own answer again. */
    public void restore() {
        answers.clear();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Endpoint endpoint = answers.getOrDefault(exchange.getRequestURI().getPath().replaceFirst(".*/", ""), answers.getOrDefault("*", routes.get(exchange.getRequestURI().getPath())));
            if (endpoint == null) {
                reply(exchange, 404, "text/plain", "no such endpoint");
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, form);
            } else if (!body.isEmpty()) {
                form.put(RAW_BODY, body);
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseParts(raw, contentType, form);
                }
            }
            String text;
            boolean json;
            try {
                Object result = endpoint.handle(form);
                if (result == NO_ANSWER) {
                    return;
                }
                if (result instanceof byte[]) {
                    reply(exchange, 200, "image/png", (byte[]) result);
                    return;
                }
                json = !(result instanceof String);
                text = json ? gson.toJson(result) : (String) result;
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e));
                return;
            }
            reply(exchange, 200, json ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8", text);
        } catch (IOException e) {
            // The client went away (or the server is stopping); nothing left to answer.
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Multipart parts join the form: a text part under its name, a file part Base64-encoded under its name. */
    private static void parseParts(byte[] body, String contentType, Map<String, String> form) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (start < 0 || !name.find() || name.start() > start) {
                continue;
            }
            byte[] value = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, start).contains("filename=");
            form.put(name.group(1), file ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        reply(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Runs the server alone: ApiServer [port] [data file]; defaults 8080 and stubs/data.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/data.json");
        ApiServer server = start(port, dataFile);
        System.out.println("Server stand-in at " + server.baseUrl() + " (data " + dataFile + ")");
    }
}
