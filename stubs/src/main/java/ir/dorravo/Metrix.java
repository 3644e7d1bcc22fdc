// Stand-in for ir.dorravo.Metrix, the entry point of the ir.dorravo attribution SDK (not served by the registry):
// keeps the push token and counts the events in memory and sends nothing.
package ir.dorravo;

public final class Metrix {
    private static String pushToken;
    private static int eventCount;

    private Metrix() {
    }

    public static synchronized void newEvent(String slug) {
        eventCount++;
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }
}
