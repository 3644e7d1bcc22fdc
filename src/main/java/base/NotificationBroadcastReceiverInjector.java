package base;

import com.priravik.priravik.feature.receivers.NotificationBroadcastReceiver;

/**
 * Implemented by the generated (root) component; NotificationBroadcastReceiverBase casts to it to inject
 * NotificationBroadcastReceiver.
 */
public interface NotificationBroadcastReceiverInjector {
  void injectNotificationBroadcastReceiver(NotificationBroadcastReceiver receiver);
}
