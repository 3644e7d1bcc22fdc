// Stand-in for firebase-storage (not served by the registry): an in-memory bucket of this process; an upload
// completes at once with the size of the local file and the uploaded names are listed back.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    public static final int ERROR_UNKNOWN = -13000;
    private final int errorCode;

    public StorageException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
