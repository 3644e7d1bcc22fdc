/*
 * Supplies the confirm-code view model's fully qualified class name as a string key.
 */
package com.priravik.priravik.feature.kaspro;

public final class ConfirmCodeViewModelKey {
  public static String getKey() {
    return "com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeViewModel";
  }
}
