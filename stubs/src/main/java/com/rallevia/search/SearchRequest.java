/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.search;

import com.rallevia.geometry.Geometry;
import com.rallevia.projections.Projection;

/** What to look for: a geometry with a radius and optional filters. */
public class SearchRequest {
    private Projection projection;
    private Geometry geometry;
    private float searchRadius;
    private String filterExpression = "";
    private String regexFilter = "";

    public SearchRequest() {
    }

    public SearchRequest(long cPtr, boolean cMemoryOwn) {
    }

    public Projection getProjection() { return projection; }
    public void setProjection(Projection projection) { this.projection = projection; }
    public Geometry getGeometry() { return geometry; }
    public void setGeometry(Geometry geometry) { this.geometry = geometry; }
    public float getSearchRadius() { return searchRadius; }
    public void setSearchRadius(float radius) { this.searchRadius = radius; }
    public String getFilterExpression() { return filterExpression; }
    public void setFilterExpression(String expression) { this.filterExpression = expression; }
    public String getRegexFilter() { return regexFilter; }
    public void setRegexFilter(String filter) { this.regexFilter = filter; }
}
