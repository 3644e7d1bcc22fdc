/*
 * Declares the one method a component uses to inject a DebtInfoFragment.
 */
package com.priravik.priravik.feature.debt;

public interface DebtFragmentInjector {
  void injectDebtFragment(DebtInfoFragment fragment);
}
