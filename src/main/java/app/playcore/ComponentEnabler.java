/*
 * Enables a component through PackageManager unless it is already enabled. That is judged by its
 * current setting, or, when the setting is neither 1 nor 2, by the enabled flag in its package
 * info.
 */
package app.playcore;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ComponentEnabler {
    public static void enableComponent(PackageManager pm, ComponentName componentName, int flags) {
        int state = pm.getComponentEnabledSetting(componentName);
        if (state == 1) {
            return;
        }
        if (state != 2) {
            String pkg = componentName.getPackageName();
            String cls = componentName.getClassName();
            try {
                PackageInfo pi = pm.getPackageInfo(pkg, 516);
                // Activities, then services, then providers are searched; null arrays are skipped
                // and the first name match wins.
                ComponentInfo[][] groups = {pi.activities, pi.services, pi.providers};
                ComponentInfo found = null;
                search:
                for (ComponentInfo[] components : groups) {
                    if (components == null) {
                        continue;
                    }
                    for (ComponentInfo componentInfo : components) {
                        if (componentInfo.name.equals(cls)) {
                            found = componentInfo;
                            break search;
                        }
                    }
                }
                // Already enabled in the manifest: nothing to change.
                if (found != null && found.isEnabled()) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Reached for setting 2, for a component that is not found or is found disabled, and when
        // the package lookup throws NameNotFoundException.
        pm.setComponentEnabledSetting(componentName, 1, 1);
    }
}
