/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.search;

import com.rallevia.datasources.VectorDataSource;
import com.rallevia.vectorelements.VectorElementVector;

public class VectorElementSearchService {
    private final VectorDataSource dataSource;
    private int maxResults = 1000;

    public VectorElementSearchService(VectorDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public VectorDataSource getDataSource() { return dataSource; }
    public int getMaxResults() { return maxResults; }
    public void setMaxResults(int value) { maxResults = value; }

    public VectorElementVector findElements(SearchRequest request) {
        return new VectorElementVector();
    }
}
