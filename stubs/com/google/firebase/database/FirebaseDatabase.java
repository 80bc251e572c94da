// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process,
// seeded from the class-path resource seed.json next to this class.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Child order: integer keys first in numeric order, then the others in String order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a);
        Long y = intKey(b);
        if (x == null || y == null) {
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        }
        return x.compareTo(y);
    };

    /** Tree nodes are never mutated once stored: writes copy the maps along the path. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
        // Each process starts again from seed.json and keeps no writes from an earlier run, unlike
        // the server-backed database.
        root = loadSeed();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void set(List<String> path, Object node) {
        List<Registration> affected = new ArrayList<>();
        synchronized (this) {
            root = replace(root, path, 0, node);
            for (Registration r : registrations) {
                // Every overlapping listener is notified even when the written value equals the
                // stored one. Firebase fires value events only when the data at the listened path
                // actually changes.
                if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                    affected.add(r);
                }
            }
        }
        affected.forEach(this::post);
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Registration r;
        synchronized (this) {
            r = find(path, listener);
            if (r == null) {
                r = new Registration(path, listener);
                registrations.add(r);
            }
        }
        post(r);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.remove(find(path, listener));
    }

    private Registration find(List<String> path, ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /** Posts one delivery to the main looper; skipped if the registration is gone by then. */
    private void post(Registration r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object value;
            synchronized (this) {
                if (!registrations.contains(r)) {
                    return;
                }
                value = get(r.path);
            }
            String key = r.path.isEmpty() ? null : r.path.get(r.path.size() - 1);
            r.listener.onDataChange(new DataSnapshot(key, value));
        });
    }

    /** Returns a copy of node with value stored at path[i..]; empty maps become null. */
    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        putIfPresent(copy, path.get(i), replace(copy.remove(path.get(i)), path, i + 1, value));
        return copy.isEmpty() ? null : copy;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Long intKey(String key) {
        // Only up to nine digits count as integers here. A 10-digit key such as 1000000000
        // therefore sorts among the strings, while Firebase sorts any key that parses as a 32-bit
        // integer numerically.
        return key.matches("0|-?[1-9][0-9]{0,8}") ? Long.valueOf(key) : null;
    }

    static void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private static Object loadSeed() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("seed.json")) {
            Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner != null && scanner.hasNext() ? scanner.next().trim() : "";
            return text.isEmpty() ? null : fromJson(new JSONTokener(text).nextValue());
        } catch (IOException | JSONException | RuntimeException e) {
            throw new DatabaseException("Cannot load seed.json: " + e);
        }
    }

    private static Object fromJson(Object json) {
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        } else if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
            return json == JSONObject.NULL ? null : json;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String key = it.next();
                putIfPresent(map, key, fromJson(((JSONObject) json).opt(key)));
            }
        } else {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                putIfPresent(map, String.valueOf(i), fromJson(((JSONArray) json).opt(i)));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
