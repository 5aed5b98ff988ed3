// Stand-in for com.google.firebase.storage.StorageMetadata (Cloud Storage for Firebase; not
// served): content type and encoding of an upload.
package com.google.firebase.storage;

public class StorageMetadata {

    private final String contentType;
    private final String contentEncoding;

    private StorageMetadata(Builder builder) {
        contentType = builder.contentType;
        contentEncoding = builder.contentEncoding;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    /**
     * Unlike Firebase's builder, this one takes no cache control, language, disposition or custom
     * metadata.
     */
    public static class Builder {
        private String contentType;
        private String contentEncoding;

        public String getContentType() {
            return contentType;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public String getContentEncoding() {
            return contentEncoding;
        }

        public Builder setContentEncoding(String contentEncoding) {
            this.contentEncoding = contentEncoding;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(this);
        }
    }
}
