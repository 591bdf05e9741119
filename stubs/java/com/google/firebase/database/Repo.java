// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase. The tree
// is made of TreeMaps (in Firebase's key order) and String, Boolean, Long and Double leaves. A
// write builds new maps along its path and never changes a published one, so snapshots stay as
// they were taken.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * Keeps the stub database's tree, listener list and push-id state in static fields behind one
 * class lock. Writes swap in a new root and then wake each continuous listener whose value
 * changed, with every callback posted to the main looper, where the real SDK syncs with its
 * servers.
 */
final class Repo {
    static final String SEED = "/firebase-database.json";
    /** Firebase's key order: integer keys first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean ia = isIndex(a), ib = isIndex(b);
        if (ia && ib) return Long.compare(Long.parseLong(a), Long.parseLong(b));
        return ia ? -1 : ib ? 1 : a.compareTo(b);
    };

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        Object last;

        Registration(String path, ValueEventListener listener, Object last) {
            this.path = path;
            this.listener = listener;
            this.last = last;
        }
    }

    private static Object root;
    private static boolean loaded;
    private static final List<Registration> registrations = new ArrayList<>();

    private Repo() {
    }

    static boolean isIndex(String key) {
        return key.matches("0|[1-9][0-9]{0,8}");
    }

    /** "a//b/" -> "a/b"; "" is the root. */
    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    static Object get(Object node, String path) {
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    private static Object put(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) map.put((String) e.getKey(), e.getValue());
        }
        Object child = put(map.get(segments[i]), segments, i + 1, value);
        if (child == null) map.remove(segments[i]);
        else map.put(segments[i], child);
        return map.isEmpty() ? null : map;
    }

    private static void load() {
        if (loaded) return;
        // The flag is set before reading, so a seed that fails to parse throws only once, from the
        // first read, write or listen, and later calls see an empty tree.
        loaded = true;
        try (InputStream in = Repo.class.getResourceAsStream(SEED)) {
            if (in == null) return;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            root = fromJson(new JSONTokener(out.toString(StandardCharsets.UTF_8.name())).nextValue());
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Can't read " + SEED, e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = fromJson(object.get(key));
                if (child != null) map.put(key, child);
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < array.length(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : map;
        }
        return json == JSONObject.NULL ? null : CustomClassMapper.serialize(json);
    }

    static synchronized void reset() {
        // Single-value callbacks that were already posted still run after this, while continuous
        // ones are skipped by the check in post.
        registrations.clear();
        root = null;
        loaded = false;
    }

    static synchronized Object read(String path) {
        load();
        return get(root, path);
    }

    /** Writes each value at base/key (key "" is base itself), then tells the listeners whose value changed. */
    static synchronized void update(String base, Map<String, Object> values) {
        load();
        Object newRoot = root;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String path = normalize(base + "/" + e.getKey());
            newRoot = put(newRoot, path.isEmpty() ? new String[0] : path.split("/"), 0, e.getValue());
        }
        root = newRoot;
        for (Registration r : registrations) {
            Object value = get(root, r.path);
            if (!Objects.equals(value, r.last)) {
                r.last = value;
                post(r, value, true);
            }
        }
    }

    static synchronized void listen(String path, ValueEventListener listener, boolean continuous) {
        load();
        Object value = get(root, path);
        Registration r = new Registration(path, listener, value);
        if (continuous) registrations.add(r);
        post(r, value, continuous);
    }

    static synchronized void unlisten(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    private static void post(Registration r, Object value, boolean continuous) {
        DataSnapshot snapshot = new DataSnapshot(r.path, value);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (Repo.class) {
                if (continuous && !registrations.contains(r)) return;
            }
            r.listener.onDataChange(snapshot);
        });
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    /** 8 characters of time then 12 random ones, so that keys sort in the order they were made. */
    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i > 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            lastRandom[i]++;
        } else {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) id[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
