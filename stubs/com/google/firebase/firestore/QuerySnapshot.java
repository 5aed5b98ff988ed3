// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore; not served): the
// documents a query found.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<Object> documents;

    QuerySnapshot(List<Object> documents) {
        this.documents = documents;
    }

    /** The found documents that are objects of the class. */
    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> objects = new ArrayList<T>();
        for (Object document : documents) {
            if (clazz.isInstance(document)) {
                objects.add(clazz.cast(document));
            }
        }
        return objects;
    }
}
