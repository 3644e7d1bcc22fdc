/*
 * Two guard helpers that either return or throw depending on their argument.
 */
package app.playcore;

public final class Preconditions {
    public static Object requireNonNull(Object obj, Object messageTemplate) {
        if (obj != null) {
            return obj;
        }
        // The template is cast to String, so a non-String template raises ClassCastException
        // instead of the NullPointerException.
        throw new NullPointerException((String) messageTemplate);
    }

    public static void checkState(boolean expression, Object errorMessageTemplate) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessageTemplate));
        }
    }
}
