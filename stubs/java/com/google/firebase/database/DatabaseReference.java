// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(Repo.normalize(path + "/" + pathString));
    }

    /** A child under a new chronological key; nothing is written. */
    public DatabaseReference push() {
        return child(Repo.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes the value (null removes the node); POJOs are mapped by their bean properties. */
    public Task<Void> setValue(Object value) {
        try {
            Repo.update(path, java.util.Collections.singletonMap("", CustomClassMapper.serialize(value)));
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** Writes each value at its (relative) path in one change, leaving the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        try {
            Map<String, Object> values = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Object> e : update.entrySet()) {
                values.put(e.getKey(), CustomClassMapper.serialize(e.getValue()));
            }
            Repo.update(path, values);
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
