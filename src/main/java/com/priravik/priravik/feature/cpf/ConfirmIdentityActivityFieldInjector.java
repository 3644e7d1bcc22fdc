/*
 * Stores the given IdentityListener in the analytics field of a ConfirmIdentityActivity, replacing
 * any earlier value.
 */
package com.priravik.priravik.feature.cpf;

import app.analytics3.IdentityListener;

public final class ConfirmIdentityActivityFieldInjector {
  public static void setConfirmIdentityViewModelFactory(ConfirmIdentityActivity instance,
      IdentityListener confirmIdentityViewModelFactory) {
    instance.analytics = confirmIdentityViewModelFactory;
  }
}
