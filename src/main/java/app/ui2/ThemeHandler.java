package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import app.settings.Theme;

/**
 * Holds the app theme (follow the system, dark or light). The chosen theme is saved in
 * preferences, loaded at start and applied as AppCompat's default night mode.
 */
public final class ThemeHandler {

    private static final String PREFS_NAME = "theme_handler";
    private static final String KEY_THEME = "theme";

    @NonNull
    public static final ThemeHandler instance = new ThemeHandler();

    @Nullable
    private Context appContext;

    @NonNull
    private Theme theme = Theme.Companion.getFollowSystem();

    /** Set when the theme changed in this run, so the open activities are being recreated. */
    private boolean changed;

    private ThemeHandler() {
    }

    @NonNull
    public static ThemeHandler getInstance() {
        return instance;
    }

    /** Reads the saved theme and applies it. */
    public void loadTheme(@NonNull Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String code = prefs(appContext).getString(KEY_THEME, null);
        theme = fromCode(code);
        changed = false;
        apply();
    }

    /** The theme in effect. */
    @NonNull
    public Theme getTheme() {
        return theme;
    }

    /** Same as {@link #getTheme()}. */
    @NonNull
    public Theme getThemeV2() {
        return theme;
    }

    /** Saves the theme and applies it; open activities are recreated by AppCompat. */
    public void setThemeV2(@NonNull Theme theme) {
        if (nightModeOf(theme) != nightModeOf(this.theme)) {
            changed = true;
        }
        this.theme = theme;
        if (appContext != null) {
            prefs(appContext).edit().putString(KEY_THEME, theme.getCode()).apply();
        }
        apply();
    }

    /** Whether the app shows dark colours: the dark theme, or the system's night mode when followed. */
    public boolean isNightMode() {
        if (theme.getCode().equals(Theme.Companion.getDark().getCode())) {
            return true;
        }
        if (theme.getCode().equals(Theme.Companion.getLight().getCode())) {
            return false;
        }
        Resources resources = appContext != null ? appContext.getResources() : Resources.getSystem();
        int night = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Whether the theme was changed in this run, so the activities are recreated in the new mode
     * and automatic screen changes should be skipped.
     */
    public boolean isRestricted() {
        return changed;
    }

    private void apply() {
        int mode = nightModeOf(theme);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    private static int nightModeOf(@NonNull Theme theme) {
        if (theme.getCode().equals(Theme.Companion.getDark().getCode())) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        }
        if (theme.getCode().equals(Theme.Companion.getLight().getCode())) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        }
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }

    @NonNull
    private static Theme fromCode(@Nullable String code) {
        for (Theme candidate : Theme.Companion.getAll()) {
            if (candidate.getCode().equals(code)) {
                return candidate;
            }
        }
        return Theme.Companion.getFollowSystem();
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
