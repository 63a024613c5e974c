// Stand-in for the app's backend server: a small LoopBack-style REST server on loopback, in memory, seeded from seed.json.
package com.daltenex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendServer {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] MEETING_KEYS = {"meetingId", "title", "locationName", "creatorUserId", "calendarEventId",
            "locationPoint", "timestampStart", "type", "timestampEnd", "status", "description", "source", "matterId"};
    private static final String[] MEETING_FIELDS = {"title", "description", "locationName", "locationPoint", "creatorUserId",
            "calendarEventId", "type", "status", "source", "matterId", "timestampStart", "timestampEnd", "deviceId", "calendarId", "lat", "lng"};

    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> signatures = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, String> fileAcls = new HashMap<>();
    private Store store;
    private JsonObject company;
    private JsonArray places;
    private MockWebServer server;
    private String base;
    /** The Dropbox API stand-in served at the same address; set by start. */
    public DropboxApi dropbox;

    public String start() throws IOException {
        seed();
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (BackendServer.this) {
                    try {
                        return handle(request);
                    } catch (Exception e) {
                        return error(500, String.valueOf(e), "INTERNAL_ERROR");
                    }
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        return base;
    }

    /** The bytes stored under this storage key, as the bucket's owner reads them whatever their ACL. */
    public synchronized byte[] stored(String key) {
        return files.get(key);
    }

    /** How many requests reached the server. */
    public int requestCount() {
        return server.getRequestCount();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private void seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json is not on the class path");
        JsonObject seed;
        try {
            seed = resolve(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        } finally {
            in.close();
        }
        dropbox = new DropboxApi();
        company = seed.getAsJsonObject("company");
        places = seed.getAsJsonArray("places");
        store = new Store();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("keys").entrySet()) store.keys.put(e.getKey(), e.getValue().getAsString());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("data").entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) store.create(e.getKey(), row.getAsJsonObject());
        }
    }

    /** "@today+HH:mm" becomes that local time today and "@days-N" N days ago, both as UTC text. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolve(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("@today+")) {
            String[] hm = e.getAsString().substring(7).split(":");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return new JsonPrimitive(Store.iso(c.getTimeInMillis()));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("@days-")) {
            return new JsonPrimitive(Store.iso(System.currentTimeMillis() - Long.parseLong(e.getAsString().substring(6)) * DAY));
        }
        return e;
    }

    private MockResponse handle(RecordedRequest req) throws IOException {
        HttpUrl url = req.getRequestUrl();
        String method = req.getMethod();
        List<String> segs = new ArrayList<>(url.pathSegments());
        segs.remove("");
        String path = String.join("/", segs);
        byte[] bytes = req.getBody().readByteArray();
        String text = new String(bytes, StandardCharsets.UTF_8);

        if (path.startsWith("2/")) return dropbox.handle(path.substring(2), req.getHeader("Authorization"), req.getHeader("Dropbox-API-Arg"), bytes);
        if (path.endsWith("place/autocomplete/json")) return autocomplete(url.queryParameter("input"));
        if (path.startsWith("storage/")) return storage(method, path.substring(8), url.queryParameter("X-Amz-Signature"), bytes, req.getHeader("Content-Type"), req.getHeader("x-amz-acl"));
        if (method.equals("POST") && path.equals("upload")) {
            return json(200, store.create("Uploads", obj("size", bytes.length, "contentType", req.getHeader("Content-Type"), "timestampCreate", now())));
        }
        if (method.equals("POST") && path.equals("Users/login")) return login(body(text).getAsJsonObject(), req.getHeader("Origin"));
        if (method.equals("POST") && path.equals("Users/reset")) return reset(text, req.getHeader("Origin"));

        String token = url.queryParameter("access_token");
        if (token == null && req.getHeader("Authorization") != null) token = req.getHeader("Authorization").replaceFirst("^Bearer\\s+", "");
        Integer me = token == null ? null : tokens.get(token);
        if (me == null || store.byId("Users", me) == null) return error(401, "Authorization Required", "AUTHORIZATION_REQUIRED");

        JsonObject filter = filter(url);
        JsonElement body = body(text);
        List<String> ids = new ArrayList<>();
        StringBuilder route = new StringBuilder(method).append(' ');
        for (int i = 0; i < segs.size(); i++) {
            if (segs.get(i).matches("\\d+")) ids.add(segs.get(i));
            route.append(i > 0 ? "/" : "").append(segs.get(i).matches("\\d+") ? "{id}" : segs.get(i));
        }
        String id = ids.isEmpty() ? null : ids.get(0);
        switch (route.toString()) {
            case "GET Users":
                return json(200, users(Store.apply(store.all("Users"), filter)));
            case "GET Users/employees":
                return json(200, employees(url.queryParameter("userId") != null ? Integer.parseInt(url.queryParameter("userId")) : me));
            case "GET Users/{id}":
                return store.byId("Users", id) == null ? notFound("User", id) : json(200, pub(store.byId("Users", id)));
            case "PATCH Users/{id}":
            case "PUT Users/{id}":
                return patchUser(id, body.getAsJsonObject(), me);
            case "GET Meetings/meeting":
                return json(200, meetings(url.queryParameter("userId") != null ? url.queryParameter("userId") : String.valueOf(me),
                        url.queryParameter("startDate"), url.queryParameter("endDate")));
            case "POST Meetings/meeting":
                return addMeetings(list(body), me);
            case "PATCH Meetings/meeting":
                return classifyMeetings(list(body), me);
            case "PATCH MeetingMembers/{id}":
                return patchMember(id, body.getAsJsonObject());
            case "GET Matters/assigned":
                return assigned(url.queryParameter("email"), url.queryParameter("updatedAfter"));
            case "GET Matters/detail":
                return matterDetail(url.queryParameter("matterId"));
            case "GET GcmDetails":
                return json(200, Store.apply(gcmDetails(), filter));
            case "GET Clients":
                return json(200, clients(store.find("Clients", filter)));
            case "GET ContactTags/contacts":
                return json(200, Store.apply(clientContacts(), filter));
            case "POST Contacts":
                return json(200, addContacts(list(body), me));
            case "GET Calls":
                return json(200, Store.apply(store.all("Calls"), mine(filter, me)));
            case "POST Calls":
                return json(200, createAll("Calls", list(body), me));
            case "POST Calls/getCall":
                return json(200, getCalls(body.getAsJsonObject(), me));
            case "POST Calls/Classify":
                return json(200, classifyCalls(body.getAsJsonObject()));
            case "POST Timesheets/createTimesheet":
                return createTimesheet(list(body), me);
            case "POST Timesheets/day":
                return json(200, day(body.getAsJsonObject(), me));
            case "POST Timesheets/manualEntry":
                return manualEntry(body.getAsJsonObject(), me);
            case "POST Timesheets/submit":
                return submit(body, me);
            case "POST AppUsages":
                return json(200, addAppUsages(list(body), me));
            case "POST UserLocations":
                return json(200, addLocations(list(body), me));
            case "GET UserLocations/transitDetail":
                return json(200, transitDetail(url.queryParameter("userId") != null ? url.queryParameter("userId") : String.valueOf(me), url.queryParameter("timestamp")));
            case "POST PlaceEvents/classifyEvent":
                return json(200, classifyEvent(body.getAsJsonObject(), me));
            case "POST Attachments/generatePresignedUrl":
                return json(200, presign(body.getAsJsonObject(), me));
            case "POST matterTasks/{id}/matterTaskComments":
            case "POST MatterTasks/{id}/matterTaskComments":
                return addComment(id, body.getAsJsonObject(), me);
            default:
                return generic(method, segs, id, filter, body, me);
        }
    }

    /** LoopBack's built-in model routes for every collection named in seed.json's "keys". */
    private MockResponse generic(String method, List<String> segs, String id, JsonObject filter, JsonElement body, int me) {
        String c = segs.isEmpty() ? "" : segs.get(0);
        String op = segs.size() > 1 ? segs.get(1) : null;
        if (!store.has(c) || c.equals("Users") || segs.size() > 2) return error(404, "There is no method to handle " + method + " /" + String.join("/", segs), "NOT_FOUND");
        JsonObject where = filter.has("where") ? filter.getAsJsonObject("where") : null;
        if (op == null && method.equals("GET")) return json(200, store.find(c, filter));
        if (op == null && method.equals("POST")) return json(200, body.isJsonArray() ? createAll(c, list(body), me) : create(c, body.getAsJsonObject(), me));
        if ("count".equals(op) && method.equals("GET")) return json(200, obj("count", Store.apply(store.all(c), filter).size()));
        if ("findOne".equals(op) && method.equals("GET")) {
            List<JsonObject> found = store.find(c, filter);
            return found.isEmpty() ? notFound(c, null) : json(200, found.get(0));
        }
        if ("upsertWithWhere".equals(op) && method.equals("POST")) return json(200, store.upsert(c, where, body.getAsJsonObject()));
        if ("update".equals(op) && method.equals("POST")) return json(200, obj("count", store.update(c, where, body.getAsJsonObject())));
        if ("replaceOrCreate".equals(op) && (method.equals("POST") || method.equals("PUT"))) {
            JsonObject b = body.getAsJsonObject();
            JsonObject old = Store.present(b.get(store.key(c))) ? store.byId(c, b.get(store.key(c)).getAsString()) : null;
            if (old == null) return json(200, create(c, b, me));
            for (String k : new ArrayList<>(old.keySet())) old.remove(k);
            return json(200, Store.merge(old, b));
        }
        if (id != null && op.equals(id)) {
            JsonObject row = store.byId(c, id);
            if (method.equals("DELETE")) return json(200, obj("count", store.remove(c, id) ? 1 : 0));
            if (row == null) return notFound(c, id);
            if (method.equals("GET")) return json(200, row);
            if (method.equals("PATCH") || method.equals("PUT")) {
                JsonObject b = body.getAsJsonObject();
                b.remove(store.key(c));
                return json(200, Store.merge(row, b));
            }
        }
        return error(404, "There is no method to handle " + method + " /" + String.join("/", segs), "NOT_FOUND");
    }

    // ---- session

    private MockResponse login(JsonObject b, String origin) {
        String realm = tenant(origin);
        String name = str(b, "username") != null ? str(b, "username") : str(b, "email");
        String password = str(b, "password");
        if ((realm == null || realm.equalsIgnoreCase(str(company, "name"))) && name != null && password != null) {
            for (JsonObject u : store.all("Users")) {
                boolean match = name.equalsIgnoreCase(str(u, "username")) || name.equalsIgnoreCase(str(u, "email"));
                if (match && password.equals(str(u, "password")) && u.get("active").getAsBoolean() && !Store.present(u.get("deletedBy"))) {
                    String token = new BigInteger(320, random).toString(36);
                    tokens.put(token, u.get("id").getAsInt());
                    return json(200, obj("id", token, "ttl", 1209600, "created", now(), "userId", u.get("id"), "user", pub(u)));
                }
            }
        }
        return error(401, "login failed", "LOGIN_FAILED");
    }

    private MockResponse reset(String text, String origin) throws IOException {
        String realm = tenant(origin);
        if (realm != null && !realm.equalsIgnoreCase(str(company, "name"))) return json(400, obj("error", "Invalid Realm"));
        String email = null;
        for (String pair : text.split("&")) {
            if (pair.startsWith("email=")) email = URLDecoder.decode(pair.substring(6), "UTF-8").trim();
        }
        for (JsonObject u : store.all("Users")) {
            if (email != null && email.equalsIgnoreCase(str(u, "email")) && !Store.present(u.get("deletedBy"))) {
                u.addProperty("passwordResetRequested", now());
                return new MockResponse().setResponseCode(204);
            }
        }
        return json(404, obj("error", "Email not found"));
    }

    private String tenant(String origin) {
        try {
            String host = origin == null ? null : new URI(origin.trim()).getHost();
            return host == null || host.matches("[\\d.]+|localhost|\\[.*") ? null : host.split("\\.")[0];
        } catch (Exception e) {
            return null;
        }
    }

    private MockResponse patchUser(String id, JsonObject b, int me) {
        JsonObject u = store.byId("Users", id);
        if (u == null) return notFound("User", id);
        if (me != u.get("id").getAsInt() && store.byId("Users", me).get("roleId").getAsInt() != 3) {
            return error(401, "Authorization Required", "AUTHORIZATION_REQUIRED");
        }
        b.remove("id");
        b.remove("password");
        return json(200, pub(Store.merge(u, b)));
    }

    private JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    private List<JsonObject> users(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : rows) out.add(pub(u));
        return out;
    }

    private List<JsonObject> employees(int userId) {
        JsonObject u = store.byId("Users", userId);
        int role = u == null ? 1 : u.get("roleId").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : store.all("Users")) {
            boolean visible = role == 3 || x.get("id").getAsInt() == userId || (role == 2 && Store.eq(x.get("managerId"), new JsonPrimitive(userId)));
            if (visible && !Store.present(x.get("deletedBy"))) {
                out.add(obj("id", x.get("id"), "firstName", x.get("firstName"), "lastName", x.get("lastName"), "email", x.get("email"), "deletedBy", x.get("deletedBy")));
            }
        }
        return out;
    }

    // ---- meetings

    private List<JsonObject> meetings(String userId, String startDate, String endDate) {
        Long from = Store.time(startDate), to = Store.time(endDate);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.all("Meetings")) {
            Long s = Store.time(m.get("timestampStart")), e = Store.time(m.get("timestampEnd"));
            if (e == null) e = s;
            if ((from != null && e != null && e < from) || (to != null && s != null && s > to)) continue;
            boolean involved = Store.eq(m.get("creatorUserId"), new JsonPrimitive(userId));
            for (JsonObject mm : members(m)) involved |= Store.eq(mm.get("userId"), new JsonPrimitive(userId));
            if (involved) out.add(meetingOut(m, "meetingMembers"));
        }
        sortBy(out, "timestampStart");
        return out;
    }

    private List<JsonObject> members(JsonObject m) {
        return Store.apply(store.all("MeetingMembers"), obj("where", obj("meetingId", m.get("meetingId"))));
    }

    private JsonObject meetingOut(JsonObject m, String membersKey) {
        JsonObject o = new JsonObject();
        for (String k : MEETING_KEYS) o.add(k, m.has(k) ? m.get(k).deepCopy() : JsonNull.INSTANCE);
        o.add("matter", Store.present(m.get("matterId")) ? matterTree(m.get("matterId")) : JsonNull.INSTANCE);
        JsonArray list = new JsonArray();
        for (JsonObject mm : members(m)) {
            list.add(obj("email", mm.get("email"), "userId", mm.get("userId"), "meetingMemberId", mm.get("meetingMemberId"),
                    "status", mm.get("status"), "timestampStart", mm.get("timestampStart"), "timestampEnd", mm.get("timestampEnd")));
        }
        o.add(membersKey, list);
        return o;
    }

    private MockResponse addMeetings(List<JsonObject> body, int me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : body) {
            JsonObject m = given(b.get("meetingId")) ? store.byId("Meetings", b.get("meetingId").getAsString()) : null;
            boolean created = m == null;
            if (created) m = new JsonObject();
            for (String k : MEETING_FIELDS) {
                if (b.has(k)) m.add(k, b.get(k).deepCopy());
            }
            for (String k : new String[]{"timestampStart", "timestampEnd"}) {
                Long t = Store.time(m.get(k));
                if (t != null) m.addProperty(k, Store.iso(t));
            }
            if (!Store.present(m.get("creatorUserId"))) m.addProperty("creatorUserId", String.valueOf(me));
            if (!Store.present(m.get("status"))) m.addProperty("status", 1);
            if (!Store.present(m.get("type"))) m.addProperty("type", "schedule");
            if (created) store.create("Meetings", m);
            for (JsonElement r : arr(b, "removedMembers")) {
                JsonObject gone = member(m, r.getAsJsonObject());
                if (gone != null) store.all("MeetingMembers").remove(gone);
            }
            List<JsonElement> added = new ArrayList<>();
            for (JsonElement x : arr(b, "meetingMembers")) added.add(x);
            for (JsonElement x : arr(b, "newMembers")) added.add(x);
            for (JsonElement x : added) {
                JsonObject a = x.getAsJsonObject();
                if (member(m, a) != null) continue;
                JsonObject u = userFor(a);
                store.create("MeetingMembers", obj("meetingId", m.get("meetingId"), "userId", u != null ? u.get("id") : a.get("userId"),
                        "email", u != null ? u.get("email") : a.get("email"), "status", given(a.get("status")) ? a.get("status").getAsString() : "0",
                        "timestampStart", m.get("timestampStart"), "timestampEnd", m.get("timestampEnd")));
            }
            out.add(meetingOut(m, "meetingMember"));
        }
        return json(200, out);
    }

    /** The company user a meeting member names, by email first, then userId, then id. */
    private JsonObject userFor(JsonObject a) {
        for (JsonObject u : store.all("Users")) {
            if (str(a, "email") != null && str(a, "email").equalsIgnoreCase(str(u, "email"))) return u;
        }
        if (given(a.get("userId"))) return store.byId("Users", a.get("userId").getAsString());
        return given(a.get("id")) ? store.byId("Users", a.get("id").getAsString()) : null;
    }

    private JsonObject member(JsonObject m, JsonObject a) {
        JsonObject u = userFor(a);
        for (JsonObject mm : members(m)) {
            if (u != null ? Store.eq(mm.get("userId"), u.get("id")) : Store.eq(mm.get("email"), a.get("email"))) return mm;
        }
        return null;
    }

    private MockResponse classifyMeetings(List<JsonObject> body, int me) {
        for (JsonObject b : body) {
            JsonObject m = store.byId("Meetings", str(b, "meetingId"));
            if (m == null) return notFound("Meeting", str(b, "meetingId"));
            if (invoiced(b.get("matterId"), Store.time(m.get("timestampStart")))) return invoiceError();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : body) {
            JsonObject m = store.byId("Meetings", str(b, "meetingId"));
            m.add("matterId", b.get("matterId"));
            if (given(b.get("status"))) m.addProperty("status", Integer.parseInt(b.get("status").getAsString()));
            JsonElement user = given(b.get("userId")) ? b.get("userId") : new JsonPrimitive(me);
            JsonObject t = store.first("Timesheets", obj("meetingId", m.get("meetingId"), "userId", user));
            if (t == null) {
                Long s = Store.time(m.get("timestampStart")), e = Store.time(m.get("timestampEnd"));
                t = store.create("Timesheets", obj("userId", user, "type", "MEETING", "appName", "Meeting", "appTitle", m.get("title"),
                        "meetingId", m.get("meetingId"), "placeEventId", null, "source", b.get("source"), "timestampStart", m.get("timestampStart"),
                        "timestampEnd", m.get("timestampEnd"), "duration", s != null && e != null ? (e - s) / 1000 : 0));
            }
            t.add("matterId", b.get("matterId"));
            out.add(meetingOut(m, "meetingMembers"));
        }
        return json(200, out);
    }

    private MockResponse patchMember(String id, JsonObject b) {
        JsonObject mm = store.byId("MeetingMembers", id);
        if (mm == null) return notFound("MeetingMember", id);
        if (given(b.get("status"))) mm.addProperty("status", b.get("status").getAsString());
        for (String k : new String[]{"timestampStart", "timestampEnd"}) {
            if (Store.time(b.get(k)) != null) mm.addProperty(k, Store.iso(Store.time(b.get(k))));
        }
        return json(200, mm);
    }

    // ---- groups, clients, matters, contacts

    private JsonObject matterTree(JsonElement matterId) {
        JsonObject m = store.byId("Matters", matterId.getAsString());
        if (m == null) return null;
        JsonObject c = Store.present(m.get("clientId")) ? store.byId("Clients", m.get("clientId").getAsString()) : null;
        JsonObject g = c == null || !Store.present(c.get("groupId")) ? null : store.byId("Groups", c.get("groupId").getAsString());
        JsonObject group = g == null ? null : obj("groupId", g.get("groupId"), "groupName", g.get("groupName"));
        JsonObject client = c == null ? null : obj("clientId", c.get("clientId"), "clientName", c.get("clientName"), "groupId", c.get("groupId"), "group", group);
        return obj("matterId", m.get("matterId"), "matterName", m.get("matterName"), "clientId", m.get("clientId"), "client", client);
    }

    private JsonObject flat(JsonElement matterId) {
        JsonObject t = matterTree(matterId);
        if (t == null || !t.get("client").isJsonObject() || !t.getAsJsonObject("client").get("group").isJsonObject()) return null;
        JsonObject c = t.getAsJsonObject("client");
        JsonObject g = c.getAsJsonObject("group");
        JsonObject m = store.byId("Matters", matterId.getAsString());
        return obj("groupId", g.get("groupId"), "groupName", g.get("groupName"), "clientId", c.get("clientId"), "clientName", c.get("clientName"),
                "matterId", t.get("matterId"), "matterName", t.get("matterName"), "active", true, "matterLastUpdated", m.get("matterLastUpdated"));
    }

    private List<JsonObject> gcmDetails() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.all("MatterAssociates")) {
            JsonObject f = flat(a.get("matterId"));
            if (f == null) continue;
            f.add("gcmId", a.get("matterAssociateId"));
            f.add("userId", a.get("userId"));
            f.add("active", a.get("active"));
            out.add(f);
        }
        return out;
    }

    private MockResponse assigned(String email, String updatedAfter) {
        JsonObject u = null;
        for (JsonObject x : store.all("Users")) {
            if (email != null && email.equalsIgnoreCase(str(x, "email"))) u = x;
        }
        if (u == null) return notFound("User", email);
        Long after = Store.time(updatedAfter);
        List<JsonObject> matters = new ArrayList<>();
        for (JsonObject f : Store.apply(gcmDetails(), obj("where", obj("userId", u.get("id"), "active", true)))) {
            Long changed = Store.time(f.get("matterLastUpdated"));
            if (after == null || changed == null || changed > after) matters.add(f);
        }
        List<JsonObject> deleted = new ArrayList<>();
        for (JsonObject d : Store.apply(store.all("MatterDeletions"), obj("where", obj("userId", u.get("id"))))) {
            Long at = Store.time(d.get("timestampCreate"));
            if (after == null || at == null || at > after) deleted.add(d);
        }
        return json(200, obj("matters", matters, "deletedMatters", deleted));
    }

    private List<JsonObject> clients(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject o = c.deepCopy();
            o.add("matterList", gson.toJsonTree(store.find("Matters", obj("where", obj("clientId", c.get("clientId"))))));
            out.add(o);
        }
        return out;
    }

    private MockResponse matterDetail(String matterId) {
        JsonObject m = matterId == null ? null : store.byId("Matters", matterId);
        if (m == null) return notFound("Matter", matterId);
        JsonObject out = m.deepCopy();
        JsonArray tasks = new JsonArray();
        for (JsonObject t : store.find("MatterTasks", obj("where", obj("matterId", m.get("matterId"), "deletedBy", null)))) {
            JsonObject o = t.deepCopy();
            o.remove("memberUserIds");
            JsonArray taskMembers = new JsonArray();
            for (JsonElement uid : arr(t, "memberUserIds")) {
                JsonObject u = store.byId("Users", uid.getAsString());
                if (u != null) taskMembers.add(obj("userId", u.get("id"), "matterTaskId", t.get("matterTaskId"), "user", obj("id", u.get("id"),
                        "firstName", u.get("firstName"), "lastName", u.get("lastName"), "email", u.get("email"), "active", u.get("active"), "deletedBy", u.get("deletedBy"))));
            }
            o.add("matterTaskMembers", taskMembers);
            JsonArray comments = new JsonArray();
            List<JsonObject> rows = store.find("MatterTaskComments", obj("where", obj("matterTaskId", t.get("matterTaskId")), "order", "entryTimestamp ASC"));
            for (JsonObject c : rows) {
                JsonObject u = store.byId("Users", c.get("createdByUserId").getAsString());
                JsonObject who = u == null ? null : obj("id", u.get("id"), "username", u.get("username"), "firstName", u.get("firstName"), "lastName", u.get("lastName"));
                JsonObject co = c.deepCopy();
                co.add("userId", c.get("createdByUserId"));
                co.add("username", u == null ? null : u.get("username"));
                co.add("commentor", who);
                co.add("user", who == null ? null : who.deepCopy());
                comments.add(co);
            }
            o.add("matterTaskComments", comments);
            if (!o.has("matterSubTasks")) o.add("matterSubTasks", new JsonArray());
            tasks.add(o);
        }
        out.add("matterTasks", tasks);
        return json(200, out);
    }

    private MockResponse addComment(String taskId, JsonObject b, int me) {
        JsonObject t = store.byId("MatterTasks", taskId);
        if (t == null) return notFound("MatterTask", taskId);
        return json(200, store.create("MatterTaskComments", obj("matterTaskId", t.get("matterTaskId"), "matterId", t.get("matterId"),
                "comment", b.get("comment"), "entryTimestamp", Store.present(b.get("entryTimestamp")) ? b.get("entryTimestamp") : new JsonPrimitive(now()),
                "createdByUserId", me)));
    }

    private List<JsonObject> addContacts(List<JsonObject> body, int me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : body) {
            b.remove("contactId");
            if (!given(b.get("userId"))) b.addProperty("userId", me);
            b.addProperty("timestampCreate", now());
            b.addProperty("lastUpdated", now());
            JsonObject c = store.create("Contacts", b);
            c.add("id", c.get("contactId"));
            out.add(c);
        }
        return out;
    }

    /** Contacts in the ContactTags/contacts shape: name, tags, phoneNumbers and gcms. */
    private List<JsonObject> clientContacts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.all("Contacts")) {
            JsonObject o = c.deepCopy();
            if (!Store.present(o.get("name"))) {
                o.addProperty("name", ((str(c, "firstName") == null ? "" : str(c, "firstName")) + " " + (str(c, "lastName") == null ? "" : str(c, "lastName"))).trim());
            }
            JsonArray tags = new JsonArray();
            for (JsonElement t : arr(c, "tags")) {
                JsonObject tag = t.isJsonObject() ? t.getAsJsonObject() : store.byId("Tags", t.getAsString());
                if (tag != null) tags.add(obj("id", tag.get("id"), "tagName", tag.get("tagName")));
            }
            o.add("tags", tags);
            JsonArray phones = new JsonArray();
            for (JsonElement p : phones(str(c, "telephone"))) {
                phones.add(p.isJsonObject() ? p : phone(p.getAsString()));
            }
            if (phones.size() == 0 && str(c, "primaryPhone") != null) phones.add(obj("type", "mobile", "number", c.get("primaryPhone")));
            o.add("phoneNumbers", phones);
            if (!o.has("gcms")) {
                JsonArray gcms = new JsonArray();
                for (JsonElement m : arr(c, "matters")) {
                    JsonObject f = flat(m.isJsonObject() ? m.getAsJsonObject().get("matterId") : m);
                    if (f != null) gcms.add(obj("groupId", f.get("groupId"), "clientId", f.get("clientId"), "matterId", f.get("matterId"),
                            "groupName", f.get("groupName"), "clientName", f.get("clientName"), "matterName", f.get("matterName")));
                }
                o.add("gcms", gcms);
            }
            o.remove("telephone");
            out.add(o);
        }
        return out;
    }

    private static JsonArray phones(String telephone) {
        try {
            return new JsonParser().parse(telephone).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private JsonObject phone(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return obj("type", "mobile", "number", text);
        }
    }

    // ---- calls and timesheets

    private List<JsonObject> getCalls(JsonObject b, int me) {
        Long from = Store.time(b.get("startDate")), to = Store.time(b.get("endDate"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.find("Calls", obj("where", obj("userId", me)))) {
            if (given(b.get("deviceId")) && Store.present(c.get("deviceId")) && !Store.eq(c.get("deviceId"), b.get("deviceId"))) continue;
            Long t = Store.time(c.get("callTimestamp"));
            if (t != null && ((from != null && t < from) || (to != null && t > to))) continue;
            JsonObject o = c.deepCopy();
            JsonObject tree = Store.present(c.get("matterId")) ? matterTree(c.get("matterId")) : null;
            o.add("matter", tree);
            if (tree != null) {
                o.add("matterName", tree.get("matterName"));
                o.add("clientName", tree.getAsJsonObject("client").get("clientName"));
                o.add("groupName", tree.getAsJsonObject("client").getAsJsonObject("group").get("groupName"));
            }
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> classifyCalls(JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(b, "data")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject call = store.byId("Calls", str(d, "callId"));
            if (call != null) {
                call.add("matterId", d.get("matterId"));
                if (d.has("appTitle")) call.add("calleeName", d.get("appTitle"));
            }
            out.add(obj("classified", call != null, "callId", d.get("callId"), "callObj", call != null ? call : obj("matterId", d.get("matterId"))));
        }
        return out;
    }

    private MockResponse createTimesheet(List<JsonObject> body, int me) {
        List<JsonObject> unClassified = new ArrayList<>();
        int invoicedCount = 0;
        for (JsonObject c : body) {
            Long start = Store.time(c.get("timestampStart"));
            if (start == null) start = Store.time(c.get("timestampSt"));
            Long end = Store.time(c.get("timestampEnd"));
            JsonElement user = given(c.get("userId")) && c.get("userId").getAsString().matches("\\d+") ? new JsonPrimitive(Integer.parseInt(c.get("userId").getAsString())) : new JsonPrimitive(me);
            if (!given(c.get("matterId")) || store.byId("Matters", c.get("matterId").getAsString()) == null) {
                unClassified.add(obj("Id", c.get("Id"), "error", "No valid matter given"));
                continue;
            }
            if (invoiced(c.get("matterId"), start)) {
                invoicedCount++;
                unClassified.add(obj("Id", c.get("Id"), "errorCode", "INVOICE_GENERATED", "error", "There is already an invoice generated for this duration"));
                continue;
            }
            JsonObject call = given(c.get("Id")) ? store.byId("Calls", c.get("Id").getAsString()) : null;
            if (call != null) call.add("matterId", c.get("matterId"));
            JsonObject t = given(c.get("Id")) ? store.first("Timesheets", obj("callId", c.get("Id"), "userId", user)) : null;
            if (t == null) {
                long duration = given(c.get("duration")) ? c.get("duration").getAsLong() : end != null && start != null ? (end - start) / 1000 : 0;
                t = store.create("Timesheets", obj("userId", user, "type", "CALL", "appName", "Call", "appTitle", c.get("appTitle"), "callId", c.get("Id"),
                        "placeEventId", null, "source", "Android", "timestampStart", start == null ? null : Store.iso(start),
                        "timestampEnd", end == null ? null : Store.iso(end), "duration", duration));
            }
            t.add("matterId", c.get("matterId"));
            if (call != null) call.add("timesheetId", t.get("timesheetId"));
        }
        if (invoicedCount > 0 && invoicedCount == body.size()) return invoiceError();
        return json(200, obj("unClassified", unClassified));
    }

    private JsonObject day(JsonObject b, int me) {
        JsonElement user = given(b.get("userId")) ? b.get("userId") : null;
        for (JsonObject u : store.all("Users")) {
            if (user == null && str(b, "email") != null && str(b, "email").equalsIgnoreCase(str(u, "email"))) user = u.get("id");
        }
        if (user == null) user = new JsonPrimitive(me);
        Long from = Store.time(b.get("day"));
        if (from == null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            from = c.getTimeInMillis();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.find("Timesheets", obj("where", obj("userId", user)))) {
            Long s = Store.time(t.get("timestampStart"));
            if (s != null && s >= from && s < from + DAY) rows.add(t);
        }
        sortBy(rows, "timestampStart");
        JsonArray timesheet = new JsonArray(), unclassified = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject o = obj("type", t.get("type"), "matterId", t.get("matterId"), "timesheetId", t.get("timesheetId"),
                    "appName", str(t, "appName") == null ? "" : str(t, "appName"), "appTitle", str(t, "appTitle") == null ? "" : str(t, "appTitle"),
                    "timestampStart", t.get("timestampStart"), "timestampEnd", t.get("timestampEnd"), "duration", given(t.get("duration")) ? t.get("duration").getAsLong() * 1000 : 0,
                    "placeEventId", t.get("placeEventId"), "matterName", null, "clientName", null, "groupName", null);
            JsonObject f = Store.present(t.get("matterId")) ? flat(t.get("matterId")) : null;
            if (f != null) {
                o.add("matterName", f.get("matterName"));
                o.add("clientName", f.get("clientName"));
                o.add("groupName", f.get("groupName"));
                timesheet.add(o);
            } else {
                o.add("matterId", JsonNull.INSTANCE);
                unclassified.add(o);
            }
        }
        if (unclassified.size() > 0) timesheet.add(obj("type", "UNCLASSIFIED_TIME", "timesheets", unclassified));
        return obj("data", obj("timesheet", timesheet));
    }

    private MockResponse manualEntry(JsonObject b, int me) {
        Long start = Store.time(b.get("timestampStart")), end = Store.time(b.get("timestampEnd"));
        if (!given(b.get("matterId")) || start == null || end == null || end < start) return error(422, "matterId, timestampStart and timestampEnd are required", "INVALID_ENTRY");
        if (invoiced(b.get("matterId"), start)) return invoiceError();
        JsonObject t = b.deepCopy();
        t.remove("classifyEvent");
        if (!given(t.get("userId"))) t.addProperty("userId", me);
        if (!Store.present(t.get("type"))) t.addProperty("type", "MANUAL");
        t.addProperty("appName", str(t, "type"));
        if (!Store.present(t.get("appTitle"))) t.add("appTitle", b.get("description"));
        if (!given(t.get("placeEventId"))) t.add("placeEventId", JsonNull.INSTANCE);
        t.addProperty("timestampStart", Store.iso(start));
        t.addProperty("timestampEnd", Store.iso(end));
        t.addProperty("duration", (end - start) / 1000);
        store.create("Timesheets", t);
        JsonObject event = given(t.get("placeEventId")) ? store.byId("PlaceEvents", t.get("placeEventId").getAsString()) : null;
        if (event != null) event.add("matterId", t.get("matterId"));
        return json(200, t);
    }

    private MockResponse submit(JsonElement body, int me) {
        store.create("TimesheetSubmissions", obj("userId", me, "body", body, "timestampCreate", now()));
        if (body.isJsonArray() && body.getAsJsonArray().size() > 0) return json(200, body.getAsJsonArray().get(0));
        return json(200, body.isJsonObject() ? body : new JsonObject());
    }

    private boolean invoiced(JsonElement matterId, Long start) {
        if (!given(matterId) || start == null) return false;
        for (JsonObject inv : store.find("Invoices", obj("where", obj("matterId", matterId)))) {
            Long to = Store.time(inv.get("timesheetTo"));
            if (to != null && start <= to) return true;
        }
        return false;
    }

    private MockResponse invoiceError() {
        JsonObject e = obj("statusCode", 422, "name", "Error", "message", "There is already an invoice generated for this duration", "code", "INVOICE_GENERATED");
        return json(422, obj("errorCode", "INVOICE_GENERATED", "error", e));
    }

    // ---- usage, locations and places

    private List<JsonObject> addAppUsages(List<JsonObject> body, int me) {
        List<JsonObject> out = createAll("AppUsages", body, me);
        for (JsonObject a : out) {
            if (!Store.present(a.get("deviceId")) && Store.present(a.get("macAddress"))) a.add("deviceId", a.get("macAddress"));
            Long s = Store.time(a.get("timestamp"));
            if (given(a.get("duration")) && s != null) {
                store.create("Timesheets", obj("userId", a.get("userId"), "type", "APP_USAGE", "appName", a.get("appName"), "appTitle", a.get("appName"),
                        "appUsageId", a.get("id"), "matterId", null, "placeEventId", null, "source", "Android", "timestampStart", Store.iso(s),
                        "duration", a.get("duration").getAsLong() / 1000));
            }
        }
        return out;
    }

    private List<JsonObject> addLocations(List<JsonObject> body, int me) {
        for (JsonObject l : body) {
            Long t = Store.time(l.get("locTime"));
            if (t == null) t = Store.time(l.get("createdAt"));
            l.addProperty("timestamp", Store.iso(t == null ? System.currentTimeMillis() : t));
            l.remove("locationId");
        }
        return createAll("UserLocations", body, me);
    }

    private JsonObject transitDetail(String userId, String timestamp) {
        Long from = Store.time(timestamp);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : store.find("UserLocations", obj("where", obj("userId", userId)))) {
            Long t = Store.time(l.get("timestamp"));
            if (t != null && (from == null || (t >= from && t < from + DAY))) rows.add(l);
        }
        sortBy(rows, "timestamp");
        Map<String, List<JsonObject>> byDevice = new LinkedHashMap<>();
        for (JsonObject l : rows) {
            String mac = str(l, "macAddress") == null ? "unknown" : str(l, "macAddress");
            if (!byDevice.containsKey(mac)) byDevice.put(mac, new ArrayList<JsonObject>());
            byDevice.get(mac).add(l);
        }
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDevice.entrySet()) {
            JsonObject device = store.first("Devices", obj("deviceId", e.getKey()));
            JsonArray transit = new JsonArray();
            List<JsonObject> list = e.getValue();
            for (int i = 0; i < list.size(); i++) {
                JsonObject o = list.get(i).deepCopy();
                long t = Store.time(o.get("timestamp"));
                long next = i + 1 < list.size() ? Store.time(list.get(i + 1).get("timestamp")) : t;
                long minutes = (next - t) / 60000;
                o.addProperty("eventTimestamp", Store.iso(t));
                o.addProperty("endedAt", Store.iso(next));
                o.addProperty("eventEndTime", Store.iso(next));
                o.addProperty("duration", (next - t) / 1000);
                o.addProperty("eventDuration", minutes / 60 + " hrs " + minutes % 60 + " mins");
                o.addProperty("transit", false);
                if (!o.has("metaData")) o.add("metaData", JsonNull.INSTANCE);
                JsonObject event = null;
                for (JsonObject pe : store.all("PlaceEvents")) {
                    for (JsonElement x : arr(pe, "userLocationIds")) {
                        if (Store.eq(x, o.get("userLocationId"))) event = pe;
                    }
                }
                o.add("placeEventId", event == null ? null : event.get("id"));
                o.add("placeEvent", event == null ? null : obj("id", event.get("id"), "matter", Store.present(event.get("matterId")) ? matterTree(event.get("matterId")) : null));
                o.addProperty("classified", event != null && Store.present(event.get("matterId")));
                transit.add(o);
            }
            devices.add(obj("appVersion", device == null ? null : device.get("appversion"), "name", device == null ? e.getKey() : device.get("deviceName"),
                    "transitData", transit, "rawData", new JsonArray()));
        }
        return obj("failed", false, "selectedUserDeviceList", devices);
    }

    private JsonObject classifyEvent(JsonObject b, int me) {
        JsonArray response = new JsonArray();
        for (JsonElement e : arr(b, "locationData")) {
            JsonObject ld = e.getAsJsonObject();
            Long start = null, end = null;
            JsonArray ids = new JsonArray();
            JsonElement user = given(b.get("userId")) ? b.get("userId") : new JsonPrimitive(me);
            for (JsonElement x : arr(ld, "list")) {
                JsonObject td = x.getAsJsonObject();
                Long s = Store.time(td.get("eventTimestamp")) != null ? Store.time(td.get("eventTimestamp")) : Store.time(td.get("timestamp"));
                Long f = Store.time(td.get("endedAt")) != null ? Store.time(td.get("endedAt")) : s;
                if (s != null && (start == null || s < start)) start = s;
                if (f != null && (end == null || f > end)) end = f;
                if (given(td.get("userLocationId"))) ids.add(td.get("userLocationId"));
                if (given(td.get("userId"))) user = td.get("userId");
            }
            if (start == null) start = System.currentTimeMillis();
            if (end == null) end = start;
            JsonObject pe = store.create("PlaceEvents", obj("userId", user, "matterId", b.get("matterId"), "address", ld.get("address"),
                    "coordinates", ld.get("coordinates"), "userLocationIds", ids, "timestampStart", Store.iso(start), "timestampEnd", Store.iso(end),
                    "timesheetSourceList", b.get("timesheetSourceList")));
            response.add(obj("id", pe.get("id"), "timestampStart", pe.get("timestampStart"), "timestampEnd", pe.get("timestampEnd")));
        }
        return obj("failed", false, "_response", obj("placeEventResponse", response));
    }

    private MockResponse autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        for (JsonElement p : places) {
            if (input != null && !input.trim().isEmpty() && p.getAsString().toLowerCase().contains(input.trim().toLowerCase())) {
                predictions.add(obj("description", p, "place_id", "place-" + Math.abs(p.getAsString().hashCode())));
            }
        }
        return json(200, obj("predictions", predictions, "status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS"));
    }

    // ---- attachments

    private JsonObject presign(JsonObject b, int me) {
        String name = str(b, "name") != null ? str(b, "name") : str(b, "fileName");
        String folder = str(b, "pathToUpload") != null ? str(b, "pathToUpload") : str(b, "path");
        String key = (folder == null ? "" : folder.replaceAll("^/+|/+$", "") + "/") + (name == null ? "file-" + System.currentTimeMillis() : name);
        String signature = new BigInteger(160, random).toString(16);
        signatures.put(key, signature);
        store.create("Attachments", obj("key", key, "contentType", b.get("contentType"), "userId", me, "timestampCreate", now()));
        return obj("url", base + "storage/" + key + "?X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Expires=900&X-Amz-Signature=" + signature);
    }

    private MockResponse storage(String method, String key, String signature, byte[] bytes, String contentType, String acl) {
        if (method.equals("PUT")) {
            if (signature == null || !signature.equals(signatures.get(key))) return new MockResponse().setResponseCode(403).setBody("SignatureDoesNotMatch");
            files.put(key, bytes);
            fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
            fileAcls.put(key, acl == null ? "private" : acl);
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"");
        }
        if (method.equals("GET") && files.containsKey(key)) {
            // An unsigned read is served only for objects stored with the public-read ACL.
            if (!"public-read".equals(fileAcls.get(key))) return new MockResponse().setResponseCode(403).setBody("AccessDenied");
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", fileTypes.get(key)).setBody(new Buffer().write(files.get(key)));
        }
        return new MockResponse().setResponseCode(404).setBody("NoSuchKey");
    }

    // ---- helpers

    private List<JsonObject> createAll(String c, List<JsonObject> rows, int me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(create(c, r, me));
        return out;
    }

    private JsonObject create(String c, JsonObject r, int me) {
        JsonElement key = r.get(store.key(c));
        if (given(key) && store.byId(c, key.getAsString()) != null) r.remove(store.key(c));
        if (!given(r.get("userId")) && (c.equals("Calls") || c.equals("AppUsages") || c.equals("UserLocations") || c.equals("PersonalNumbers")
                || c.equals("Devices") || c.equals("DeviceTokens") || c.equals("Tickets") || c.equals("Preferences"))) {
            r.addProperty("userId", me);
        }
        return store.create(c, r);
    }

    /** The query's filter: the JSON "filter" and "where" parameters merged with LoopBack's bracket form. */
    private JsonObject filter(HttpUrl url) {
        JsonObject q = new JsonObject();
        for (String name : url.queryParameterNames()) {
            String value = url.queryParameter(name);
            if (value == null) continue;
            if (name.contains("[")) {
                Store.putPath(q, Arrays.asList(name.replace("]", "").split("\\[")), value);
            } else if ((name.equals("filter") || name.equals("where")) && value.trim().startsWith("{")) {
                JsonObject parsed = new JsonParser().parse(value).getAsJsonObject();
                deepMerge(q, name.equals("filter") ? obj("filter", parsed) : obj("filter", obj("where", parsed)));
            }
        }
        if (q.has("where")) deepMerge(q, obj("filter", obj("where", q.get("where"))));
        JsonObject f = q.has("filter") ? q.getAsJsonObject("filter") : new JsonObject();
        return Store.arrays(f).getAsJsonObject();
    }

    private static void deepMerge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject()) {
                deepMerge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** Calls are private to their owner: the token's user is added to the query. */
    private JsonObject mine(JsonObject filter, int me) {
        JsonObject f = filter.deepCopy();
        JsonArray and = new JsonArray();
        and.add(obj("userId", me));
        if (f.has("where")) and.add(f.get("where"));
        f.add("where", obj("and", and));
        return f;
    }

    private static void sortBy(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.cmp(a.get(key), b.get(key));
            }
        });
    }

    private JsonElement body(String text) {
        if (text == null || text.trim().isEmpty()) return new JsonObject();
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return new JsonPrimitive(text);
        }
    }

    private static List<JsonObject> list(JsonElement body) {
        List<JsonObject> out = new ArrayList<>();
        if (body.isJsonObject()) out.add(body.getAsJsonObject());
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o != null && Store.present(o.get(key)) ? o.get(key).getAsString() : null;
    }

    /** Present and not the 0 or "" that the app's primitive fields send for "unset". */
    private static boolean given(JsonElement e) {
        return Store.present(e) && !(e.isJsonPrimitive() && (e.getAsString().isEmpty() || e.getAsString().equals("0")));
    }

    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? ((JsonElement) v).deepCopy() : gson.toJsonTree(v));
        }
        return o;
    }

    private static String now() {
        return Store.iso(System.currentTimeMillis());
    }

    private MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private MockResponse error(int code, String message, String name) {
        return json(code, obj("error", obj("statusCode", code, "name", "Error", "message", message, "code", name)));
    }

    private MockResponse notFound(String model, String id) {
        return error(404, "Unknown \"" + model + "\" id \"" + id + "\".", "MODEL_NOT_FOUND");
    }
}
