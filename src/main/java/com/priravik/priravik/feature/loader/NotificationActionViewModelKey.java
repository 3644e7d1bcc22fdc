/*
 * Gives the loader notification-action view model's class name as a string key.
 */
package com.priravik.priravik.feature.loader;

public final class NotificationActionViewModelKey {
  public static String getKey() {
    return "com.priravik.priravik.feature.loader.LoaderNotificationActionViewModel";
  }
}
