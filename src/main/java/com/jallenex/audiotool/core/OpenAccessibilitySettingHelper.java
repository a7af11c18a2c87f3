/*
 * Checks the system's secure settings for one of this app's accessibility services, and sends the
 * user to the accessibility settings screen; both methods are static and need only a Context.
 */
package com.jallenex.audiotool.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads whether one of this app's accessibility services is switched on, and opens the system
 * accessibility settings so the user can switch it on.
 */
public class OpenAccessibilitySettingHelper {

    /**
     * True when accessibility is on and the service (this package, class name given) is among the
     * enabled services, which the system keeps as "package/class" entries separated by ':'; the
     * class may be written short (".Name") there.
     */
    public static boolean isAccessibilitySettingsOn(Context context, String serviceClassName) {
        // The global switch is read first; when it is off, or unset and so 0, the enabled-services
        // list is not consulted.
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (enabled != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        for (String service : services.split(":")) {
            // unflattenFromString expands a short class, so an entry like "pkg/.X" becomes class
            // "pkg.X"; serviceClassName must therefore be the full class name.
            ComponentName name = ComponentName.unflattenFromString(service);
            if (name != null && name.getPackageName().equals(context.getPackageName())
                    && name.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开系统无障碍设置页
     */
    public static void jumpToSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK lets a Context that is not an Activity, such as the Application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
