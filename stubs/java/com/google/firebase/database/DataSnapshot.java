// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase. A snapshot
// holds the (never changed) tree node that was at its location when it was taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String childPath) {
        String full = Repo.normalize(path + "/" + childPath);
        return new DataSnapshot(full, Repo.get(value, Repo.normalize(childPath)));
    }

    public boolean hasChild(String childPath) {
        return child(childPath).exists();
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(Repo.normalize(path + "/" + e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    /** String, Boolean, Long, Double, Map<String, Object> or List<Object>; null if nothing is here. */
    public Object getValue() {
        return CustomClassMapper.plain(value);
    }

    /** The value converted to the class; objects are filled through setters or fields. */
    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(value, valueType);
    }
}
