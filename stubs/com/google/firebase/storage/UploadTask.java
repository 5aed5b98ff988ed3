// Stand-in for com.google.firebase.storage.UploadTask (Cloud Storage for Firebase; not served):
// only its snapshot, the result of a finished upload.
package com.google.firebase.storage;

public class UploadTask {

    public static class TaskSnapshot {
        private final StorageReference reference;
        private final long bytesTransferred;

        TaskSnapshot(StorageReference reference, long bytesTransferred) {
            this.reference = reference;
            this.bytesTransferred = bytesTransferred;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }
}
