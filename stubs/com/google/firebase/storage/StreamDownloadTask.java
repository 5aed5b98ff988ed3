// Stand-in for com.google.firebase.storage.StreamDownloadTask (Cloud Storage for Firebase; not
// served): only its snapshot, the stream of a download.
package com.google.firebase.storage;

import java.io.InputStream;

public class StreamDownloadTask {

    public static class TaskSnapshot {
        private final InputStream stream;
        private final long totalByteCount;

        TaskSnapshot(InputStream stream, long totalByteCount) {
            this.stream = stream;
            this.totalByteCount = totalByteCount;
        }

        public InputStream getStream() {
            return stream;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
