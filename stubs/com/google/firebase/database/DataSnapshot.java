// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process,
// seeded from seed.json.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Immutable view of a node: tree nodes are never mutated once stored. */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String key) {
        List<String> keys = DatabaseReference.parsePath(key);
        Object node = value;
        for (String k : keys) {
            node = children(node).get(k);
        }
        return new DataSnapshot(keys.get(keys.size() - 1), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> result = new ArrayList<>();
        children(value).forEach((k, v) -> result.add(new DataSnapshot(k, v)));
        return Collections.unmodifiableList(result);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    /** Children of a node, already in key order (tree maps are sorted by KEY_ORDER). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map
                ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object convert(Object node, Type type) {
        Class<?> raw = rawClass(type);
        if (node == null || raw == Object.class) {
            return plain(node);
        } else if (raw == String.class) {
            return as(String.class, node, type);
        } else if (raw == Boolean.class || raw == boolean.class) {
            return as(Boolean.class, node, type);
        } else if (raw == Long.class || raw == long.class) {
            return as(Number.class, node, type).longValue();
        } else if (raw == Integer.class || raw == int.class) {
            return as(Number.class, node, type).intValue();
        } else if (raw == Double.class || raw == double.class) {
            return as(Number.class, node, type).doubleValue();
        } else if (raw == Float.class || raw == float.class) {
            return as(Number.class, node, type).floatValue();
        }
        // Enum targets reach this line and throw, because a stored name is a String and not a Map;
        // Firebase maps a name to its enum constant.
        Map<String, Object> map = children(as(Map.class, node, type));
        if (raw.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            map.values().forEach(v -> list.add(convert(v, typeArgument(type, 0))));
            return list;
        } else if (raw.isAssignableFrom(LinkedHashMap.class)) {
            Map<String, Object> result = new LinkedHashMap<>();
            map.forEach((k, v) -> result.put(k, convert(v, typeArgument(type, 1))));
            return result;
        }
        return record(map, raw);
    }

    /** Plain structures: maps keyed "0".."n-1" become lists, other maps LinkedHashMaps. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        children(node).forEach((k, v) -> map.put(k, plain(v)));
        // A map becomes a list only when its keys run exactly "0".."n-1". Firebase also turns
        // sparse integer-keyed maps into lists with null gaps, as long as fewer than half the
        // indices are missing.
        int index = 0;
        for (String k : map.keySet()) {
            if (!k.equals(String.valueOf(index++))) {
                return map;
            }
        }
        return new ArrayList<>(map.values());
    }

    private static <X> X as(Class<X> expected, Object node, Type target) {
        if (!expected.isInstance(node)) {
            throw new DatabaseException("Failed to convert value of type "
                    + node.getClass().getName() + " to " + target.getTypeName());
        }
        return expected.cast(node);
    }

    /** Builds a record via its no-arg constructor, then per key a setter setKey(..) or a field. */
    private static Object record(Map<String, Object> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object record = constructor.newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Method setter = setter(type, e.getKey());
                // Keys with no matching setter or field are skipped silently, while Firebase logs
                // a warning for each one.
                Field field = setter == null ? field(type, e.getKey()) : null;
                if (setter != null) {
                    setter.setAccessible(true);
                    Type target = setter.getGenericParameterTypes()[0];
                    setter.invoke(record, convert(e.getValue(), target));
                } else if (field != null) {
                    field.setAccessible(true);
                    field.set(record, convert(e.getValue(), field.getGenericType()));
                }
            }
            return record;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DatabaseException("Failed to convert to " + type.getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> type, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String key) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        Type[] args = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        return index < args.length ? args[index] : Object.class;
    }
}
