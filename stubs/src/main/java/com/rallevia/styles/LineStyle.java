/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

import com.rallevia.graphics.Bitmap;

public class LineStyle extends Style {
    final float width;
    final LineJoinType joinType;
    final Bitmap bitmap;

    LineStyle(LineStyleBuilder b) {
        this.color = b.getColor();
        this.width = b.width;
        this.joinType = b.joinType;
        this.bitmap = b.bitmap;
    }

    public float getWidth() {
        return width;
    }

    public LineJoinType getLineJoinType() {
        return joinType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
