// Stand-in for Dropbox's API server (the v2 calls the app makes), in memory, seeded from dropbox-seed.json; BackendServer routes /2/... here.
package com.daltenex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

public class DropboxApi {

    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = new HashSet<>();
    /** Metadata of every folder and file, by path_lower. */
    private final Map<String, JsonObject> entries = new TreeMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private final JsonObject account;
    private long rev = 0x100000000L;

    DropboxApi() throws IOException {
        InputStream in = DropboxApi.class.getResourceAsStream("dropbox-seed.json");
        if (in == null) throw new IOException("dropbox-seed.json is not on the class path");
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        account = seed.getAsJsonObject("account");
        for (JsonElement folder : seed.getAsJsonArray("folders")) folder(folder.getAsString());
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            write(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** What Dropbox's sign-in hands the app for the seeded account: a new access token. */
    public synchronized String issueToken() {
        String token = new BigInteger(256, random).toString(36);
        tokens.add(token);
        return token;
    }

    /** The uid Dropbox's sign-in reports with the token. */
    public String uid() {
        return account.get("uid").getAsString();
    }

    /** The content of a stored file (any letter case), or null. */
    public synchronized byte[] file(String path) {
        return contents.get(path.toLowerCase());
    }

    synchronized MockResponse handle(String route, String authorization, String apiArg, byte[] body) {
        String token = authorization == null ? null : authorization.replaceFirst("^Bearer\\s+", "");
        if (token == null || !tokens.contains(token)) {
            return error(401, "invalid_access_token/", tag("invalid_access_token"));
        }
        switch (route) {
            case "users/get_current_account":
                JsonObject me = account.deepCopy();
                me.remove("uid");
                return json(me);
            case "files/list_folder":
                return listFolder(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("path").getAsString());
            case "files/upload":
                return upload(new JsonParser().parse(apiArg).getAsJsonObject(), body);
            case "auth/token/revoke":
                tokens.remove(token);
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody("null");
            default:
                return new MockResponse().setResponseCode(400).setHeader("Content-Type", "text/plain").setBody("Unknown API function: " + route);
        }
    }

    private MockResponse listFolder(String path) {
        String lower = path.toLowerCase();
        JsonObject folder = entries.get(lower);
        if (!lower.isEmpty() && folder == null) return error(409, "path/not_found/", pathError("not_found"));
        if (folder != null && folder.get(".tag").getAsString().equals("file")) return error(409, "path/not_folder/", pathError("not_folder"));
        JsonArray children = new JsonArray();
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            if (parent(e.getKey()).equals(lower)) children.add(e.getValue());
        }
        JsonObject result = new JsonObject();
        result.add("entries", children);
        result.addProperty("cursor", "cursor" + Integer.toHexString(lower.hashCode()));
        result.addProperty("has_more", false);
        return json(result);
    }

    private MockResponse upload(JsonObject arg, byte[] bytes) {
        String path = arg.get("path").getAsString();
        for (String p = parent(path.toLowerCase()); !p.isEmpty(); p = parent(p)) {
            if (entries.containsKey(p) && entries.get(p).get(".tag").getAsString().equals("file")) {
                return error(409, "path/conflict/file/", uploadError("file"));
            }
        }
        JsonObject existing = entries.get(path.toLowerCase());
        if (existing != null && existing.get(".tag").getAsString().equals("folder")) {
            return error(409, "path/conflict/folder/", uploadError("folder"));
        }
        String clientModified = arg.has("client_modified") ? arg.get("client_modified").getAsString() : null;
        JsonObject file = write(path, bytes, clientModified).deepCopy();
        file.remove(".tag");
        return json(file);
    }

    /** Stores a file, creating its missing parent folders as Dropbox does. */
    private JsonObject write(String path, byte[] bytes, String clientModified) {
        String parent = folder(path.substring(0, path.lastIndexOf('/')));
        String name = path.substring(path.lastIndexOf('/') + 1);
        String lower = path.toLowerCase();
        JsonObject old = entries.get(lower);
        String now = timestamp();
        JsonObject file = new JsonObject();
        file.addProperty(".tag", "file");
        file.addProperty("name", name);
        file.addProperty("id", old != null ? old.get("id").getAsString() : newId());
        file.addProperty("client_modified", clientModified != null ? clientModified : now);
        file.addProperty("server_modified", now);
        file.addProperty("rev", Long.toHexString(rev++));
        file.addProperty("size", bytes.length);
        file.addProperty("path_lower", lower);
        file.addProperty("path_display", parent + "/" + name);
        file.addProperty("is_downloadable", true);
        entries.put(lower, file);
        contents.put(lower, bytes);
        return file;
    }

    /** Creates the folder and its parents when missing; returns its path_display. */
    private String folder(String path) {
        if (path.isEmpty()) return "";
        String lower = path.toLowerCase();
        JsonObject existing = entries.get(lower);
        if (existing != null) return existing.get("path_display").getAsString();
        String parent = folder(path.substring(0, path.lastIndexOf('/')));
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject folder = new JsonObject();
        folder.addProperty(".tag", "folder");
        folder.addProperty("name", name);
        folder.addProperty("id", newId());
        folder.addProperty("path_lower", lower);
        folder.addProperty("path_display", parent + "/" + name);
        entries.put(lower, folder);
        return parent + "/" + name;
    }

    private static String parent(String lower) {
        return lower.substring(0, Math.max(lower.lastIndexOf('/'), 0));
    }

    private String newId() {
        return "id:" + new BigInteger(96, random).toString(36);
    }

    private static String timestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JsonObject tag(String tag) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", tag);
        return o;
    }

    private static JsonObject pathError(String reason) {
        JsonObject o = tag("path");
        o.add("path", tag(reason));
        return o;
    }

    private JsonObject uploadError(String conflict) {
        JsonObject reason = tag("conflict");
        reason.add("conflict", tag(conflict));
        JsonObject o = tag("path");
        o.add("reason", reason);
        o.addProperty("upload_session_id", new BigInteger(64, random).toString(16));
        return o;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String summary, JsonObject error) {
        JsonObject body = new JsonObject();
        body.addProperty("error_summary", summary);
        body.add("error", error);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
