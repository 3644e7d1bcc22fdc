/*
 * A single static setter that stores the MapInitializer in BaseMapActivity's mapInitializer field.
 */
package com.priravik.priravik.feature.core;

import app.map.utils.MapInitializer;

public final class CoreViewInjections {

    public static void setMapInitializer(BaseMapActivity activity, MapInitializer mapInitializer) {
        activity.mapInitializer = mapInitializer;
    }
}
