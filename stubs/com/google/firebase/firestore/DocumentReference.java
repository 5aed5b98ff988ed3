// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore; not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final String path;
    private final CollectionReference collection;

    DocumentReference(String path) {
        this(path, null);
    }

    DocumentReference(String path, CollectionReference collection) {
        this.path = path;
        this.collection = collection;
    }

    /** collection/documentId */
    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores data as this document, replacing what was stored. */
    public Task<Void> set(Object data) {
        collection.documents.put(getId(), data);
        return Tasks.forResult(null);
    }
}
