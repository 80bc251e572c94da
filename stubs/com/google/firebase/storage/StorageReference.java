// Stand-in for Firebase Storage's StorageReference: a '/'-separated path under the local storage directory.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Maps a '/'-joined path to a file under FirebaseStorage.ROOT, which putStream writes and
 * getDownloadUrl checks before returning a loopback URL.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) { this.path = path; }

    public StorageReference child(String childPath) {
        String clean = childPath.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? clean : clean.isEmpty() ? path : path + "/" + clean);
    }

    /** Reads the whole stream (and closes it) into this reference's file. */
    public Task<UploadTask.TaskSnapshot> putStream(InputStream stream) {
        // This stub reads and writes on the calling thread and returns an already finished Task,
        // unlike Firebase Storage, whose putStream returns an asynchronous UploadTask.
        try {
            if (path.isEmpty() || path.contains("..")) throw new IOException("Invalid storage path: " + path);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = stream) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
            }
            File file = new File(FirebaseStorage.ROOT, path);
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            try (OutputStream out = new FileOutputStream(file)) {
                buffer.writeTo(out);
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Loopback URL of the stored object, or a failed task when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        if (path.isEmpty() || path.contains("..") || !new File(FirebaseStorage.ROOT, path).isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        try {
            return Tasks.forResult(Uri.parse("http://127.0.0.1:" + FirebaseStorage.port() + "/" + Uri.encode(path, "/")));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
