/*
 * Static helper that builds a BlendModeColorFilter from a packed color int and a blend mode; both
 * classes need API level 29.
 */
package com.priravik.priravik.feature.photo;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class PhotoColorFilters {
  public static BlendModeColorFilter createColorFilter(int color, BlendMode mode) {
    return new BlendModeColorFilter(color, mode);
  }
}
