/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

import com.rallevia.graphics.Bitmap;

public class LineStyleBuilder extends StyleBuilder {
    float width = 1;
    LineJoinType joinType = LineJoinType.LINE_JOIN_TYPE_MITER;
    LineEndType endType = LineEndType.LINE_END_TYPE_ROUND;
    Bitmap bitmap;
    float stretchFactor = 1;

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setLineJoinType(LineJoinType type) {
        this.joinType = type;
    }

    public LineJoinType getLineJoinType() {
        return joinType;
    }

    public void setLineEndType(LineEndType type) {
        this.endType = type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setStretchFactor(float factor) {
        this.stretchFactor = factor;
    }

    public void setClickWidth(float width) {
    }

    public LineStyle buildStyle() {
        return new LineStyle(this);
    }
}
