// Stand-in for the app's backend server: the in-memory LoopBack-like collection store behind BackendServer.
package com.daltenex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

class Store {

    final Map<String, List<JsonObject>> rows = new LinkedHashMap<>();
    final Map<String, String> keys = new HashMap<>();

    boolean has(String c) {
        return keys.containsKey(c);
    }

    String key(String c) {
        return keys.get(c);
    }

    List<JsonObject> all(String c) {
        List<JsonObject> list = rows.get(c);
        if (list == null) {
            list = new ArrayList<>();
            rows.put(c, list);
        }
        return list;
    }

    JsonObject create(String c, JsonObject o) {
        String k = key(c);
        if (!o.has(k) || o.get(k).isJsonNull() || o.get(k).getAsLong() == 0) {
            long max = 0;
            for (JsonObject r : all(c)) {
                if (r.has(k) && !r.get(k).isJsonNull()) max = Math.max(max, r.get(k).getAsLong());
            }
            o.addProperty(k, max + 1);
        }
        all(c).add(o);
        return o;
    }

    JsonObject byId(String c, Object id) {
        for (JsonObject r : all(c)) {
            if (eq(r.get(key(c)), new JsonPrimitive(String.valueOf(id)))) return r;
        }
        return null;
    }

    boolean remove(String c, Object id) {
        return all(c).remove(byId(c, id));
    }

    List<JsonObject> find(String c, JsonObject filter) {
        return apply(all(c), filter);
    }

    JsonObject first(String c, JsonObject where) {
        for (JsonObject r : all(c)) {
            if (matches(r, where)) return r;
        }
        return null;
    }

    int update(String c, JsonObject where, JsonObject patch) {
        int n = 0;
        for (JsonObject r : all(c)) {
            if (matches(r, where)) {
                merge(r, patch);
                n++;
            }
        }
        return n;
    }

    JsonObject upsert(String c, JsonObject where, JsonObject body) {
        JsonObject r = first(c, where);
        if (r != null) return merge(r, body);
        JsonObject o = new JsonObject();
        if (where != null) merge(o, where);
        return create(c, merge(o, body));
    }

    static JsonObject merge(JsonObject target, JsonObject patch) {
        if (patch != null) {
            for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
                if (!e.getValue().isJsonObject() || !isOperator(e.getValue().getAsJsonObject())) {
                    target.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return target;
    }

    static List<JsonObject> apply(List<JsonObject> source, JsonObject filter) {
        JsonObject where = filter != null && filter.has("where") && filter.get("where").isJsonObject()
                ? filter.getAsJsonObject("where") : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : source) {
            if (matches(r, where)) out.add(r);
        }
        if (filter == null) return out;
        if (filter.has("order")) {
            List<String> orders = new ArrayList<>();
            JsonElement o = filter.get("order");
            if (o.isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray()) orders.add(e.getAsString());
            } else if (o.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet()) orders.add(e.getValue().getAsString());
            } else {
                orders.add(o.getAsString());
            }
            Collections.reverse(orders);
            for (String spec : orders) {
                final String[] parts = spec.trim().split("\\s+");
                final boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
                Collections.sort(out, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = cmp(a.get(parts[0]), b.get(parts[0]));
                        return desc ? -c : c;
                    }
                });
            }
        }
        int skip = filter.has("skip") ? filter.get("skip").getAsInt() : filter.has("offset") ? filter.get("offset").getAsInt() : 0;
        int limit = filter.has("limit") ? filter.get("limit").getAsInt() : Integer.MAX_VALUE;
        return new ArrayList<>(out.subList(Math.min(skip, out.size()), (int) Math.min(out.size(), (long) skip + limit)));
    }

    static boolean matches(JsonObject row, JsonObject where) {
        if (where == null) return true;
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            String k = e.getKey();
            JsonElement cond = e.getValue();
            if (k.equals("and") || k.equals("or")) {
                boolean any = false, every = true;
                for (JsonElement sub : cond.getAsJsonArray()) {
                    boolean m = matches(row, sub.getAsJsonObject());
                    any |= m;
                    every &= m;
                }
                if (k.equals("and") ? !every : !any) return false;
            } else if (!test(row.get(k), cond)) {
                return false;
            }
        }
        return true;
    }

    static boolean isOperator(JsonObject o) {
        for (String k : o.keySet()) {
            if (k.matches("inq|nin|neq|between|like|nlike|ilike|nilike|gt|gte|lt|lte|exists")) return true;
        }
        return false;
    }

    private static boolean test(JsonElement v, JsonElement cond) {
        if (!cond.isJsonObject() || !isOperator(cond.getAsJsonObject())) return eq(v, cond);
        for (Map.Entry<String, JsonElement> e : cond.getAsJsonObject().entrySet()) {
            String op = e.getKey();
            JsonElement a = e.getValue();
            boolean ok;
            switch (op) {
                case "inq":
                case "nin":
                    boolean in = false;
                    for (JsonElement x : list(a)) in |= eq(v, x);
                    ok = op.equals("inq") == in;
                    break;
                case "neq":
                    ok = !eq(v, a);
                    break;
                case "between":
                    List<JsonElement> b = list(a);
                    ok = present(v) && cmp(v, b.get(0)) >= 0 && cmp(v, b.get(1)) <= 0;
                    break;
                case "gt":
                    ok = present(v) && cmp(v, a) > 0;
                    break;
                case "gte":
                    ok = present(v) && cmp(v, a) >= 0;
                    break;
                case "lt":
                    ok = present(v) && cmp(v, a) < 0;
                    break;
                case "lte":
                    ok = present(v) && cmp(v, a) <= 0;
                    break;
                case "exists":
                    ok = present(v) == a.getAsBoolean();
                    break;
                default:
                    ok = present(v) && like(v.isJsonPrimitive() ? v.getAsString() : v.toString(), a.getAsString(), op.endsWith("ilike"));
                    if (op.startsWith("n")) ok = !ok;
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean like(String value, String pattern, boolean ignoreCase) {
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE : 0;
        if (!pattern.contains("%") && !pattern.contains("_")) {
            return Pattern.compile(Pattern.quote(pattern), flags | Pattern.CASE_INSENSITIVE).matcher(value).find();
        }
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), flags | Pattern.DOTALL).matcher(value).matches();
    }

    private static List<JsonElement> list(JsonElement a) {
        List<JsonElement> out = new ArrayList<>();
        if (a.isJsonArray()) {
            for (JsonElement x : a.getAsJsonArray()) out.add(x);
        } else if (a.isJsonObject()) {
            for (int i = 0; a.getAsJsonObject().has(String.valueOf(i)); i++) out.add(a.getAsJsonObject().get(String.valueOf(i)));
        } else {
            for (String s : a.getAsString().split(",")) out.add(new JsonPrimitive(s.trim()));
        }
        return out;
    }

    static boolean present(JsonElement v) {
        return v != null && !v.isJsonNull();
    }

    static boolean eq(JsonElement a, JsonElement b) {
        if (!present(a) || !present(b)) return !present(a) && !present(b);
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            BigDecimal x = num(a), y = num(b);
            if (x != null && y != null) return x.compareTo(y) == 0;
            return a.getAsString().equals(b.getAsString());
        }
        return a.equals(b);
    }

    static int cmp(JsonElement a, JsonElement b) {
        if (!present(a) || !present(b)) return present(a) ? 1 : present(b) ? -1 : 0;
        BigDecimal x = num(a), y = num(b);
        if (x != null && y != null) return x.compareTo(y);
        Long s = time(a.getAsString()), t = time(b.getAsString());
        if (s != null && t != null) return s.compareTo(t);
        return a.getAsString().compareTo(b.getAsString());
    }

    private static BigDecimal num(JsonElement e) {
        if (!e.isJsonPrimitive() || e.getAsJsonPrimitive().isBoolean()) return null;
        try {
            return new BigDecimal(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static final String[] FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mmX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "MMM dd, yyyy hh:mm:ss z aa", "MMM dd, yyyy hh:mm:ss aa", "dd MMMM yyyy HH:mm", "yyyy-MM-dd"};

    /**
     * Epoch milliseconds of a timestamp the app sends: epoch digits, ISO text (UTC when no zone
     * is given) or the app's "MMM dd, yyyy hh:mm:ss z aa" form; null when none fits.
     */
    static Long time(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        if (s.matches("\\d{10,}")) return Long.parseLong(s);
        for (String f : FORMATS) {
            SimpleDateFormat df = new SimpleDateFormat(f, Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            df.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = df.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) return d.getTime();
        }
        return null;
    }

    static Long time(JsonElement e) {
        return present(e) && e.isJsonPrimitive() ? time(e.getAsString()) : null;
    }

    static String iso(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date(millis));
    }

    /**
     * Builds one JSON object from LoopBack's bracket query form, e.g. filter[where][userId]=3 and
     * filter[where][timestamp][between][0]=..; keys made only of digits become array slots.
     */
    static void putPath(JsonObject root, List<String> path, String value) {
        JsonObject o = root;
        for (int i = 0; i < path.size() - 1; i++) {
            JsonElement next = o.get(path.get(i));
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                o.add(path.get(i), next);
            }
            o = next.getAsJsonObject();
        }
        o.addProperty(path.get(path.size() - 1), value);
    }

    static JsonElement arrays(JsonElement e) {
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        boolean digits = o.size() > 0;
        for (String k : o.keySet()) digits &= k.matches("\\d+");
        if (digits) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < o.size(); i++) a.add(o.has(String.valueOf(i)) ? arrays(o.get(String.valueOf(i))) : JsonNull.INSTANCE);
            return a;
        }
        for (Iterator<String> it = new ArrayList<>(o.keySet()).iterator(); it.hasNext(); ) {
            String k = it.next();
            o.add(k, arrays(o.get(k)));
        }
        return o;
    }
}
