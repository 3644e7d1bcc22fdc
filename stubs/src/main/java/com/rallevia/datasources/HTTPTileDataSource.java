/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;

/** Tiles named by a URL template ({zoom}, {x}, {y}); nothing is fetched in this stand-in. */
public class HTTPTileDataSource extends TileDataSource {
    private final String baseURL;
    private java.util.Map<String, String> headers = new java.util.HashMap<>();

    public HTTPTileDataSource(int minZoom, int maxZoom, String baseURL) {
        super(minZoom, maxZoom);
        this.baseURL = baseURL;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setHTTPHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMaxAgeHeaderCheck(boolean check) {
    }

    @Override
    public TileData loadTile(MapTile tile) {
        return null;
    }
}
