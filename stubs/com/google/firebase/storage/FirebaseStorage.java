// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase; not
// served). Buckets live in memory for the life of the process: what is uploaded can be
// downloaded again; everything else reads as not found (HTTP 404).
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {

    private static final String DEFAULT_BUCKET = "default-bucket.example";
    private static final Map<String, FirebaseStorage> BUCKETS = new HashMap<String, FirebaseStorage>();

    final String bucket;
    final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return bucket(DEFAULT_BUCKET);
    }

    /** The storage of a bucket given as gs://bucket. */
    public static FirebaseStorage getInstance(String url) {
        return bucket(bucketOf(url));
    }

    static synchronized FirebaseStorage bucket(String name) {
        FirebaseStorage storage = BUCKETS.get(name);
        if (storage == null) {
            storage = new FirebaseStorage(name);
            BUCKETS.put(name, storage);
        }
        return storage;
    }

    private static String bucketOf(String url) {
        String rest = url.startsWith("gs://") ? url.substring(5) : url;
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** A reference given as gs://bucket/path; throws IllegalArgumentException for other forms. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith("gs://")) {
            throw new IllegalArgumentException("Firebase Storage URLs must point to an object in your Storage Bucket.");
        }
        String rest = fullUrl.substring(5);
        int slash = rest.indexOf('/');
        FirebaseStorage storage = bucket(slash < 0 ? rest : rest.substring(0, slash));
        return storage.getReference().child(slash < 0 ? "" : rest.substring(slash + 1));
    }
}
