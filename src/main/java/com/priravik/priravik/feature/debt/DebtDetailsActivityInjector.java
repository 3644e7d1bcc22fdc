/*
 * Declares the one method a component uses to inject a DebtDetailsActivity.
 */
package com.priravik.priravik.feature.debt;

public interface DebtDetailsActivityInjector {
  void injectDebtDetailsActivity(DebtDetailsActivity activity);
}
