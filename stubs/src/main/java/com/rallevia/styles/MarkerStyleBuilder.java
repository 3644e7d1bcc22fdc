/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

import com.rallevia.graphics.Bitmap;

public class MarkerStyleBuilder extends StyleBuilder {
    Bitmap bitmap;
    float size = -1;
    float anchorX;
    float anchorY = -1;
    boolean scaleWithDPI = true;
    boolean hideIfOverlapped = true;
    int placementPriority;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public void setAnchorPoint(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public void setAnchorPointX(float x) {
        this.anchorX = x;
    }

    public void setAnchorPointY(float y) {
        this.anchorY = y;
    }

    public void setScaleWithDPI(boolean scaleWithDPI) {
        this.scaleWithDPI = scaleWithDPI;
    }

    public void setHideIfOverlapped(boolean hide) {
        this.hideIfOverlapped = hide;
    }

    public void setPlacementPriority(int priority) {
        this.placementPriority = priority;
    }

    public void setOrientationMode(BillboardOrientation mode) {
    }

    public void setScalingMode(BillboardScaling mode) {
    }

    public void setClickSize(float size) {
    }

    public MarkerStyle buildStyle() {
        return new MarkerStyle(this);
    }
}
