package com.priravik.priravik.feature.debt;

public final class DebtDetailsViewModelKey {
  // Class name under which the view model is bound.
  public static String value() {
    return "com.priravik.priravik.feature.debt.DebtDetailsViewModel";
  }
}
