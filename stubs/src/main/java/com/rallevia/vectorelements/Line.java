/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.vectorelements;

import com.rallevia.core.MapPosVector;
import com.rallevia.geometry.LineGeometry;
import com.rallevia.styles.LineStyle;

public class Line extends VectorElement {
    private LineGeometry geometry;
    private LineStyle style;

    public Line(MapPosVector poses, LineStyle style) {
        this(new LineGeometry(poses), style);
    }

    public Line(LineGeometry geometry, LineStyle style) {
        this.geometry = geometry;
        this.style = style;
    }

    @Override
    public LineGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(LineGeometry geometry) {
        this.geometry = geometry;
    }

    public MapPosVector getPoses() {
        return geometry.getPoses();
    }

    public void setPoses(MapPosVector poses) {
        this.geometry = new LineGeometry(poses);
    }

    public LineStyle getStyle() {
        return style;
    }

    public void setStyle(LineStyle style) {
        this.style = style;
    }
}
