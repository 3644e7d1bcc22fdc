/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

import com.rallevia.graphics.Bitmap;

public class MarkerStyle extends Style {
    final Bitmap bitmap;
    final float size;
    final float anchorX;
    final float anchorY;

    MarkerStyle(MarkerStyleBuilder b) {
        this.color = b.getColor();
        this.bitmap = b.bitmap;
        this.size = b.size;
        this.anchorX = b.anchorX;
        this.anchorY = b.anchorY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getSize() {
        return size;
    }

    public float getAnchorPointX() {
        return anchorX;
    }

    public float getAnchorPointY() {
        return anchorY;
    }
}
