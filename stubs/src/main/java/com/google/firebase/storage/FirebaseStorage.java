// Stand-in for firebase-storage (not served by the registry): an in-memory bucket of this process; an upload
// completes at once with the size of the local file and the uploaded names are listed back.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();
    final Set<String> paths = new TreeSet<>();
    private final String bucketUrl;

    private FirebaseStorage(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    public static FirebaseStorage getInstance() {
        return getInstance("");
    }

    public static synchronized FirebaseStorage getInstance(String url) {
        FirebaseStorage storage = INSTANCES.get(url);
        if (storage == null) {
            storage = new FirebaseStorage(url);
            INSTANCES.put(url, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
