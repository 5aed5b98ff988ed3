// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore; not served): the documents of
// an in-memory collection whose fields meet the range conditions added to it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filters the in-memory collection at once and returns a completed Task, where Firestore queries
 * its server or cache.
 */
public class Query {

    final String collectionPath;
    final List<String> conditions;
    private final CollectionReference source;
    private final List<Object[]> ranges;

    Query(String collectionPath, List<String> conditions) {
        this(collectionPath, conditions, null, new ArrayList<Object[]>());
    }

    private Query(String collectionPath, List<String> conditions, CollectionReference source, List<Object[]> ranges) {
        this.collectionPath = collectionPath;
        this.conditions = Collections.unmodifiableList(conditions);
        this.source = source != null ? source : (CollectionReference) this;
        this.ranges = ranges;
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(field + " >= " + value, new Object[]{field, value, 0});
    }

    public Query whereLessThan(String field, Object value) {
        return with(field + " < " + value, new Object[]{field, value, -1});
    }

    /** The stored documents that meet every condition. */
    public Task<QuerySnapshot> get() {
        List<Object> found = new ArrayList<Object>();
        for (Object document : source.documents.values()) {
            if (matches(document)) {
                found.add(document);
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    @SuppressWarnings("unchecked")
    private boolean matches(Object document) {
        for (Object[] range : ranges) {
            Object value;
            try {
                // Reads only fields declared in the document's own class, so inherited fields
                // fail, unlike Firestore's mapping of public getters and fields.
                Field field = document.getClass().getDeclaredField((String) range[0]);
                field.setAccessible(true);
                value = field.get(document);
            } catch (ReflectiveOperationException e) {
                return false;
            }
            if (value == null) {
                return false;
            }
            int compared = ((Comparable<Object>) value).compareTo(range[1]);
            if ((Integer) range[2] == 0 ? compared < 0 : compared >= 0) {
                return false;
            }
        }
        return true;
    }

    private Query with(String condition, Object[] range) {
        List<String> all = new ArrayList<String>(conditions);
        all.add(condition);
        List<Object[]> allRanges = new ArrayList<Object[]>(ranges);
        allRanges.add(range);
        return new Query(collectionPath, all, source, allRanges);
    }
}
