package app.playcore;

import java.util.HashSet;
import java.util.Set;

public final class CallbackRegistry {
    /**
     * A set ignores duplicate registrations of the same listener.
     */
    protected final Set listeners = new HashSet();

    public final synchronized void addListener(r4.a_2 listener) {
        this.listeners.add(listener);
    }

    public final synchronized void removeListener(r4.a_2 listener) {
        this.listeners.remove(listener);
    }

    /**
     * Synchronized with add and remove, so the set is never changed mid-iteration by another
     * thread; a listener that changes the registry itself would break the loop.
     */
    public final synchronized void notifyListeners(Object obj) {
        for (r4.a_2 listener : (Set<r4.a_2>) this.listeners) {
            listener.D(obj);
        }
    }
}
