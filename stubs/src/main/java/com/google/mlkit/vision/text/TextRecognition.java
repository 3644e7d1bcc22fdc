// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served by the registry): it
// cannot read the picture and recognises no text.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
