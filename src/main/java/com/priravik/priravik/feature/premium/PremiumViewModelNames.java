/*
 * Returns a fixed, fully qualified class name string that PremiumViewModelKeyProvider reads.
 */
package com.priravik.priravik.feature.premium;

public final class PremiumViewModelNames {
  public static String viewModelName() {
    return "com.priravik.priravik.feature.premium.PremiumProgramViewModel";
  }
}
