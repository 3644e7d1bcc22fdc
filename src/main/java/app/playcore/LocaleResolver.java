/*
 * Lists the device's configured locales as language_country strings. From API 24 on it takes every
 * entry of the locale list; before that it takes only the single configuration locale.
 */
package app.playcore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class LocaleResolver {
    private final Context context;

    public LocaleResolver(Context context) {
        this.context = context;
    }

    /**
     * Language en with country US gives en_US; an empty country gives just the language, so fr
     * stays fr.
     */
    private static String formatLocaleTag(Locale locale) {
        String s = String.valueOf(locale.getLanguage());
        String s2 = locale.getCountry().isEmpty() ? "" : String.valueOf("_" + locale.getCountry());
        return s2.length() != 0 ? s.concat(s2) : new String(s);
    }

    public final List<String> getSystemLocales() {
        Configuration configuration = this.context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Collections.singletonList(formatLocaleTag(configuration.locale));
        }
        LocaleList localeList = configuration.getLocales();
        // Keeps the list's order, and an empty locale list yields an empty result.
        List<String> localeStrings = new ArrayList<>(localeList.size());
        for (int i = 0; i < localeList.size(); i++) {
            localeStrings.add(formatLocaleTag(localeList.get(i)));
        }
        return localeStrings;
    }
}
