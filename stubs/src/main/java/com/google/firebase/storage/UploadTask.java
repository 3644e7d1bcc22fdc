// Stand-in for firebase-storage (not served by the registry): an in-memory bucket of this process; an upload
// completes at once with the size of the local file and the uploaded names are listed back.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/** An upload that has already succeeded; listeners added later are called at once. */
public class UploadTask {
    private final TaskSnapshot snapshot;
    private boolean canceled;

    UploadTask(long size) {
        snapshot = new TaskSnapshot(size);
    }

    public boolean isInProgress() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean cancel() {
        return false;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        listener.onProgress(snapshot);
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        listener.onSuccess(snapshot);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public UploadTask addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }

    public class TaskSnapshot {
        private final long total;

        TaskSnapshot(long total) {
            this.total = total;
        }

        public long getBytesTransferred() {
            return total == 0 ? 1 : total;
        }

        public long getTotalByteCount() {
            return total == 0 ? 1 : total;
        }
    }
}
