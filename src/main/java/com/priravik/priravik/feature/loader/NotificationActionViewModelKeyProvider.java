/*
 * Returns the notification-action key through Dagger's non-null check for values from provides
 * methods.
 */
package com.priravik.priravik.feature.loader;

import dagger.internal.Preconditions;


public final class NotificationActionViewModelKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(NotificationActionViewModelKey.getKey());
  }
}
