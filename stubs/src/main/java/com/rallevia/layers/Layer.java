/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.core.MapRange;

/** Base of the map layers. */
public abstract class Layer {
    private boolean visible = true;
    private float opacity = 1;
    private int updatePriority;
    private int cullDelay;
    private MapRange visibleZoomRange = new MapRange(0, 24);

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int getUpdatePriority() {
        return updatePriority;
    }

    public void setUpdatePriority(int priority) {
        this.updatePriority = priority;
    }

    public int getCullDelay() {
        return cullDelay;
    }

    public void setCullDelay(int delay) {
        this.cullDelay = delay;
    }

    public MapRange getVisibleZoomRange() {
        return visibleZoomRange;
    }

    public void setVisibleZoomRange(MapRange range) {
        this.visibleZoomRange = range;
    }

    public void refresh() {
    }
}
