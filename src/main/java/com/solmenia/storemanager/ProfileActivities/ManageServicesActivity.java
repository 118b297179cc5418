/*
 * Shows the activity_manage_services layout and does nothing else: onCreate only calls super and
 * sets that view.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solmenia.storemanager.R;

public class ManageServicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_services);
    }
}
