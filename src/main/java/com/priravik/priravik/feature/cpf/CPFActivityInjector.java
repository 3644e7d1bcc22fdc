/*
 * Declares the one method a component uses to inject a CPFActivity.
 */
package com.priravik.priravik.feature.cpf;

public interface CPFActivityInjector {
  void injectCPFActivity(CPFActivity activity);
}
