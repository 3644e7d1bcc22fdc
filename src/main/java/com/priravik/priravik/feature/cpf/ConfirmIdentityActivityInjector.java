/*
 * Declares the one method a component uses to inject a ConfirmIdentityActivity.
 */
package com.priravik.priravik.feature.cpf;

public interface ConfirmIdentityActivityInjector {
  void injectConfirmIdentityActivity(ConfirmIdentityActivity activity);
}
