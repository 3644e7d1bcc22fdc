package com.priravik.priravik.feature.debt;

public final class DebtDetailsViewModelKeyModule implements of.ViewModelKeyProvider {
  /**
   * Returns the key from DebtDetailsViewModelKey in encoded form.
   */
  public static String encodedValue() {
    return ge.Preconditions.checkNotNullFromProvides(DebtDetailsViewModelKey.value());
  }
}
