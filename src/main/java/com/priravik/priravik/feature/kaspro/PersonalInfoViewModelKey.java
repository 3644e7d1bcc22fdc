/*
 * Gives the personal-info view model's class name as a string key.
 */
package com.priravik.priravik.feature.kaspro;

public final class PersonalInfoViewModelKey {
  public static String getKey() {
    return "com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoViewModel";
  }
}
