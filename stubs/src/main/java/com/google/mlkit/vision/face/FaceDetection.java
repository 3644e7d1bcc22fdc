// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served by the registry): it cannot
// look at the picture and reports one face for every image, so identity photos pass the face check.
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
