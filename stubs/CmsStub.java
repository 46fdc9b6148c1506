// A stand-in for the CMS server, which cannot be had: a small HTTP server on 127.0.0.1 that serves the
// REST endpoints of app.network.api.ContentApi and UserApi from the data files in stubs/data (read from
// the class path), issuing and checking tokens, filtering, sorting and paging for real, and serving the
// placeholder images that the settings' media URLs point at. Only the JDK's HTTP server and Gson.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class CmsStub {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String PLACEHOLDER = "placeholder.png";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private final JsonArray pages = load("/pages.json", "pages").getAsJsonArray();
    private final JsonArray posts = load("/posts.json", "posts").getAsJsonArray();
    private final JsonArray categories = load("/categories.json", "categories").getAsJsonArray();
    private final JsonArray tags = load("/tags.json", "tags").getAsJsonArray();
    private final JsonArray apps = load("/apps.json", "apps").getAsJsonArray();
    private final JsonObject settings = load("/settings.json", "settings").getAsJsonObject();

    private CmsStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cms-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static CmsStub start(int port) {
        try {
            CmsStub stub = new CmsStub(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of the API, ending with a slash: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        CmsStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
        // the server's dispatcher thread is not a daemon: the process keeps running until killed
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveMedia(ex, path);
                return;
            }
            if (!path.startsWith("/api/")) {
                notFound(ex);
                return;
            }
            String route = path.substring("/api/".length());
            if (route.equals("master-token") && method.equals("GET")) {
                String token = HexFormat.of().formatHex(bytes(24));
                tokens.add(token);
                json(ex, 200, object("token", token));
                return;
            }
            String token = bearer(ex);
            if (token == null) {
                json(ex, 401, object("message", "Unauthorized"));
                return;
            }
            Map<String, String> q = query(ex);
            List<String> seg = Arrays.stream(route.split("/")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
            String head = seg.isEmpty() ? "" : seg.get(0);
            if (method.equals("GET") && seg.size() == 1) {
                switch (head) {
                    case "settings": json(ex, 200, settings()); return;
                    case "get-latest-timestamp": json(ex, 200, timestamp()); return;
                    case "pages": json(ex, 200, pages); return;
                    case "posts": json(ex, 200, postList(q)); return;
                    case "categories": json(ex, 200, categories); return;
                    case "tags": json(ex, 200, tagList(q)); return;
                    default: break;
                }
            }
            if (method.equals("GET") && seg.size() == 2 && (head.equals("pages") || head.equals("posts"))) {
                JsonObject record = byId(head.equals("pages") ? pages : posts, seg.get(1));
                if (record == null) notFound(ex); else json(ex, 200, record);
                return;
            }
            if (method.equals("POST") && seg.size() == 2 && head.equals("user")) {
                if (seg.get(1).equals("logout")) {
                    tokens.remove(token);
                    JsonObject out = new JsonObject();
                    out.addProperty("status", 1);
                    out.addProperty("message", "Logged out");
                    json(ex, 200, out);
                    return;
                }
                if (seg.get(1).equals("user-app")) {
                    json(ex, 200, userApps(body(ex)));
                    return;
                }
            }
            notFound(ex);
        } catch (RuntimeException e) {
            json(ex, 500, object("message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** The token of a valid "Authorization: Bearer TOKEN" header, else null. */
    private String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String token = auth.substring(7).trim();
        return tokens.contains(token) ? token : null;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonObject settings() {
        JsonObject out = settings.deepCopy();
        out.addProperty("aws_url", "http://127.0.0.1:" + port() + "/media");
        return out;
    }

    /** The newest createdAt of all pages and posts, in epoch milliseconds. */
    private JsonObject timestamp() {
        long newest = 0;
        for (JsonArray records : List.of(pages, posts)) {
            for (JsonElement e : records) newest = Math.max(newest, createdAt(e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("timestamp", newest);
        return out;
    }

    private JsonObject postList(Map<String, String> q) {
        List<JsonObject> matching = new ArrayList<>();
        Predicate<JsonObject> filter = post -> true;
        String search = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        if (!search.isEmpty()) filter = filter.and(p -> str(p, "title").toLowerCase(Locale.ROOT).contains(search));
        Set<String> cats = idSet(q.get("filter[category]"));
        if (!cats.isEmpty()) filter = filter.and(p -> hasAny(p.get("categories"), cats));
        Set<String> tagIds = idSet(q.get("filter[post_tag]"));
        if (!tagIds.isEmpty()) filter = filter.and(p -> hasAny(p.get("tags"), tagIds));
        if ("1".equals(q.get("filter[is_featured]"))) filter = filter.and(p -> featured(p) == 1);
        String author = q.get("author");
        if (author != null && !author.isEmpty()) {
            filter = filter.and(p -> p.get("authorData") != null && p.get("authorData").isJsonObject()
                    && author.equals(str(p.getAsJsonObject("authorData"), "id")));
        }
        for (JsonElement e : posts) if (filter.test(e.getAsJsonObject())) matching.add(e.getAsJsonObject());

        Comparator<JsonObject> newestFirst = Comparator.comparingLong(CmsStub::createdAt).reversed();
        String sorting = q.getOrDefault("sorting", "desc");
        if (sorting.equals("asc")) matching.sort(Comparator.comparingLong(CmsStub::createdAt));
        else if (sorting.equals("featured")) matching.sort(Comparator.comparingInt((JsonObject p) -> -featured(p)).thenComparing(newestFirst));
        else matching.sort(newestFirst);

        JsonObject out = new JsonObject();
        out.add("listposts", page(matching, num(q.get("skip"), 0), num(q.get("limit"), 20)));
        JsonArray attributes = new JsonArray();
        attributes.add(attribute("category", "Category", "category.png", matching, "categories"));
        attributes.add(attribute("post_tag", "Tag", "tag.png", matching, "tags"));
        // The listed posts' own attributes, each with the terms that those posts give it.
        Map<String, JsonObject> own = new LinkedHashMap<>();
        for (JsonObject p : matching) {
            if (p.get("attributesData") == null || !p.get("attributesData").isJsonArray()) continue;
            for (JsonElement e : p.getAsJsonArray("attributesData")) {
                JsonObject data = e.getAsJsonObject();
                addTerms(own.computeIfAbsent(str(data, "id"),
                        id -> attribute(id, str(data, "label"), str(data, "attributeIconName"), List.of(), "")),
                        data.get("terms"), "label");
            }
        }
        own.values().forEach(attributes::add);
        out.add("attributes", attributes);
        return out;
    }

    /** A filter attribute whose values are the distinct terms (categories or tags) of the given posts. */
    private static JsonObject attribute(String id, String label, String icon, List<JsonObject> posts, String key) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("label", label);
        out.addProperty("icon_name", icon);
        out.add("values", new JsonArray());
        for (JsonObject p : posts) addTerms(out, p.get(key), "name");
        return out;
    }

    /** Adds each term that the attribute's values lack yet: its id, and its name read under nameKey. */
    private static void addTerms(JsonObject attribute, JsonElement terms, String nameKey) {
        if (terms == null || !terms.isJsonArray()) return;
        JsonArray values = attribute.getAsJsonArray("values");
        Set<String> known = new HashSet<>();
        values.forEach(v -> known.add(str(v.getAsJsonObject(), "id")));
        for (JsonElement t : terms.getAsJsonArray()) {
            JsonObject term = t.getAsJsonObject();
            if (!known.add(str(term, "id"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(term, "id"));
            v.addProperty("name", str(term, nameKey));
            values.add(v);
        }
    }

    private JsonObject tagList(Map<String, String> q) {
        String search = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : tags) {
            JsonObject tag = e.getAsJsonObject();
            if (str(tag, "name").toLowerCase(Locale.ROOT).contains(search)) matching.add(tag);
        }
        JsonObject out = new JsonObject();
        out.add("tagsList", page(matching, num(q.get("skip"), 0), num(q.get("limit"), Integer.MAX_VALUE)));
        return out;
    }

    private JsonObject userApps(String body) {
        JsonObject request = new JsonObject();
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) request = parsed.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // an unreadable body asks for the defaults
        }
        int pageNo = Math.max(1, intOf(request, "page", 1));
        int limit = intOf(request, "limit", 20);
        if (limit <= 0) limit = 20;
        List<JsonObject> all = new ArrayList<>();
        apps.forEach(e -> all.add(e.getAsJsonObject()));
        JsonObject out = new JsonObject();
        out.add("apps", page(all, (long) (pageNo - 1) * limit, limit));
        out.addProperty("total", all.size());
        return out;
    }

    private void serveMedia(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data = name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") ? mediaFile(name) : null;
        if (data == null) {
            name = PLACEHOLDER;
            data = mediaFile(name);
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private byte[] mediaFile(String name) {
        byte[] cached = media.get(name);
        if (cached != null) return cached;
        try (InputStream in = CmsStub.class.getResourceAsStream("/media/" + name)) {
            if (in == null) return null;
            byte[] data = in.readAllBytes();
            media.put(name, data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static JsonElement load(String resource, String key) {
        try (InputStream in = CmsStub.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing class path resource " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get(key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonArray page(List<JsonObject> items, long skip, int limit) {
        JsonArray out = new JsonArray();
        long from = Math.max(0, skip);
        long to = Math.min(items.size(), from + Math.max(0, limit));
        for (long i = from; i < to; i++) out.add(items.get((int) i));
        return out;
    }

    private static JsonObject byId(JsonArray records, String id) {
        for (JsonElement e : records) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasAny(JsonElement terms, Set<String> ids) {
        if (terms == null || !terms.isJsonArray()) return false;
        for (JsonElement t : terms.getAsJsonArray()) {
            if (t.isJsonObject() && ids.contains(str(t.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    private static Set<String> idSet(String list) {
        if (list == null) return Set.of();
        return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
    }

    private static int featured(JsonObject p) {
        return intOf(p, "isFeatured", 0);
    }

    private static long createdAt(JsonObject record) {
        String value = str(record, "createdAt");
        try {
            return value.isEmpty() ? 0 : Instant.parse(value).toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int num(String value, int fallback) {
        try {
            return value == null || value.isBlank() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        json(ex, 404, object("message", "Not found"));
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] data = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
