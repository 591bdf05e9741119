// Stand-in for firebase-storage (not served by the registries): see FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) sb.append(sb.length() > 0 ? "/" : "").append(segment);
        }
        return new StorageReference(storage, sb.toString());
    }

    File file() {
        return new File(storage.root, path);
    }

    /** Stores the bytes at this path, replacing what was there. */
    public UploadTask putBytes(byte[] bytes) {
        File file = file();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    /**
     * The stored object's download URL as the storage service names it, under the server that the
     * "places.server" setting names when it is set (the places servers' replacement, which serves
     * the stored files); fails if nothing is stored here.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        String url = "firebasestorage.googleapis.com/v0/b/" + storage.root.getName() + "/o/" + Uri.encode(path) + "?alt=media";
        String server = System.getProperty("places.server");
        return Tasks.forResult(Uri.parse(server == null ? "https://" + url : server.replaceAll("/+$", "") + "/" + url));
    }
}
