// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process,
// seeded from seed.json.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(parsePath(key));
        return new DatabaseReference(db, Collections.unmodifiableList(childPath));
    }

    /**
     * Returns nothing, so callers get no completion Task; Firebase returns Task<Void>.
     */
    public void setValue(Object value) {
        db.set(path, toNode(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(path, listener);
    }

    /** Splits "a/b" into keys; refuses null/empty keys and keys containing . # $ [ ]. */
    static List<String> parsePath(String key) {
        List<String> keys = new ArrayList<>();
        for (String part : key == null ? new String[0] : key.split("/")) {
            if (!part.isEmpty()) {
                keys.add(checkKey(part));
            }
        }
        if (keys.isEmpty()) {
            throw new DatabaseException("Invalid key '" + key + "'");
        }
        return keys;
    }

    private static String checkKey(String key) {
        // Firebase also rejects ASCII control characters 0-31 and 127 and keys over 768 bytes, and
        // this check does neither.
        if (key.isEmpty() || key.matches(".*[.#$\\[\\]/].*")) {
            throw new DatabaseException("Invalid key '" + key + "': must not contain / . # $ [ ]");
        }
        return key;
    }

    /** Converts a Java value to a tree node: String, Boolean, Long, Double or a non-empty map. */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                FirebaseDatabase.putIfPresent(map, String.valueOf(i), toNode(list.get(i)));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Map keys must be Strings, got " + e.getKey());
                }
                String key = checkKey((String) e.getKey());
                FirebaseDatabase.putIfPresent(map, key, toNode(e.getValue()));
            }
        } else {
            // Only public getters are read. Firebase also serializes public fields.
            for (Method getter : value.getClass().getMethods()) {
                String key = propertyName(getter);
                if (key != null) {
                    FirebaseDatabase.putIfPresent(map, key, toNode(invoke(getter, value)));
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** Property name of a public getter getX()/isX() (x lower-cased), or null if m is not one. */
    private static String propertyName(Method m) {
        String name = m.getName();
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (prefix == 0 || name.length() == prefix || Character.isLowerCase(name.charAt(prefix))
                || Modifier.isStatic(m.getModifiers()) || m.isBridge()
                || m.getParameterTypes().length != 0 || m.getReturnType() == void.class
                || m.getDeclaringClass() == Object.class) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    private static Object invoke(Method getter, Object target) {
        try {
            getter.setAccessible(true);
            return getter.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DatabaseException("Cannot read " + getter + ": " + e);
        }
    }
}
