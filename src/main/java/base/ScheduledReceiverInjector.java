package base;

import com.priravik.priravik.feature.receivers.ScheduledNotificationReceiver;

/**
 * Implemented by the generated (root) component; ScheduledReceiver casts to it to inject
 * ScheduledNotificationReceiver.
 */
public interface ScheduledReceiverInjector {
  void injectScheduledNotificationReceiver(ScheduledNotificationReceiver receiver);
}
