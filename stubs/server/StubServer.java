/*
 * Answers the app's HTTP calls on one loopback server: handle routes each request by path, every
 * reply goes out through sendBytes, and handle turns an exception into a 500 reply and closes the
 * exchange. Accounts and tokens are shared maps: an account must be paid through pay, then login
 * stores a token for it and drops its older one, and paidAccount maps the X-User-Token header back
 * to a paid account before data, EPG, YouTube and CR list requests are answered, else 401. load
 * parses each data file once and keeps it, so later edits on disk are not seen.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands in for the app's server, which is not here: the account server (register, log in, card
 * payment, config, notice, locale), the data hosts (live, catch-up and VOD data by registered key,
 * EPG by channel and day, HLS playlists, images, subtitles, APKs, the update list, the YouTube
 * resolver), the CR channel list, the CR-VOD API and a translation service. One HTTP server on
 * loopback (the JDK's com.sun.net.httpserver) serves it all from the small data set in
 * stubs/server/data, working out pages, filters, searches and dates from each request. It answers
 * any host: the app reaches it through HostUtil's setting (system property ultra.server).
 * <p>
 * Accounts live in memory and start unpaid: login answers -3 (unpaid) for them, and card payment
 * is refused. Only POST /test/pay (id, days), a path the app never calls, makes an account paid.
 */
public final class StubServer {
    public static final String DATA_DIR = "stubs/server/data";
    private static final String TOKEN_HEADER = "X-User-Token";
    private static final long HOUR = 3600;

    private final HttpServer http;
    private final File dir;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> files = new ConcurrentHashMap<>();

    private static final class Account {
        String id;
        String ps;
        String devId;
        long paidUntil;
    }

    private StubServer(File dir, int port) throws IOException {
        this.dir = dir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on a free loopback port, serving the data set at stubs/server/data.
     */
    public static StubServer start() throws IOException {
        return start(new File(DATA_DIR), 0);
    }

    public static StubServer start(File dataDir, int port) throws IOException {
        return new StubServer(dataDir, port);
    }

    /**
     * The base url, such as http://127.0.0.1:40123: the value for the ultra.server setting.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /**
     * Runs the server alone: java server.StubServer [port] [data dir].
     */
    public static void main(String[] args) throws IOException {
        StubServer s = start(new File(args.length > 1 ? args[1] : DATA_DIR), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            if (path.equals("/api/endpoint")) {
                account(ex, params(body(ex)));
            } else if (path.equals("/test/pay")) {
                pay(ex, params(body(ex)));
            } else if (path.equals("/api/data")) {
                data(ex);
            } else if (path.equals("/api/youtube")) {
                youtube(ex, query);
            } else if (path.startsWith("/dvr/mt9txb8x/epg/")) {
                epg(ex, path);
            } else if (path.startsWith("/dvr/hls/")) {
                send(ex, 200, "application/vnd.apple.mpegurl", catchupPlaylist());
            } else if (path.startsWith("/hls/live/")) {
                send(ex, 200, "application/vnd.apple.mpegurl", livePlaylist());
            } else if (path.startsWith("/hls/vod/")) {
                vodPlaylist(ex, path);
            } else if (path.equals("/hls/seg.ts")) {
                sendBytes(ex, 200, "video/mp2t", segment());
            } else if (path.matches("/static/ug2ydw78/[^/]+/update\\.json")) {
                json(ex, 200, load("update.json").toString());
            } else if (path.equals("/list/ghjnvq5o/cr.json")) {
                if (paidAccount(ex) != null) {
                    json(ex, 200, load("cr.json").toString());
                } else {
                    json(ex, 401, "{}");
                }
            } else if (path.startsWith("/api/vod/") || path.equals("/api/actors")) {
                crVod(ex, path, query);
            } else if (path.equals("/translate_a/single")) {
                translate(ex, query.containsKey("q") ? query : params(body(ex)));
            } else if (path.startsWith("/img/") || path.startsWith("/apk/") || path.startsWith("/subs/")) {
                staticFile(ex, path);
            } else {
                json(ex, 404, "{}");
            }
        } catch (Exception e) {
            json(ex, 500, "{\"msg\":" + new Gson().toJson(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    // ---- accounts ----

    private void account(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonObject config = load("config.json").getAsJsonObject();
        JsonObject out = new JsonObject();
        String act = form.getOrDefault("act", "");
        String id = form.getOrDefault("id", "");
        String ps = form.getOrDefault("ps", "");
        String devId = form.getOrDefault("dev_id", "");
        Account a = accounts.get(id);
        switch (act) {
            case "reg":
                if (id.isEmpty() && ps.isEmpty()) {
                    a = deviceAccount(devId);
                    if (a == null) {
                        a = newAccount(String.valueOf(80000000 + accounts.size() + 1),
                                String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)), devId);
                    }
                } else if (id.isEmpty() || ps.isEmpty()) {
                    out.addProperty("code", -9);
                    out.addProperty("msg", "Account and password are both needed.");
                    break;
                } else if (a == null) {
                    a = newAccount(id, ps, devId);
                } else if (!a.ps.equals(ps)) {
                    out.addProperty("code", -7);
                    out.addProperty("msg", "This account exists already.");
                    break;
                }
                out.addProperty("code", 0);
                out.addProperty("id", a.id);
                out.addProperty("ps", a.ps);
                out.addProperty("paid", paid(a));
                break;
            case "login":
                if (id.isEmpty()) {
                    out.addProperty("code", -5);
                    out.addProperty("msg", "This device has no account yet.");
                } else if (a == null || !a.ps.equals(ps)) {
                    out.addProperty("code", -9);
                    out.addProperty("msg", "Wrong account or password.");
                } else if (!paid(a)) {
                    out.addProperty("code", -3);
                    out.addProperty("msg", "Account " + a.id + " is unpaid or its time has run out.");
                    out.addProperty("expire", 0);
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.values().remove(a.id);
                    tokens.put(token, a.id);
                    long now = System.currentTimeMillis();
                    out.addProperty("code", 0);
                    out.addProperty("token", token);
                    out.addProperty("token_expire", now / 1000 + 2 * HOUR);
                    out.addProperty("ser_id", "SER-" + a.id);
                    out.addProperty("expire", (a.paidUntil - now + 86_399_999L) / 86_400_000L);
                    out.add("hosts", config.get("data_hosts"));
                    out.add("vod_hosts", config.get("vod_hosts"));
                }
                break;
            case "card":
                out.addProperty("code", -3);
                out.addProperty("msg", "This card can't be used: payment refused.");
                break;
            case "config":
                out.addProperty("code", 0);
                out.add("imgs", config.get("imgs"));
                break;
            case "notice":
                out = config.getAsJsonObject("notice").deepCopy();
                out.addProperty("code", 0);
                break;
            case "locale":
                if (id.equals(tokens.get(form.getOrDefault("token", "")))) {
                    out.addProperty("code", 0);
                    out.add("address", config.get("address"));
                } else {
                    out.addProperty("code", -9);
                }
                break;
            default:
                out.addProperty("code", -1);
                out.addProperty("msg", "unknown act " + act);
        }
        json(ex, 200, out.toString());
    }

    private Account newAccount(String id, String ps, String devId) {
        Account a = new Account();
        a.id = id;
        a.ps = ps;
        a.devId = devId;
        accounts.put(id, a);
        return a;
    }

    private Account deviceAccount(String devId) {
        for (Account a : accounts.values()) {
            if (!devId.isEmpty() && devId.equals(a.devId)) {
                return a;
            }
        }
        return null;
    }

    private static boolean paid(Account a) {
        return a.paidUntil > System.currentTimeMillis();
    }

    /**
     * Test-only: pays an existing account for the given days (30 when not given).
     */
    private void pay(HttpExchange ex, Map<String, String> form) throws IOException {
        Account a = accounts.get(form.getOrDefault("id", ""));
        if (a == null) {
            json(ex, 404, "{\"code\":-9}");
            return;
        }
        int days = Integer.parseInt(form.getOrDefault("days", "30"));
        a.paidUntil = System.currentTimeMillis() + days * 86_400_000L;
        json(ex, 200, "{\"code\":0}");
    }

    private Account paidAccount(HttpExchange ex) {
        String id = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst(TOKEN_HEADER)));
        Account a = id == null ? null : accounts.get(id);
        return a != null && paid(a) ? a : null;
    }

    // ---- data hosts ----

    private void data(HttpExchange ex) throws IOException {
        if (paidAccount(ex) == null) {
            json(ex, 401, "{}");
            return;
        }
        JsonObject req = JsonParser.parseString(body(ex)).getAsJsonObject();
        String key = req.get("key").getAsString();
        JsonObject p = req.has("params") ? req.getAsJsonObject("params") : new JsonObject();
        switch (key) {
            case "1-1-4":
                json(ex, 200, load("live.json").toString());
                break;
            case "1-1-8":
                JsonObject chals = load("catchup.json").getAsJsonObject().deepCopy();
                for (JsonElement c : chals.getAsJsonArray("data")) {
                    c.getAsJsonObject().remove("programmes");
                }
                json(ex, 200, chals.toString());
                break;
            case "1-1-13":
                json(ex, 200, vod(load("vod.json").getAsJsonObject(), p).toString());
                break;
            default:
                json(ex, 404, "{}");
        }
    }

    /**
     * The VOD API: categories, tags, a filtered, sorted page of a category, or one movie's detail.
     */
    private static JsonObject vod(JsonObject db, JsonObject p) {
        String get = str(p, "get");
        JsonObject data = new JsonObject();
        if (get.equals("category")) {
            data.add("category", db.get("category"));
        } else if (get.equals("tag")) {
            data = db.getAsJsonObject("tag");
        } else if (get.equals("detail")) {
            JsonObject m = movie(db, str(p, "id"));
            data.add("detail", m == null ? new JsonObject() : detail(m));
        } else {
            List<String[]> conds = new ArrayList<>();
            for (JsonElement c : p.has("conditions") ? p.getAsJsonArray("conditions") : new JsonArray()) {
                JsonObject o = c.getAsJsonObject();
                conds.add(new String[]{str(o, "field"), str(o, "op"), str(o, "value")});
            }
            List<String[]> orders = new ArrayList<>();
            for (JsonElement c : p.has("orderby") ? p.getAsJsonArray("orderby") : new JsonArray()) {
                JsonObject o = c.getAsJsonObject();
                orders.add(new String[]{str(o, "field"), str(o, "order")});
            }
            data = page(db, str(p, "category"), conds, orders, num(str(p, "page"), 1), num(str(p, "number"), 20));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject page(JsonObject db, String category, List<String[]> conds, List<String[]> orders, int page, int number) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if (inCategory(db, m, category) && matches(m, conds)) {
                found.add(m);
            }
        }
        Comparator<JsonObject> order = null;
        for (String[] o : orders) {
            Comparator<JsonObject> c = Comparator.comparing((JsonObject m) -> sortKey(m, o[0]));
            c = "desc".equalsIgnoreCase(o[1]) ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            found.sort(order);
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * number);
        for (int i = from; i < found.size() && i < from + number; i++) {
            JsonObject m = found.get(i);
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "title", "img", "subtitles"}) {
                item.add(k, m.get(k));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("list", list);
        return data;
    }

    /**
     * No category (or 0) means all; else the movie's category or a child of it.
     */
    private static boolean inCategory(JsonObject db, JsonObject m, String category) {
        if (category.isEmpty() || category.equals("0")) {
            return true;
        }
        String own = str(m, "category");
        if (own.equals(category)) {
            return true;
        }
        for (JsonElement e : db.getAsJsonArray("category")) {
            JsonObject k = e.getAsJsonObject();
            if (str(k, "id").equals(own) && str(k, "pid").equals(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters: "like" with % wildcards (case-blind), "in" a comma list, else equal.
     */
    private static boolean matches(JsonObject m, List<String[]> conds) {
        for (String[] c : conds) {
            String v = str(m, c[0]);
            boolean ok;
            if (c[1].equalsIgnoreCase("like")) {
                String re = ("\\Q" + c[2].toLowerCase(Locale.ROOT) + "\\E").replace("%", "\\E.*\\Q");
                ok = v.toLowerCase(Locale.ROOT).matches(re);
            } else if (c[1].equalsIgnoreCase("in")) {
                ok = List.of(c[2].split(",")).contains(v);
            } else {
                ok = v.equals(c[2]);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static Comparable sortKey(JsonObject m, String field) {
        String v = str(m, field);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private static JsonObject movie(JsonObject db, String id) {
        for (JsonElement e : db.getAsJsonArray("movies")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject detail(JsonObject m) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"title", "language", "area", "director", "content", "actor", "subtitles", "year", "img", "long", "url"}) {
            d.add(k, m.get(k));
        }
        return d;
    }

    /**
     * The CR-VOD API: the same answers as the VOD API, from query parameters.
     */
    private void crVod(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        JsonObject db = load("crvod.json").getAsJsonObject();
        if (path.equals("/api/actors")) {
            json(ex, 200, db.get("actors").toString());
            return;
        }
        JsonObject p = new JsonObject();
        p.addProperty("get", path.substring("/api/vod/".length()));
        p.addProperty("id", q.getOrDefault("id", ""));
        p.addProperty("category", q.getOrDefault("category", ""));
        p.addProperty("page", q.getOrDefault("page", "1"));
        p.addProperty("number", q.getOrDefault("number", "20"));
        JsonArray conds = new JsonArray();
        for (String f : new String[]{"area", "language", "year", "letter", "title"}) {
            String v = q.getOrDefault(f, "");
            if (!v.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("field", f);
                c.addProperty("op", f.equals("letter") || f.equals("title") ? "like" : "=");
                c.addProperty("value", f.equals("letter") || f.equals("title") ? "%" + v + "%" : v);
                conds.add(c);
            }
        }
        p.add("conditions", conds);
        JsonObject order = new JsonObject();
        order.addProperty("field", "ctime");
        order.addProperty("order", "desc");
        JsonArray orders = new JsonArray();
        orders.add(order);
        p.add("orderby", orders);
        json(ex, 200, vod(db, p).toString());
    }

    /**
     * EPG of a catch-up channel for one day (yyyy.MM.dd): one programme an hour, in turn from
     * the channel's list, shifting by a place each day.
     */
    private void epg(HttpExchange ex, String path) throws IOException {
        if (paidAccount(ex) == null) {
            json(ex, 401, "{}");
            return;
        }
        String[] parts = path.substring("/dvr/mt9txb8x/epg/".length()).split("/");
        JsonObject chal = null;
        for (JsonElement e : load("catchup.json").getAsJsonObject().getAsJsonArray("data")) {
            if (parts.length == 2 && str(e.getAsJsonObject(), "channelId").equals(parts[0])) {
                chal = e.getAsJsonObject();
            }
        }
        LocalDate day;
        try {
            day = LocalDate.parse(parts[parts.length - 1].replace(".json", ""), DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        } catch (DateTimeParseException e) {
            day = null;
        }
        if (chal == null || day == null) {
            json(ex, 404, "{}");
            return;
        }
        JsonArray titles = chal.getAsJsonArray("programmes");
        long start = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonArray list = new JsonArray();
        for (int h = 0; h < 24; h++) {
            JsonObject item = new JsonObject();
            item.addProperty("title", titles.get((int) ((h + day.toEpochDay()) % titles.size())).getAsString());
            item.addProperty("begin", start + h * HOUR);
            item.addProperty("end", start + (h + 1) * HOUR);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        json(ex, 200, out.toString());
    }

    /**
     * A live playlist whose three 10 s segments move on with the clock.
     */
    private static String livePlaylist() {
        long seq = System.currentTimeMillis() / 10_000;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
        for (int i = 0; i < 3; i++) {
            sb.append("#EXTINF:10.0,\n/hls/seg.ts?n=").append(seq + i).append('\n');
        }
        return sb.toString();
    }

    /**
     * A catch-up playlist of the last seven days to this hour, an hour a segment, each with its
     * date and time, so a programme's range can be cut from it.
     */
    private static String catchupPlaylist() {
        long hourNow = System.currentTimeMillis() / 1000 / HOUR;
        long first = hourNow - 7 * 24;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3600\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long h = first; h < hourNow; h++) {
            sb.append("#EXT-X-PROGRAM-DATE-TIME:").append(Instant.ofEpochSecond(h * HOUR)).append('\n');
            sb.append("#EXTINF:3600.0,\n/hls/seg.ts?t=").append(h * HOUR).append('\n');
        }
        return sb.toString();
    }

    /**
     * A movie's playlist: /hls/vod/N.m3u8 lasts N seconds, in segments of up to a minute.
     */
    private static void vodPlaylist(HttpExchange ex, String path) throws IOException {
        int seconds = num(path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", ""), 0);
        if (seconds <= 0) {
            json(ex, 404, "{}");
            return;
        }
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:60\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int t = 0; t < seconds; t += 60) {
            sb.append("#EXTINF:").append(Math.min(60, seconds - t)).append(".0,\n/hls/seg.ts?t=").append(t).append('\n');
        }
        send(ex, 200, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString());
    }

    /**
     * One MPEG-TS null packet: a segment with no picture.
     */
    private static byte[] segment() {
        byte[] b = new byte[188];
        b[0] = 0x47;
        b[1] = 0x1f;
        b[2] = (byte) 0xff;
        b[3] = 0x10;
        return b;
    }

    /**
     * Resolves a YouTube page (its v parameter) to the stream the data set names.
     */
    private void youtube(HttpExchange ex, Map<String, String> q) throws IOException {
        if (paidAccount(ex) == null) {
            json(ex, 401, "{}");
            return;
        }
        String v = params(java.net.URI.create(q.getOrDefault("url", "")).getRawQuery()).getOrDefault("v", "");
        JsonElement stream = load("youtube.json").getAsJsonObject().get(v);
        if (stream == null) {
            json(ex, 404, "{}");
            return;
        }
        JsonObject out = new JsonObject();
        out.add("url", stream);
        json(ex, 200, out.toString());
    }

    /**
     * Translates each line of q into tl by the data set's dictionary (a line without an entry
     * stays as it is), answering in the shape of Google's translate_a/single with dt=t.
     */
    private void translate(HttpExchange ex, Map<String, String> q) throws IOException {
        String tl = q.getOrDefault("tl", "en");
        JsonObject all = load("translations.json").getAsJsonObject();
        JsonObject dict = all.has(tl) ? all.getAsJsonObject(tl)
                : all.has(tl.split("-")[0]) ? all.getAsJsonObject(tl.split("-")[0]) : new JsonObject();
        String[] lines = q.getOrDefault("q", "").split("\n", -1);
        JsonArray segments = new JsonArray();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].isEmpty() && i == lines.length - 1) {
                break;
            }
            String end = i < lines.length - 1 ? "\n" : "";
            JsonElement t = dict.get(lines[i]);
            JsonArray seg = new JsonArray();
            seg.add((t == null ? lines[i] : t.getAsString()) + end);
            seg.add(lines[i] + end);
            seg.add((String) null);
            seg.add((String) null);
            seg.add(1);
            segments.add(seg);
        }
        JsonArray out = new JsonArray();
        out.add(segments);
        out.add((String) null);
        out.add(q.getOrDefault("sl", "auto"));
        json(ex, 200, out.toString());
    }

    private void staticFile(HttpExchange ex, String path) throws IOException {
        File f = new File(dir, path).getCanonicalFile();
        if (!f.getPath().startsWith(dir.getCanonicalPath()) || !f.isFile()) {
            json(ex, 404, "{}");
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".srt") ? "text/plain; charset=utf-8"
                : "application/vnd.android.package-archive";
        sendBytes(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- helpers ----

    private JsonElement load(String name) throws IOException {
        JsonElement e = files.get(name);
        if (e == null) {
            e = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
            files.put(name, e);
        }
        return e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        sendBytes(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
