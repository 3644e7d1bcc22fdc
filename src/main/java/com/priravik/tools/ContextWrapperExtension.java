/*
 * Wraps a context so that its resources use a given locale. wrap copies the current configuration
 * and makes the locale the JVM default. It sets the locale on the copy and also pushes the copy
 * into the base resources, which changes them in place. On API 24 and above it also sets a
 * one-entry LocaleList as the default and on the copy. It then creates a configuration context
 * from the copy and returns it in a plain ContextWrapper.
 */
package com.priravik.tools;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import java.util.Locale;

public class ContextWrapperExtension extends ContextWrapper {
    public ContextWrapperExtension(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(@NonNull Context base, @NonNull Locale locale) {
        Resources resources = base.getResources();
        Configuration config = new Configuration(resources.getConfiguration());

        Locale.setDefault(locale);

        int sdkInt = Build.VERSION.SDK_INT;
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        Context ctx;

        if (sdkInt >= 24) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            ctx = base.createConfigurationContext(config);
        } else {
            ctx = base.createConfigurationContext(config);
        }

        return new ContextWrapper(ctx);
    }
}
