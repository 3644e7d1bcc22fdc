/*
 * Returns the personal-info key after Dagger's null check for provided values.
 */
package com.priravik.priravik.feature.kaspro;

import dagger.internal.Preconditions;


public final class PersonalInfoViewModelKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(PersonalInfoViewModelKey.getKey());
  }
}
