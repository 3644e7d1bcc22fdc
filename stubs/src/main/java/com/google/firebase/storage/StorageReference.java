// Stand-in for firebase-storage (not served by the registry): an in-memory bucket of this process; an upload
// completes at once with the size of the local file and the uploaded names are listed back.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * Firebase uploads the content of any readable URI; here only a file: URI is measured, and no
     * bytes are kept.
     */
    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public UploadTask putFile(Uri uri) {
        long size = 0;
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) size = new File(uri.getPath()).length();
        synchronized (storage) {
            storage.paths.add(path);
        }
        return new UploadTask(size);
    }

    public Task<ListResult> listAll() {
        List<StorageReference> items = new ArrayList<>();
        String prefix = path.isEmpty() ? "" : path + "/";
        synchronized (storage) {
            for (String p : storage.paths) {
                // Deeper names are skipped here, while Firebase listAll reports their folders as
                // prefixes.
                if (p.startsWith(prefix) && p.indexOf('/', prefix.length()) < 0) items.add(new StorageReference(storage, p));
            }
        }
        return Tasks.forResult(new ListResult(items));
    }
}
