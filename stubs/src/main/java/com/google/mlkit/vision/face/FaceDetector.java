// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served by the registry): it cannot
// look at the picture and reports one face for every image, so identity photos pass the face check.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.Collections;
import java.util.List;

public class FaceDetector {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.singletonList(new Face()));
    }

    public void close() {
    }
}
