/*
 * Keeps two lists at application scope, so any component that reaches the Application object can
 * share them. It also starts Crashlytics crash reporting through Fabric once per process when the
 * application is created.
 */
package com.solmenia.storemanager.GlobalClasses;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.solmenia.storemanager.Modals.HelpPojo;
import com.solmenia.storemanager.ProfileActivities.ItemsCategoryPojo;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class GlobalAccessActivity extends Application {

    /**
     * Starts as an empty list, so the getter never returns null unless the setter is given null.
     */
    public List<HelpPojo> helpPojoArrayList = new ArrayList<>();
    /**
     * Stays null until setAllDataArrayList is called, so readers must handle the unset case.
     */
    public List<ItemsCategoryPojo> allDataArrayList;

    public List<HelpPojo> getHelpPojoArrayList() {
        return helpPojoArrayList;
    }

    public void setHelpPojoArrayList(List<HelpPojo> helpPojoArrayList) {
        // Stores the caller's list itself, so later changes made through either reference are seen
        // by both.
        this.helpPojoArrayList = helpPojoArrayList;
    }

    public List<ItemsCategoryPojo> getAllDataArrayList() {
        return allDataArrayList;
    }

    public void setAllDataArrayList(List<ItemsCategoryPojo> allDataArrayList) {
        this.allDataArrayList = allDataArrayList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the application context is fully set up before crash
        // reporting is attached.
        Fabric.with(this, new Crashlytics());
    }
}
