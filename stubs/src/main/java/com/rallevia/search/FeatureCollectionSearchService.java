/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.search;

import com.rallevia.geometry.FeatureCollection;
import com.rallevia.projections.Projection;

public class FeatureCollectionSearchService {
    private final Projection projection;
    private final FeatureCollection features;
    private int maxResults = 1000;

    public FeatureCollectionSearchService(Projection projection, FeatureCollection features) {
        this.projection = projection;
        this.features = features;
    }

    public Projection getProjection() { return projection; }
    public FeatureCollection getFeatureCollection() { return features; }
    public int getMaxResults() { return maxResults; }
    public void setMaxResults(int value) { maxResults = value; }

    public FeatureCollection findFeatures(SearchRequest request) {
        return new FeatureCollection();
    }
}
