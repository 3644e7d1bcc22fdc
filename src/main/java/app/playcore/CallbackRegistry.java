/*
 * Keeps a set of StateUpdatedListeners and passes an object to each one on notifyListeners. All
 * three methods synchronize on the registry, so changes from another thread cannot interleave with
 * a notification.
 */
package app.playcore;

import java.util.HashSet;
import java.util.Set;

import com.google.android.play.core.listener.StateUpdatedListener;

public final class CallbackRegistry {
    /**
     * A HashSet, so a listener added twice is held once and notification order is unspecified.
     */
    protected final Set listeners = new HashSet();

    public final synchronized void addListener(StateUpdatedListener listener) {
        this.listeners.add(listener);
    }

    public final synchronized void removeListener(StateUpdatedListener listener) {
        this.listeners.remove(listener);
    }

    public final synchronized void notifyListeners(Object obj) {
        for (StateUpdatedListener listener : (Set<StateUpdatedListener>) this.listeners) {
            listener.onStateUpdate(obj);
        }
    }
}
