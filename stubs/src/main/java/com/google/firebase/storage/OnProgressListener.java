// Stand-in for firebase-storage (not served by the registry): an in-memory bucket of this process; an upload
// completes at once with the size of the local file and the uploaded names are listed back.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
