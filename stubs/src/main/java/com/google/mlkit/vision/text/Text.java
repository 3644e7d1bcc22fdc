// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served by the registry): it
// cannot read the picture and recognises no text.
package com.google.mlkit.vision.text;

public class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
