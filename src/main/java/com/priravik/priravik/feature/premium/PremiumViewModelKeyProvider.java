/*
 * Supplies the premium view model name string, rejecting null through Dagger's
 * checkNotNullFromProvides.
 */
package com.priravik.priravik.feature.premium;


import dagger.internal.Preconditions;

public final class PremiumViewModelKeyProvider {
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(PremiumViewModelNames.viewModelName());
  }
}
