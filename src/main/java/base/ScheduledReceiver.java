package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priravik.priravik.feature.receivers.ScheduledNotificationReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ScheduledNotificationReceiver: injects the receiver's fields from the application's
 * component on its first onReceive, before the subclass body runs (it calls super.onReceive first).
 */
public abstract class ScheduledReceiver extends BroadcastReceiver {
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
          ((ScheduledReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectScheduledNotificationReceiver(UnsafeCasts.<ScheduledNotificationReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
