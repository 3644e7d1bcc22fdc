/*
 * Stores the given ArrearsTracker in the arrearsTracker field of a DebtInfoFragment, replacing any
 * earlier value.
 */
package com.priravik.priravik.feature.debt;

import app.analytics3.ArrearsTracker;

public final class DebtFragmentFieldInjector {
  public static void setDebtInfoViewModelFactory(DebtInfoFragment instance,
      ArrearsTracker debtInfoViewModelFactory) {
    instance.arrearsTracker = debtInfoViewModelFactory;
  }
}
