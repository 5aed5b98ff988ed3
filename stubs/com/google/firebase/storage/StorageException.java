// Stand-in for com.google.firebase.storage.StorageException (Cloud Storage for Firebase; not
// served).
package com.google.firebase.storage;

public class StorageException extends Exception {

    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;
    private final int httpResultCode;

    StorageException(int errorCode, int httpResultCode, Throwable cause) {
        // Takes the cause's message; Firebase builds it from the error code.
        super(cause != null ? cause.getMessage() : "StorageException", cause);
        this.errorCode = errorCode;
        this.httpResultCode = httpResultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }
}
