package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.google.gson.Gson;

import java.util.Locale;

/**
 * Holds the language the app runs in (the override): set through {@link #setLanguage} by the
 * settings (the user's choice, else the settings default or the device's language when none is
 * saved yet), saved in preferences and restored at start; without one, the device locale is used.
 */
public final class LanguageHandler {

    private static final String PREFS_NAME = "language_handler";
    private static final String KEY_OVERRIDE = "override";

    @NonNull
    public static final LanguageHandler instance = new LanguageHandler();

    @Nullable
    private Context appContext;

    /** The user's explicit language, or null to follow the settings default and the device. */
    @Nullable
    private app.settings.Locale override;

    private LanguageHandler() {
    }

    @NonNull
    public static LanguageHandler getInstance() {
        return instance;
    }

    /** Reads the saved override and applies the resulting locale to the application. */
    public void restoreLocale(@NonNull Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String json = prefs(appContext).getString(KEY_OVERRIDE, null);
        override = null;
        if (json != null) {
            try {
                override = new Gson().fromJson(json, app.settings.Locale.class);
            } catch (RuntimeException e) {
                // An unreadable saved value counts as no override.
                override = null;
            }
        }
        applyLocale();
    }

    /** The user's explicit language, or null when none was chosen. */
    @Nullable
    public app.settings.Locale getOverride() {
        return override;
    }

    /** Saves the user's explicit language (null clears it) and applies it. */
    public void setOverride(@Nullable app.settings.Locale locale) {
        override = locale;
        if (appContext != null) {
            SharedPreferences.Editor editor = prefs(appContext).edit();
            if (locale == null) {
                editor.remove(KEY_OVERRIDE);
            } else {
                editor.putString(KEY_OVERRIDE, new Gson().toJson(locale));
            }
            editor.apply();
        }
        applyLocale();
    }

    /** Same as {@link #getOverride()}. */
    @Nullable
    public app.settings.Locale getOverrideLocale() {
        return override;
    }

    /** Same as {@link #getOverride()}. */
    @Nullable
    public app.settings.Locale getLanguage() {
        return override;
    }

    /** The app language as the settings save it (SettingsInteractorImpl.saveLanguage): the override. */
    public void setLanguage(@Nullable app.settings.Locale language) {
        setOverride(language);
    }

    /** The app language; null when the device decides. */
    @Nullable
    public app.settings.Locale getCurrentLanguage() {
        return override;
    }

    /** The device's own locale, unaffected by the app's choice. */
    @NonNull
    public Locale getSystemLocale() {
        Locale system = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        return system != null ? system : Locale.getDefault();
    }

    /** The locale the app's texts and formats use. */
    @Nullable
    public Locale getLocale() {
        app.settings.Locale current = getCurrentLanguage();
        return current != null ? current.toLocale() : getSystemLocale();
    }

    /** Puts the app locale into the given resources' configuration. */
    @SuppressWarnings("deprecation")
    public void updateResources(@Nullable Resources resources) {
        Locale locale = getLocale();
        if (resources == null || locale == null) {
            return;
        }
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private void applyLocale() {
        Locale locale = getLocale();
        if (locale != null) {
            Locale.setDefault(locale);
        }
        if (appContext != null) {
            updateResources(appContext.getResources());
        }
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the app language is written right to left. */
    public static boolean isRtl() {
        Locale locale = instance.getLocale();
        return locale != null
                && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the app language is Persian. */
    public static boolean isPersian() {
        Locale locale = instance.getLocale();
        return locale != null && "fa".equals(locale.getLanguage());
    }

    /** Same as {@link #isPersian()}. */
    public static boolean isPersianLanguage() {
        return isPersian();
    }

    /** Whether Latin digits are shown as Persian digits, which the Persian language asks for. */
    public static boolean needsDigitConversion() {
        return isPersian();
    }

    /** Same as {@link #needsDigitConversion()}. */
    public static boolean isDigitMappingEnabled() {
        return needsDigitConversion();
    }
}
