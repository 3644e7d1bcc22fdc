package base;

import com.priravik.priravik.feature.receivers.NotificationBroadcastReceiver;

/**
 * Implemented by the generated (root) component; NetworkReceiver casts to it to inject
 * NotificationBroadcastReceiver.
 */
public interface NetworkReceiverInjector {
  void injectNotificationBroadcastReceiver(NotificationBroadcastReceiver receiver);
}
