/*
 * Reads boolean app settings from the wjz_settings preferences file through
 * MyApplication.getInstance, so it needs MyApplication.onCreate to have run first. Absent keys
 * give the defaults: the union row is shown, sheets can be edited, and the shoplist is enabled.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.activity.MyApplication;
import com.wacai.wjz.pref.base.SharedPrefsManager;

/**
 * The app's settings, kept in the "wjz_settings" preferences.
 */
public class WjzUtil {
    public static final String SETTINGS_FILE = "wjz_settings";

    public static boolean hideSheetUnion() {
        return setting("hide_sheet_union", false);
    }

    public static boolean canEditSheet() {
        return setting("can_edit_sheet", true);
    }

    public static boolean isShoplistEnabled() {
        return setting("shoplist_enabled", true);
    }

    private static boolean setting(String key, boolean defaultValue) {
        return SharedPrefsManager.getInstance(MyApplication.getInstance(), SETTINGS_FILE).getBoolean(key, defaultValue);
    }
}
