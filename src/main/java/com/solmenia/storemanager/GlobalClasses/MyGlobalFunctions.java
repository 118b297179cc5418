/*
 * Reads this app's version name through the stored Context's PackageManager. It returns an empty
 * string when the package lookup throws NameNotFoundException.
 */
package com.solmenia.storemanager.GlobalClasses;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small app-wide helpers that need a Context.
 */
public class MyGlobalFunctions {
    Context context;

    public MyGlobalFunctions(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
