// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore; not served):
// documents added here are kept in memory under generated ids.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Object> documents = new ConcurrentHashMap<String, Object>();

    CollectionReference(String path) {
        super(path, new ArrayList<String>());
    }

    public String getPath() {
        return collectionPath;
    }

    /** The document with this id, stored or not. */
    public DocumentReference document(String id) {
        return new DocumentReference(collectionPath + "/" + id, this);
    }

    /** Stores data under a new 20-character id. */
    public Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        documents.put(id.toString(), data);
        return Tasks.forResult(new DocumentReference(collectionPath + "/" + id));
    }
}
