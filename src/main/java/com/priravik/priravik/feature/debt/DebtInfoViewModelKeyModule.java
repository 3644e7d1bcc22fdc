/*
 * Returns the debt info view model key, failing if it were null.
 */
package com.priravik.priravik.feature.debt;

public final class DebtInfoViewModelKeyModule {
  public static String encodedValue() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DebtInfoViewModelKey.value());
  }
}
