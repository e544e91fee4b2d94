/*
 * Keeps the running Application and one AppComponent in static fields set in onCreate, so code
 * without a Context can reach them. Both getters return null until onCreate has run. AppComponent
 * builds one SheetBudgetPrefsManager from the Application, and every caller shares it.
 */
package com.selravo.wjz.activity;

import android.app.Application;

import com.selravo.wjz.pref.SheetBudgetPrefsManager;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = new AppComponent(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static AppComponent getComponent() {
        return component;
    }

    /**
     * The app's shared managers.
     */
    public static class AppComponent {
        private final SheetBudgetPrefsManager sheetBudgetPrefsManager;

        AppComponent(Application application) {
            sheetBudgetPrefsManager = new SheetBudgetPrefsManager(application);
        }

        public SheetBudgetPrefsManager getSheetBudgetPrefsManager() {
            return sheetBudgetPrefsManager;
        }
    }
}
