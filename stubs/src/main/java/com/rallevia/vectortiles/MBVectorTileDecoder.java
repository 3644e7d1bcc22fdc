/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.vectortiles;

import com.rallevia.styles.CompiledStyleSet;

/** Decoder of Mapbox vector tiles with a compiled style. */
public class MBVectorTileDecoder extends VectorTileDecoder {
    private CompiledStyleSet styleSet;

    public MBVectorTileDecoder(CompiledStyleSet styleSet) {
        this.styleSet = styleSet;
    }

    public CompiledStyleSet getCompiledStyleSet() {
        return styleSet;
    }

    public void setCompiledStyleSet(CompiledStyleSet styleSet) {
        this.styleSet = styleSet;
    }
}
