/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

public class PolygonStyle extends Style {
    final LineStyle lineStyle;

    PolygonStyle(PolygonStyleBuilder b) {
        this.color = b.getColor();
        this.lineStyle = b.lineStyle;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }
}
