// Stand-in for the app's vendor REST server (and the JSON tree of its remote database), which can't be had.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A small working replacement of the server the app talks to, bound to 127.0.0.1. It keeps in
 * memory, per user, what it is sent (member, records of every type, mhs, ranges, alarms, doctors,
 * caregivers, mails, uploads), checks the plain password (pwdOrigin) on login and the
 * X-API-ACCESSTOKEN token on the calls that carry one, and answers in the app's envelope
 * {result, message_cd, message, data}. Error codes are those of the app's StringUtils. It also
 * serves the web pages under /svc/portal/ and a JSON tree at /{path}.json (remote database),
 * and the socket.io server of the hospital/doctor link under /socket.io/ (see the end).
 * Start: {@code new ElvasenseServer(0).start()} (0 = a free port), or main(port [tree.json]).
 */
public class ElvasenseServer {

    static final String ERROR_DATA_DUPLICATE = "E001", ERROR_DATA_NOT_EXIST = "E002",
            ERROR_DATA_MANDATORY_NOT_EXIST = "E004", ERROR_NO_ID = "E101", ERROR_PW = "E102",
            ERROR_SYSTEM_INVALID_AUTH = "E901";
    /** Record types; each is also its path and JSON key. */
    static final List<String> TYPES = Arrays.asList("glucose", "food", "body", "bp", "exercise", "chole", "medicine", "ketone", "spo");
    /** The number columns of each record type's rows, which the app reads back from every row; absent ones are 0. */
    static final Map<String, List<String>> NUMBERS = new HashMap<>();
    static {
        String[][] numbers = {{"glucose", "glucose"}, {"food", "food_amt"}, {"body", "body_val", "bmi", "rate_fat", "rate_muscle"},
                {"bp", "systolic_bp", "minimal_bp", "pulse"}, {"exercise", "exercise_len"}, {"chole", "ldl_amt", "hdl_amt", "total_amt"},
                {"medicine", "medicine_amt"}, {"ketone", "ketone_val"}, {"spo", "spo_val"}};
        for (String[] n : numbers) NUMBERS.put(n[0], Arrays.asList(n).subList(1, n.length));
    }
    static final String[][] DRUGS = {{"100001", "Metformin"}, {"100002", "Glimepiride"}, {"100003", "Sitagliptin"},
            {"100004", "Pioglitazone"}, {"100005", "Dapagliflozin"}};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final AtomicInteger seq = new AtomicInteger(1000);
    /** userid -> member fields (the plain password under "password"). */
    public final Map<String, JsonObject> members = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** userid -> kind (record type, mhs, range, alarm, doctor, caregiver, mail, upload, collect) -> rows. */
    public final Map<String, Map<String, List<JsonObject>>> data = new HashMap<>();
    public final List<JsonObject> alerts = new ArrayList<>();
    public JsonElement tree = new JsonObject();

    public ElvasenseServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.createContext("/socket.io/", this::socketProxy);
        http.setExecutor(threads);
    }

    public ElvasenseServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
        synchronized (threads) {
            // netty's graceful shutdown waits seconds; let it finish off the caller's thread
            if (socket != null) new Thread(socket::stop).start();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        ElvasenseServer s = new ElvasenseServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) s.tree = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        s.start();
        System.out.println("Server stand-in on " + s.url() + " (set -Delvasense.server.url=" + s.url() + ")");
    }

    // ---- plumbing ----

    private static class Reply extends RuntimeException {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.addProperty("message_cd", "0000");
        r.addProperty("message", "");
        r.add("data", gson.toJsonTree(data));
        return json(200, r);
    }

    private Reply fail(int status, String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "fail");
        r.addProperty("message_cd", code);
        r.addProperty("message", message);
        return json(status, r);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            route(ex, body);
            reply = fail(404, ERROR_DATA_NOT_EXIST, "no such path");
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = fail(400, "E005", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            try {
                q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return q;
    }

    private JsonObject obj(byte[] body) {
        JsonElement e = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private List<JsonObject> rows(String userid, String kind) {
        return data.computeIfAbsent(userid, k -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JsonObject find(String userid, String kind, int seqNo) {
        for (JsonObject r : rows(userid, kind)) if (r.get("seq").getAsInt() == seqNo) return r;
        return null;
    }

    /** The user the call's token belongs to; a missing or unknown token fails with ERROR_SYSTEM_INVALID_AUTH. */
    private String user(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("X-API-ACCESSTOKEN");
        String userid = t == null ? null : tokens.get(t);
        if (userid == null || !members.containsKey(userid)) throw fail(401, ERROR_SYSTEM_INVALID_AUTH, "invalid access token");
        return userid;
    }

    private String issueToken(String userid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userid);
        return t;
    }

    // ---- records ----

    /** Stores a new row of the kind (a record type, mhs, range or alarm) with its own seq, active, its absent numbers 0. */
    public JsonObject insert(String userid, String kind, JsonObject item) {
        JsonObject r = item.deepCopy();
        r.remove("num");
        for (String column : NUMBERS.getOrDefault(kind, new ArrayList<>()))
            if (!r.has(column) || r.get(column).isJsonNull()) r.addProperty(column, 0);
        r.addProperty("seq", seq.incrementAndGet());
        r.addProperty("userid", userid);
        setStatus(r, kind, 1);
        r.addProperty("update_dt", now());
        rows(userid, kind).add(r);
        return r;
    }

    private JsonObject insertResult(JsonObject stored, JsonObject item) {
        JsonObject res = new JsonObject();
        res.add("seq", stored.get("seq"));
        res.add("num", item.has("num") ? item.get("num") : JsonNull.INSTANCE);
        return res;
    }

    /** Merges the item into the row with its seq (delete: marks it inactive); status 0 = done, 1 = no such row. */
    private JsonObject change(String userid, String kind, JsonObject item, boolean delete) {
        JsonObject r = find(userid, kind, item.get("seq").getAsInt());
        if (r != null) {
            if (delete) setStatus(r, kind, 0);
            else for (Map.Entry<String, JsonElement> e : item.entrySet())
                if (!e.getKey().equals("seq") && !e.getKey().equals("num")) r.add(e.getKey(), e.getValue());
            r.addProperty("update_dt", now());
        }
        JsonObject res = new JsonObject();
        res.add("seq", item.get("seq"));
        res.addProperty("status", r == null ? 1 : 0);
        return res;
    }

    /** Record types carry their status as a string ("1" active, "0" deleted), ranges and alarms as a number. */
    private static void setStatus(JsonObject r, String kind, int status) {
        if (TYPES.contains(kind)) r.addProperty(kind + "_status", String.valueOf(status));
        else r.addProperty(kind + "_status", status);
    }

    private boolean active(JsonObject r, String kind) {
        return !r.has(kind + "_status") || r.get(kind + "_status").getAsInt() == 1;
    }

    private static String dateField(String type) {
        return type.equals("food") || type.equals("exercise") || type.equals("medicine") ? type + "_dt" : "measure_dt";
    }

    private static long epoch(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- routes ----

    private void route(HttpExchange ex, byte[] body) throws IOException {
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (p.endsWith(".json")) database(m, p, body);
        if (p.startsWith("/svc/portal/")) portal(ex, p.substring("/svc/portal/".length()));
        if (p.endsWith("/v1/caregivers")) caregiver(ex);
        if (p.endsWith("/1.0/alert")) alert(ex, obj(body));
        if (!p.startsWith("/svc/api/")) return;
        p = p.substring("/svc/api/".length());
        if (p.equals("users/auth/token")) auth(ex, m, obj(body));
        if (p.startsWith("users/ids/userid/")) {
            JsonObject r = new JsonObject();
            r.addProperty("exist_yn", members.containsKey(p.substring("users/ids/userid/".length())) ? "Y" : "N");
            throw ok(r);
        }
        if (p.equals("users/person/member")) member(ex, m, obj(body));
        if (p.equals("users/person/member_forgot")) forgot(obj(body));
        if (p.equals("support/pdf/renew") || p.equals("support/csv/renew")) report(p.contains("pdf"), obj(body));
        if (p.equals("support/sms")) sms(obj(body));
        if (p.equals("email/send")) {
            JsonObject r = new JsonObject();
            r.addProperty("status", "success");
            r.addProperty("message_cd", "0000");
            r.addProperty("message", "sent to " + str(obj(body), "to"));
            mail(str(obj(body), "to"), "mail", obj(body));
            throw json(200, r);
        }
        if (p.equals("language")) {
            String lang = ex.getRequestHeaders().getFirst("Accept-Language");
            throw ok(lang == null ? "en" : lang.split("[,;-]")[0]);
        }
        if (p.equals("users/person/drug") && m.equals("GET")) throw ok(drugs(null));
        if (p.equals("users/person/glucose") && ex.getRequestHeaders().getFirst("X-API-ACCESSTOKEN") == null) {
            JsonObject b = obj(body);
            for (JsonElement g : arr(b, "glucose")) insert(str(b, "userid"), "collect", g.getAsJsonObject());
            throw json(200, b);
        }
        String userid = user(ex);
        if (p.equals("users/person/drug")) throw ok(drugs(userid));
        if (p.equals("users/person/member_password")) {
            members.get(userid).addProperty("password", str(obj(body), "pwOri"));
            throw ok(null);
        }
        if (p.equals("users/person/member_supplies")) {
            JsonObject b = obj(body), mem = members.get(userid);
            for (String count : new String[]{"cnt_strip", "cnt_blood_needle"}) if (b.has(count)) mem.add(count, b.get(count));
            mem.addProperty("update_dt", now());
            throw ok(null);
        }
        if (p.equals("users/person/mhcs")) lists(userid, "mhs", "mhcs", m, obj(body));
        if (p.equals("users/person/range") || p.equals("users/person/alarm")) lists(userid, p.substring(13), p.substring(13), m, obj(body));
        if (p.equals("users/person/sync_c2s")) syncUp(userid, obj(body));
        if (p.equals("users/person/sync_s2c2")) syncDown(userid, obj(body));
        if (p.equals("users/person/management_care")) manageNote(userid, obj(body));
        if (p.equals("users/person/glucose") && m.equals("GET")) glucoseList(userid, query(ex));
        if (p.equals("support/cert/do_upload")) upload(ex, userid, body);
        if (p.equals("elvasense/doctor")) doctor(userid, m, m.equals("GET") ? new JsonObject() : obj(body));
        if (p.startsWith("users/person/") && TYPES.contains(p.substring(13))) records(userid, p.substring(13), m, obj(body));
    }

    private void auth(HttpExchange ex, String m, JsonObject b) {
        if (m.equals("DELETE")) {
            String t = ex.getRequestHeaders().getFirst("X-API-ACCESSTOKEN");
            if (t == null || tokens.remove(t) == null) throw fail(401, ERROR_SYSTEM_INVALID_AUTH, "invalid access token");
            throw ok(null);
        }
        JsonObject mem = members.get(str(b, "userid"));
        if (mem == null) throw fail(400, ERROR_NO_ID, "no such user");
        if (!String.valueOf(str(b, "pwdOrigin")).equals(str(mem, "password"))) throw fail(400, ERROR_PW, "wrong password");
        JsonObject r = new JsonObject();
        r.addProperty("userid", str(b, "userid"));
        r.addProperty("accesstoken", issueToken(str(b, "userid")));
        r.addProperty("valid_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 30L * 86400000));
        throw ok(r);
    }

    private void member(HttpExchange ex, String m, JsonObject b) {
        if (m.equals("POST")) {
            String userid = str(b, "userid");
            if (userid == null || str(b, "password") == null) throw fail(400, ERROR_DATA_MANDATORY_NOT_EXIST, "userid and password needed");
            if (members.containsKey(userid)) throw fail(400, ERROR_DATA_DUPLICATE, "user exists");
            JsonObject mem = b.deepCopy();
            String plain = signUpPassword(str(b, "pwdDb"));
            if (plain != null) mem.addProperty("password", plain);
            mem.remove("pwdDb");
            mem.addProperty("update_dt", now());
            members.put(userid, mem);
            JsonObject r = new JsonObject();
            r.addProperty("userid", userid);
            r.addProperty("accesstoken", issueToken(userid));
            r.addProperty("valid_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 30L * 86400000));
            throw ok(r);
        }
        String userid = user(ex);
        JsonObject mem = members.get(userid);
        if (m.equals("GET")) {
            JsonObject r = mem.deepCopy();
            r.remove("password");
            r.addProperty("mhcs_yn", rows(userid, "mhs").isEmpty() ? "N" : "Y");
            JsonArray alarms = new JsonArray();
            for (JsonObject a : rows(userid, "alarm")) alarms.add(a);
            r.add("alarm", alarms);
            throw ok(r);
        }
        if (m.equals("DELETE")) {
            members.remove(userid);
            data.remove(userid);
            tokens.values().removeIf(userid::equals);
            throw ok(null);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (!e.getKey().equals("userid") && !e.getKey().equals("password")) mem.add(e.getKey(), e.getValue());
        mem.addProperty("update_dt", now());
        throw ok(null);
    }

    private void forgot(JsonObject b) {
        JsonObject mem = members.get(str(b, "userid"));
        if (mem == null) throw fail(400, ERROR_NO_ID, "no such user");
        String pw = Integer.toString(100000 + seq.incrementAndGet() * 7919 % 900000);
        mem.addProperty("password", pw);
        mail(str(b, "userid"), "mail", b);
        JsonObject r = new JsonObject();
        r.addProperty("password", pw);
        throw ok(r);
    }

    // ---- sign-up: the password and the SMS code ----

    /** The key and IV strings the app encrypts the sign-up body's pwdDb with (JoinActivity, LoginPresenterImp). */
    static final String PWD_DB_KEY = "YOUR_AES_KEY", PWD_DB_IV = "YOUR_AES_IV";

    /**
     * The sign-up password in plain, for the login check (pwdOrigin): the body's "password" is RSA
     * for a private key the code doesn't hold, so it is read from pwdDb (AES/CBC, key the SHA-256
     * of the key string, IV the first 16 bytes of the SHA-256 of the IV string). Null when absent.
     */
    static String signUpPassword(String pwdDb) {
        if (pwdDb == null || pwdDb.isEmpty()) return null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha.digest(PWD_DB_KEY.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha.digest(PWD_DB_IV.getBytes(StandardCharsets.UTF_8)), 16)));
            return new String(c.doFinal(Base64.getDecoder().decode(pwdDb)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends the app's certification code to the phone: kept as the number's message (kind "sms"). */
    private void sms(JsonObject b) {
        if (str(b, "mobileno") == null || str(b, "mobileno").isEmpty() || str(b, "certno") == null || str(b, "certno").isEmpty())
            throw fail(400, ERROR_DATA_MANDATORY_NOT_EXIST, "mobileno and certno needed");
        throw ok(mail(str(b, "mobileno"), "sms", b));
    }

    private JsonObject mail(String to, String kind, JsonObject b) {
        JsonObject stored = insert(to == null ? "" : to, kind, b);
        JsonObject r = new JsonObject();
        r.add("seq", stored.get("seq"));
        return r;
    }

    private JsonObject drugs(String userid) {
        JsonArray all = new JsonArray(), recent = new JsonArray();
        for (String[] d : DRUGS) all.add(drug(d[0], d[1]));
        if (userid != null) {
            List<JsonObject> taken = new ArrayList<>(rows(userid, "medicine"));
            taken.sort((a, c) -> String.valueOf(str(c, "medicine_dt")).compareTo(String.valueOf(str(a, "medicine_dt"))));
            List<String> seen = new ArrayList<>();
            for (JsonObject r : taken)
                if (active(r, "medicine") && !seen.contains(str(r, "medicine_code"))) {
                    seen.add(str(r, "medicine_code"));
                    recent.add(drug(str(r, "medicine_code"), str(r, "medicine_name")));
                }
        }
        JsonObject r = new JsonObject();
        r.add("drugs", all);
        r.add("recent", recent);
        return r;
    }

    private static JsonObject drug(String code, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("name", name);
        return d;
    }

    /** POST/PUT/DELETE of a record type: items under the type's key. */
    private void records(String userid, String type, String m, JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(b, type)) {
            JsonObject item = e.getAsJsonObject();
            out.add(m.equals("POST") ? insertResult(insert(userid, type, item), item) : change(userid, type, item, m.equals("DELETE")));
        }
        JsonObject r = new JsonObject();
        r.add(type, out);
        throw ok(r);
    }

    /** POST/PUT of mhs, range or alarm rows under the given key; alarm replies carry strings. */
    private void lists(String userid, String kind, String key, String m, JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(b, key)) {
            JsonObject item = e.getAsJsonObject(), res;
            if (m.equals("POST") || !item.has("seq")) res = insertResult(insert(userid, kind, item), item);
            else res = change(userid, kind, item, false);
            if (kind.equals("alarm") && m.equals("PUT")) res.addProperty("status", res.get("status").getAsString());
            if (kind.equals("alarm") && m.equals("POST")) res.addProperty("num", res.get("num").getAsString());
            out.add(res);
        }
        JsonObject r = new JsonObject();
        r.add(key, out);
        throw ok(r);
    }

    /** App to server: per kind, insert_list / update_list / delete_list. */
    private void syncUp(String userid, JsonObject b) {
        JsonObject r = new JsonObject();
        List<String> kinds = new ArrayList<>(TYPES);
        kinds.add(0, "mhs");
        for (String kind : kinds) {
            JsonObject k = b.has(kind) && b.get(kind).isJsonObject() ? b.getAsJsonObject(kind) : null;
            JsonArray ins = new JsonArray(), upd = new JsonArray(), del = new JsonArray();
            JsonArray items = new JsonArray();
            for (JsonElement e : arr(k, "insert_list")) if (e.getAsJsonObject().has("mhcs")) items.addAll(arr(e.getAsJsonObject(), "mhcs")); else items.add(e);
            for (JsonElement e : items) ins.add(insertResult(insert(userid, kind, e.getAsJsonObject()), e.getAsJsonObject()));
            for (JsonElement e : arr(k, "update_list")) upd.add(change(userid, kind, e.getAsJsonObject(), false));
            for (JsonElement e : arr(k, "delete_list")) del.add(change(userid, kind, e.getAsJsonObject(), true));
            JsonObject res = new JsonObject();
            res.add("insert_result", ins);
            res.add("update_result", upd);
            res.add("delete_result", del);
            r.add(kind, res);
        }
        throw ok(r);
    }

    /** Server to app: rows the app lacks (insert), holds (update) and holds but were deleted (delete). */
    private void syncDown(String userid, JsonObject b) {
        JsonObject r = new JsonObject(), user = members.get(userid).deepCopy();
        user.remove("password");
        r.add("user_info", user);
        for (String kind : new String[]{"range", "alarm"}) {
            JsonArray a = new JsonArray();
            for (JsonObject row : rows(userid, kind)) a.add(row);
            r.add(kind + "_infos", a);
        }
        List<String> kinds = new ArrayList<>(TYPES);
        kinds.add(0, "mhs");
        for (String kind : kinds) {
            List<Integer> held = new ArrayList<>();
            for (JsonElement e : arr(b, kind + "_infos")) held.add(e.getAsInt());
            JsonArray ins = new JsonArray(), upd = new JsonArray(), del = new JsonArray();
            for (JsonObject row : rows(userid, kind)) {
                boolean has = held.contains(row.get("seq").getAsInt());
                if (active(row, kind)) (has ? upd : ins).add(row);
                else if (has) del.add(row);
            }
            JsonObject res = new JsonObject();
            res.add("insert_list", ins);
            res.add("update_list", upd);
            if (!kind.equals("mhs")) res.add("delete_list", del);
            r.add(kind + "_infos", res);
        }
        throw ok(r);
    }

    /** The user's active records of the asked types, newest first, paged by offset and req_count. */
    private void manageNote(String userid, JsonObject b) {
        Map<String, String> codes = new LinkedHashMap<>();
        String[] c = {"gc", "fd", "bd", "bp", "ec", "ch", "md", "ketone", "spo"};
        for (int i = 0; i < c.length; i++) codes.put(c[i], TYPES.get(i));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement t : arr(b, "reqTypes")) {
            String type = codes.get(t.getAsString());
            if (type == null) continue;
            for (JsonObject row : rows(userid, type))
                if (active(row, type)) {
                    JsonObject n = new JsonObject();
                    n.add("serverSeq", row.get("seq"));
                    n.addProperty("seq", row.get("seq").getAsInt());
                    n.addProperty("date", epoch(str(row, dateField(type))));
                    n.addProperty("resultType", t.getAsString());
                    n.add("memo", row.get("memo"));
                    if (type.equals("glucose")) {
                        n.add("gcType", row.get("event_cd"));
                        n.add("gcValue", row.get("glucose"));
                        n.add("gcUnit", row.get("glucose_unit"));
                    }
                    all.add(n);
                }
        }
        all.sort((a, x) -> Long.compare(x.get("date").getAsLong(), a.get("date").getAsLong()));
        int offset = b.has("offset") ? b.get("offset").getAsInt() : 0, count = b.has("req_count") ? b.get("req_count").getAsInt() : all.size();
        List<JsonObject> page = all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + count));
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.addProperty("message_cd", "0000");
        r.addProperty("offset", offset);
        r.addProperty("req_count", count);
        r.addProperty("res_count", page.size());
        r.add("data", gson.toJsonTree(page));
        throw json(200, r);
    }

    private void glucoseList(String userid, Map<String, String> q) {
        long start = q.containsKey("measure_dt_start") ? Long.parseLong(q.get("measure_dt_start")) : Long.MIN_VALUE;
        long end = q.containsKey("measure_dt_end") ? Long.parseLong(q.get("measure_dt_end")) : Long.MAX_VALUE;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(userid, "glucose")) {
            long t = epoch(str(row, "measure_dt"));
            if (active(row, "glucose") && t >= start && t <= end && (q.get("event_cd") == null || q.get("event_cd").equals(str(row, "event_cd")))) {
                JsonObject g = row.deepCopy();
                g.addProperty("measure_dt", t);
                g.addProperty("seq", str(row, "seq"));
                out.add(g);
            }
        }
        boolean asc = "asc".equalsIgnoreCase(q.get("sort_type"));
        out.sort((a, x) -> asc ? Long.compare(a.get("measure_dt").getAsLong(), x.get("measure_dt").getAsLong())
                : Long.compare(x.get("measure_dt").getAsLong(), a.get("measure_dt").getAsLong()));
        int total = out.size();
        String n = q.get("req_count");
        if (n != null && n.matches("\\d+")) out = out.subList(0, Math.min(out.size(), Integer.parseInt(n)));
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.addProperty("message_cd", "0000");
        r.addProperty("total_count", total);
        r.addProperty("res_count", out.size());
        r.add("data", gson.toJsonTree(out));
        throw json(200, r);
    }

    /** The shared report as a file: a PDF or CSV of the rows the app sends. */
    private void report(boolean pdf, JsonObject b) {
        List<String> lines = new ArrayList<>();
        JsonObject u = b.has("user_info") ? b.getAsJsonObject("user_info") : new JsonObject();
        lines.add("userid,username,start_dt,end_dt,unit");
        lines.add(str(u, "userid") + "," + str(u, "username") + "," + str(b, "start_dt") + "," + str(b, "end_dt") + "," + str(b, "unit"));
        lines.add("measure_dt,type,value,memo");
        for (JsonElement e : arr(b, "data")) {
            JsonObject d = e.getAsJsonObject();
            lines.add(str(d, "measure_dt") + "," + str(d, "event_cd") + "," + str(d, "glucose") + "," + str(d, "memo"));
        }
        for (JsonElement e : arr(b, "list")) {
            JsonObject d = e.getAsJsonObject();
            lines.add(str(d, "measure_dt") + "," + str(d, "type") + "," + str(d, "value") + "," + str(d, "memo"));
        }
        if (!pdf) throw new Reply(200, "text/csv", String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        for (String l : lines) doc.add(new Paragraph(l));
        doc.close();
        throw new Reply(200, "application/pdf", out.toByteArray());
    }

    /** Multipart upload: keeps each part's name, file name and size. */
    private void upload(HttpExchange ex, String userid, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int i = type.indexOf("boundary=");
        if (i < 0) throw fail(400, ERROR_DATA_MANDATORY_NOT_EXIST, "multipart body needed");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject item = new JsonObject();
        for (String part : text.split("--" + type.substring(i + 9).replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"")) continue;
            String headers = part.substring(0, head), content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                item.addProperty("filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                item.addProperty("size", content.length());
            } else item.addProperty(name, content);
        }
        throw ok(insert(userid, "upload", item));
    }

    private void doctor(String userid, String m, JsonObject b) {
        if (m.equals("POST")) {
            JsonObject d = insert(userid, "doctor", b);
            d.addProperty("status", 1);
            throw json(200, envelope(str(d, "manager_id")));
        }
        if (m.equals("DELETE")) {
            boolean removed = rows(userid, "doctor").removeIf(d -> String.valueOf(str(d, "manager_id")).equals(str(b, "manager_id")));
            if (!removed) throw fail(400, ERROR_DATA_NOT_EXIST, "no such doctor");
            throw json(200, envelope(str(b, "manager_id")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : rows(userid, "doctor")) list.add(d);
        throw ok(list);
    }

    private JsonObject envelope(String data) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "success");
        r.addProperty("message_cd", "0000");
        r.addProperty("message", "");
        r.addProperty("data", data);
        return r;
    }

    private void caregiver(HttpExchange ex) {
        String userid = user(ex);
        Map<String, String> q = query(ex);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"email", "nickname", "relationship"}) c.addProperty(k, q.get(k));
        c.addProperty("name", q.get("nickname"));
        c.addProperty("status", "invited");
        JsonObject stored = insert(userid, "caregiver", c);
        c.addProperty("id", stored.get("seq").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        r.add("data", c);
        throw json(200, r);
    }

    private void alert(HttpExchange ex, JsonObject b) {
        if (ex.getRequestHeaders().getFirst("X-API-KEY") == null) throw fail(401, ERROR_SYSTEM_INVALID_AUTH, "api key needed");
        JsonObject a = b.deepCopy();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        a.addProperty("id", seq.incrementAndGet());
        a.addProperty("reading", str(b, "reading"));
        a.addProperty("status", "open");
        a.addProperty("deleted", "false");
        a.addProperty("created", time);
        a.addProperty("modified", time);
        alerts.add(a);
        throw json(201, a);
    }

    /** The remote database's JSON tree: GET reads the value at the path, PUT replaces it. */
    private void database(String m, String p, byte[] body) {
        List<String> path = new ArrayList<>();
        for (String s : p.substring(0, p.length() - 5).split("/")) if (!s.isEmpty()) path.add(s);
        if (m.equals("PUT")) {
            JsonElement value = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (path.isEmpty()) tree = value;
            else {
                JsonElement at = tree;
                for (String s : path.subList(0, path.size() - 1)) {
                    if (!at.getAsJsonObject().has(s)) at.getAsJsonObject().add(s, new JsonObject());
                    at = at.getAsJsonObject().get(s);
                }
                at.getAsJsonObject().add(path.get(path.size() - 1), value);
            }
            throw json(200, value);
        }
        JsonElement at = tree;
        for (String s : path) {
            if (at.isJsonObject() && at.getAsJsonObject().has(s)) at = at.getAsJsonObject().get(s);
            else if (at.isJsonArray() && s.matches("\\d+") && Integer.parseInt(s) < at.getAsJsonArray().size()) at = at.getAsJsonArray().get(Integer.parseInt(s));
            else at = JsonNull.INSTANCE;
        }
        throw json(200, at);
    }

    private void portal(HttpExchange ex, String page) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (page.startsWith("terms/")) {
            String lang = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Language"));
            h.append("Terms</title></head><body><h1>Terms: ").append(page.substring(6)).append("</h1><p>Language: ").append(lang).append("</p>");
        } else if (page.startsWith("daumpostcode/")) {
            h.append("Address search</title></head><body><form onsubmit=\"window.GmateHealthcare.postMessage(zip.value, main.value, extra.value); return false;\">")
                    .append("<input id=\"zip\" name=\"zip\"><input id=\"main\" name=\"main\"><input id=\"extra\" name=\"extra\"><button>OK</button></form>");
        } else if (page.startsWith("notice")) {
            h.append("Notice</title></head><body><h1>Notice</h1><ul>");
            for (JsonObject n : rows("", "notice")) h.append("<li>").append(str(n, "title")).append("</li>");
            h.append("</ul>");
        } else return;
        throw new Reply(200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- socket.io: the hospital/doctor link (netty-socketio, Engine.IO 3 as the app's client speaks) ----

    /** hospitalidx -> hospital, hospitalno, addr1, addr2, img, terms. */
    public final Map<String, Map<String, String>> hospitals = new HashMap<>();
    /** doctor e-mail -> doctorsocket, firstname, lastname, hospitalidx, hospital, ..., img, terms. */
    public final Map<String, Map<String, String>> physicians = new HashMap<>();
    /** Started by the first /socket.io/ request. */
    private SocketIOServer socket;
    /** The HTTP port's threads: a socket.io long poll waits on one while the other calls go on. */
    private final ExecutorService threads = Executors.newCachedThreadPool();

    /**
     * The socket.io server listens on a loopback port of its own, polling only; the HTTP port hands
     * /socket.io/ on to it, so the app reaches REST and socket on the one server URL.
     */
    private SocketIOServer socketServer() throws IOException {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setPort(free.getLocalPort());
        }
        config.setTransports(Transport.POLLING);
        SocketIOServer io = new SocketIOServer(config);
        io.addEventListener("getHospitalInfo", Map.class, (client, m, ack) -> info(client, m, "setHospitalInfo", hospitals.get(text(m, "hospitalidx")), "0006"));
        io.addEventListener("getDoctorInfo", Map.class, (client, m, ack) -> {
            Map<String, String> d = physicians.get(text(m, "doctorid"));
            info(client, m, "setDoctorInfo", d != null && text(m, "doctorsocket").equals(d.get("doctorsocket")) ? d : null, "0003");
        });
        io.addEventListener("agreePolicy", Map.class, (client, m, ack) -> agree(client, m));
        return io;
    }

    private static String text(Map<?, ?> m, String key) {
        return m.get(key) == null ? "" : String.valueOf(m.get(key));
    }

    /** Answers an info request from the user's token: "0002" when it is not the user's, the missing code when unknown. */
    private synchronized void info(SocketIOClient client, Map<?, ?> m, String event, Map<String, String> found, String missing) {
        Map<String, String> reply = new LinkedHashMap<>();
        String userid = text(m, "userid");
        if (!userid.equals(tokens.get(text(m, "token"))) || !members.containsKey(userid)) reply.put("code", "0002");
        else if (found == null) reply.put("code", missing);
        else {
            reply.putAll(found);
            reply.put("code", "0000");
            client.set("userid", userid);
        }
        client.sendEvent(event, reply);
    }

    /** Links the user shown the info on this connection with the hospital or doctor; "0005" for an unknown id. */
    private synchronized void agree(SocketIOClient client, Map<?, ?> m) {
        String userid = text(m, "userid");
        boolean known = userid.equals(client.get("userid"))
                && (hospitals.containsKey(text(m, "hospitalidx")) || physicians.containsKey(text(m, "doctorid")));
        if (known) {
            JsonObject link = new JsonObject();
            for (String k : new String[]{"hospitalidx", "doctorid", "doctorsocket"}) link.addProperty(k, text(m, k));
            insert(userid, "link", link);
        }
        client.sendEvent("LinkedSuccess", java.util.Collections.singletonMap("code", known ? "0000" : "0005"));
    }

    private void socketProxy(HttpExchange ex) throws IOException {
        synchronized (threads) {
            if (socket == null) {
                socket = socketServer();
                socket.start();
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + socket.getConfiguration().getPort() + ex.getRequestURI()).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) c.setRequestProperty("Content-Type", type);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] reply = in == null ? new byte[0] : readAll(in);
        if (c.getContentType() != null) ex.getResponseHeaders().set("Content-Type", c.getContentType());
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }
}
