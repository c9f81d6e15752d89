/*
 * Publishes the app's dynamic launcher shortcuts from the footer items in the bundled settings. A
 * footer item whose action is "phone" becomes a call-us shortcut. A "subpage" item whose path
 * contains "branch" becomes a locations shortcut. Each shortcut opens LauncherActivity with the
 * section name as an extra, and the list replaces any dynamic shortcuts set before.
 */
package com.q2.app.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.ui.LauncherActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShortCuts {
    private static final String TAG = "ShortCuts";

    /**
     * <p>
     * Creates device operating system long-press shortcuts
     *
     * @param activity The context of the calling Q2 Activity.
     * @return whether the shortcuts were set
     */
    public static boolean createShortcuts(Activity activity) {
        ArrayList<ShortcutInfo> shortcuts = new ArrayList();
        Settings settings = Settings.getInstance();

        for (DynamicItem item: settings.getDynamicItems(activity, "footer")) {
            if (item.getAction().toLowerCase().equalsIgnoreCase("phone")) {
                ShortcutInfo shortcut = getShortCut(activity, item.getTitle(), R.drawable.ic_shortcut_callus, "callus");
                if (!shortcuts.add(shortcut)) {
                    return false;
                }
            }
            if (item.getAction().toLowerCase().equalsIgnoreCase("subpage")) {
                if (item.getPath().toLowerCase().contains("branch")) {
                    ShortcutInfo shortcutlocations = getShortCut(activity, item.getTitle(), R.drawable.ic_shortcut_locations, "locations");
                    if (!shortcuts.add(shortcutlocations)) {
                        return false;
                    }
                }
            }
        }
        // Returns true only when ShortcutManager accepted the list.
        return setShortcuts(activity, shortcuts);
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; for example
     * "5551234" becomes the URI "tel:5551234".
     */
    public static Intent getIntentToCallFI(String entrance) {
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        String p = "tel:" + entrance;
        intentCall.setData(Uri.parse(p));
        return intentCall;
    }

    /**
     * Gets a device ShortCutInfo shortcut
     *
     * @param activity The context of the calling Q2 Activity.
     * @param section  The section the shortcut should go to.
     * @return The ShortcutInfo object.
     */
    private static ShortcutInfo getShortCut(Activity activity, String title, int icon, String section) {
        // The section string is used as both the shortcut id and the shortcut_action extra, so
        // LauncherActivity can tell which shortcut was tapped.
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, null, activity,
                LauncherActivity.class);
        shortcutIntent.putExtra("shortcut_action", section);
        return new ShortcutInfo.Builder(activity, section).setIntent(shortcutIntent)
                .setIcon(Icon.createWithResource(activity, icon)).setShortLabel(title).setLongLabel(title).build();
    }

    private static boolean setShortcuts(Activity activity, ArrayList<ShortcutInfo> shortcuts) {
        try {
            // getSystemService can return null; the NullPointerException that follows is caught
            // and logged, and the method returns false.
            activity.getSystemService(ShortcutManager.class).setDynamicShortcuts(shortcuts);
            return true;
        } catch (NullPointerException ex) {
            Log.d(
                    TAG,
                    "Exception setting shortcuts: " + ex.getMessage()
            );
            Bugsnag.leaveBreadcrumb("Exception setting shortcuts", new HashMap<String, Object>() {{
                put("message", ex.getMessage());
            }}, BreadcrumbType.ERROR);
        }

        return false;
    }
}
