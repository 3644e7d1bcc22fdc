package com.priravik.priravik.feature.debt;

public final class DebtInfoViewModelKeyModule implements of.ViewModelKeyProvider {
  /**
   * Returns the key from DebtInfoViewModelKey in encoded form.
   */
  public static String encodedValue() {
    return ge.Preconditions.checkNotNullFromProvides(DebtInfoViewModelKey.value());
  }
}
