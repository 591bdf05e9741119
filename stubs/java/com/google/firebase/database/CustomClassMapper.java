// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase. Maps
// objects to tree values and back as Firebase does: an object's properties are its public
// getters (getX/isX) and public fields, less those marked @Exclude; they are read back through
// setX or, failing that, the field of the same name (private or final ones too, as in Kotlin
// classes whose properties all have defaults).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CustomClassMapper {
    private CustomClassMapper() {
    }

    /** An object as a tree value: null, String, Boolean, Long, Double or a TreeMap of those. */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Number) {
            if (!(o instanceof Double || o instanceof Float)) return ((Number) o).longValue();
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) <= Long.MAX_VALUE ? (Object) (long) d : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>(Repo.KEY_ORDER);
        if (o instanceof Map) {
            Map<?, ?> source = (Map<?, ?>) o;
            // A lone {".sv": "timestamp"} map becomes this process's clock at once; the real
            // client sends the placeholder and the server fills in its own time.
            if (source.size() == 1 && "timestamp".equals(source.get(".sv"))) return System.currentTimeMillis();
            // Keys are turned into strings with String.valueOf, where the real mapper throws for a
            // Map whose keys are not strings.
            for (Map.Entry<?, ?> e : source.entrySet()) putChild(map, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object element : (Collection<?>) o) putChild(map, String.valueOf(i++), element);
        } else {
            try {
                // An array reaches this branch, finds no properties and serializes to null; the
                // real mapper throws, saying to use Lists instead.
                for (Map.Entry<String, Method> e : getters(o.getClass()).entrySet()) putChild(map, e.getKey(), e.getValue().invoke(o));
                for (Field f : publicFields(o.getClass())) putChild(map, f.getName(), f.get(o));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Can't serialize " + o.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object child = serialize(value);
        if (child != null) map.put(key, child);
    }

    /** Maps whose keys are all indexes, at least half of those up to the largest, become lists. */
    static Object plain(Object value) {
        if (!(value instanceof Map)) return value;
        Map<?, ?> map = (Map<?, ?>) value;
        long max = -1;
        for (Object key : map.keySet()) {
            if (!Repo.isIndex((String) key)) { max = Long.MAX_VALUE; break; }
            max = Math.max(max, Long.parseLong((String) key));
        }
        if (max < 2L * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        try {
            return (T) convert(value, (Type) type);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new DatabaseException("Can't convert to " + type.getName() + ": " + e, e);
        }
    }

    private static Object convert(Object value, Type type) throws ReflectiveOperationException {
        Class<?> raw = rawClass(type);
        if (value == null || raw == Object.class) return plain(value);
        if (raw == String.class) return (String) value;
        if (raw == Boolean.class || raw == boolean.class) return (Boolean) value;
        if (raw == Long.class || raw == long.class) return ((Number) value).longValue();
        // A value outside the int range is narrowed here without error, where the real mapper
        // throws a DatabaseException about the 32-bit range.
        if (raw == Integer.class || raw == int.class) return ((Number) value).intValue();
        if (raw == Double.class || raw == double.class) return ((Number) value).doubleValue();
        if (raw == Float.class || raw == float.class) return ((Number) value).floatValue();
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object element : ((Map<?, ?>) value).values()) list.add(convert(element, typeArgument(type, 0)));
            return list;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), convert(e.getValue(), typeArgument(type, 1)));
            return out;
        }
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        Map<String, Method> getters = getters(raw);
        List<String> fieldNames = new ArrayList<>();
        for (Field f : publicFields(raw)) fieldNames.add(f.getName());
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String name = (String) e.getKey();
            // Keys with no matching property are dropped silently; the real mapper logs a warning
            // naming the missing setter or field.
            if (!getters.containsKey(name) && !fieldNames.contains(name)) continue;
            Method setter = setter(raw, name);
            if (setter != null) {
                setter.setAccessible(true);
                setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                continue;
            }
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                    break;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
        }
        return bean;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /** "getPhotoUrl" -> "photoUrl", "getURL" -> "url". */
    private static String propertyName(String methodName, int prefix) {
        char[] chars = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    private static Map<String, Method> getters(Class<?> type) {
        Map<String, Method> getters = new TreeMap<>();
        for (Method m : type.getMethods()) {
            String n = m.getName();
            int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
            if (prefix == 0 || n.length() == prefix || m.getParameterCount() != 0 || m.getReturnType() == void.class
                    || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                    || m.isAnnotationPresent(Exclude.class)) continue;
            getters.put(propertyName(n, prefix), m);
        }
        return getters;
    }

    private static List<Field> publicFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class)) fields.add(f);
        }
        return fields;
    }

    private static Method setter(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterCount() == 1
                        && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)
                        && propertyName(m.getName(), 3).equals(name)) return m;
            }
        }
        return null;
    }
}
