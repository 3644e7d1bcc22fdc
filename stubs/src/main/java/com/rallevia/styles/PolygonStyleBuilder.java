/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

public class PolygonStyleBuilder extends StyleBuilder {
    LineStyle lineStyle;

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public PolygonStyle buildStyle() {
        return new PolygonStyle(this);
    }
}
