// Stand-in for ir.dorravo.Metrix, the entry point of the ir.dorravo attribution SDK (not served by the registry):
// events and the push token are queued in memory until the SDK's sender (the in-tree copy of the SDK, which
// posts them to the host of its server setting) attaches itself with setEventSink; then they are handed on.
package ir.dorravo;

import java.util.ArrayList;
import java.util.List;

public final class Metrix {
    /** Where events go once the SDK has started. */
    public interface EventSink {
        void newEvent(String slug);

        void setPushToken(String token);
    }

    private static final int MAX_QUEUED = 500;
    private static final List<String> queued = new ArrayList<>();
    private static String pushToken;
    private static int eventCount;
    private static EventSink sink;

    private Metrix() {
    }

    public static synchronized void newEvent(String slug) {
        eventCount++;
        if (sink != null) {
            sink.newEvent(slug);
        } else if (queued.size() < MAX_QUEUED) {
            queued.add(slug);
        }
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
        if (sink != null) sink.setPushToken(token);
    }

    /** Attaches the sender and hands it what was queued before. */
    public static synchronized void setEventSink(EventSink eventSink) {
        sink = eventSink;
        if (sink == null) return;
        for (String slug : queued) sink.newEvent(slug);
        queued.clear();
        if (pushToken != null) sink.setPushToken(pushToken);
    }

    public static synchronized int getEventCount() {
        return eventCount;
    }
}
