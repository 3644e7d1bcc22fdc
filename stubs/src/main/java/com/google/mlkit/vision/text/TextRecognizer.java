// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served by the registry): it
// cannot read the picture and recognises no text.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public class TextRecognizer {
    public Task<Text> process(InputImage image) {
        return Tasks.forResult(new Text(""));
    }

    public void close() {
    }
}
