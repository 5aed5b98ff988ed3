// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase; not
// served): a path in a stand-in in-memory bucket. Results are completed Tasks.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * An empty name gives this reference, where Firebase throws.
     */
    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        if (child.isEmpty()) {
            return this;
        }
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getBucket() {
        return storage.bucket;
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        return putFile(uri, null);
    }

    /** Stores the content of a file: URI. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri, StorageMetadata metadata) {
        // Drops the metadata and reads only a file path, where Firebase stores metadata and also
        // opens content URIs.
        try {
            InputStream in = new FileInputStream(new File(uri.getPath()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] bytes = out.toByteArray();
            storage.objects.put(path, bytes);
            return Tasks.forResult(new UploadTask.TaskSnapshot(this, bytes.length));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, 0, e));
        }
    }

    /**
     * Builds a URL without a token even when nothing is stored, where Firebase fails with object
     * not found.
     */
    public Task<Uri> getDownloadUrl() {
        return Tasks.forResult(Uri.parse("https://firebasestorage.googleapis.com/v0/b/" + storage.bucket
                + "/o/" + Uri.encode(path) + "?alt=media"));
    }

    /** The stored content, or a StorageException with HTTP 404 if nothing is stored here. */
    public Task<StreamDownloadTask.TaskSnapshot> getStream() {
        byte[] bytes = storage.objects.get(path);
        if (bytes == null) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, 404,
                    new IOException("Object does not exist at location " + getPath())));
        }
        return Tasks.forResult(new StreamDownloadTask.TaskSnapshot(new ByteArrayInputStream(bytes), bytes.length));
    }

    @Override
    public String toString() {
        return "gs://" + storage.bucket + "/" + path;
    }
}
