package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the broadcaster's content API, which can't be had here. A small HTTP server on
 * localhost that answers the paths the app builds from the JSON files in stubs/data.
 *
 * stubs/data/routes.txt maps a method and a path template to a data file, one route a line:
 * {@code GET /api/{lang}/epg/{area_code}.json epg.json}. The placeholders of the matched path, and
 * {base} (this server's address), are filled into the file before it is sent. A route whose file
 * is "-" answers 200 with an empty body. Every request is recorded for tests to read.
 */
public class ContentServer implements AutoCloseable {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([a-z_]+)\\}");

    private final Path dataDir;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> overrides = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public ContentServer() throws IOException {
        this(findDataDir(), 0);
    }

    public ContentServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(dataDir.resolve("routes.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 3 && !parts[0].startsWith("#")) {
                routes.add(new Route(parts[0], parts[1], parts[2]));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on stubs/data at the port of the app's api_base_url setting, which names this machine. */
    public static ContentServer forApp(android.content.Context context) throws IOException {
        java.net.URI base = java.net.URI.create(context.getString(jp.or.evnedor.nhkworld.tv.R.string.api_base_url));
        return new ContentServer(findDataDir(), base.getPort());
    }

    /** stubs/data, looked up from the working directory (the project root under Maven). */
    static Path findDataDir() {
        Path dir = Paths.get("stubs", "data").toAbsolutePath();
        return Files.isDirectory(dir) ? dir : Paths.get("..", "stubs", "data").toAbsolutePath();
    }

    /** The server's root, for example http://127.0.0.1:40123/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers a data file with other content, for example a stopped service, until cleared. */
    public void override(String file, String json) {
        overrides.put(file, json);
    }

    public void clearOverrides() {
        overrides.clear();
    }

    /** "METHOD path?query" of every request so far, and the body of each POST after a tab. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String record = method + " " + path + (query == null ? "" : "?" + query);
        if ("POST".equals(method) || "PUT".equals(method)) {
            try (InputStream in = exchange.getRequestBody()) {
                record += "\t" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        requests.add(record);

        int status = 404;
        byte[] body = ("{\"error\":\"no route for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        for (Route route : routes) {
            Map<String, String> values = route.match(method, path);
            if (values == null) {
                continue;
            }
            values.put("base", baseUrl());
            String text = route.file.equals("-") ? "" : overrides.containsKey(route.file)
                    ? overrides.get(route.file)
                    : new String(Files.readAllBytes(dataDir.resolve(route.file)), StandardCharsets.UTF_8);
            status = 200;
            body = fill(text, values).getBytes(StandardCharsets.UTF_8);
            break;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Replaces each {name} that values holds; other braces are left as they are. */
    static String fill(String text, Map<String, String> values) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String value = values.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final String file;

        Route(String method, String template, String file) {
            this.method = method;
            this.file = file;
            StringBuilder regex = new StringBuilder();
            Matcher m = PLACEHOLDER.matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]*?)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }

        Map<String, String> match(String method, String path) {
            if (!this.method.equals(method)) {
                return null;
            }
            Matcher m = pattern.matcher(path);
            if (!m.matches()) {
                return null;
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) {
                values.put(names.get(i), m.group(i + 1));
            }
            return values;
        }
    }
}
