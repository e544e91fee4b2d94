/*
 * Reads per-sheet budget flags from the sheet_budget preferences file. isWantBuy looks up
 * "want_buy_" followed by the sheet id (sheet 12 reads want_buy_12) and gives false when the key
 * is absent.
 */
package com.selravo.wjz.pref;

import android.content.Context;

import com.wacai.wjz.pref.base.SharedPrefsManager;

/**
 * Per-sheet budget settings, kept in the "sheet_budget" preferences.
 */
public class SheetBudgetPrefsManager {
    public static final String FILE_NAME = "sheet_budget";
    private final Context context;

    public SheetBudgetPrefsManager(Context context) {
        this.context = context;
    }

    public boolean isWantBuy(long sheetId) {
        return SharedPrefsManager.getInstance(context, FILE_NAME).getBoolean("want_buy_" + sheetId, false);
    }
}
