// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served by the registry): it
// cannot read the picture and recognises no text.
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
