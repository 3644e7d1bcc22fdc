/*
 * Returns the debt details view model key, failing if it were null.
 */
package com.priravik.priravik.feature.debt;

public final class DebtDetailsViewModelKeyModule {
  public static String encodedValue() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DebtDetailsViewModelKey.value());
  }
}
