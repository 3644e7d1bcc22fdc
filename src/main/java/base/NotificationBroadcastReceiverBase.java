package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priravik.priravik.feature.receivers.NotificationBroadcastReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of NotificationBroadcastReceiver: injects the receiver's fields from the application's
 * component on its first onReceive, before the subclass body runs (it calls super.onReceive first).
 */
public abstract class NotificationBroadcastReceiverBase extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // Double-checked so two broadcasts arriving together inject only once.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((NotificationBroadcastReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectNotificationBroadcastReceiver(UnsafeCasts.<NotificationBroadcastReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
