/*
 * Fills two text views from stored preferences and returns when the back row is tapped. Font
 * wrapping happens in attachBaseContext, and the default font is configured before the layout is
 * inflated. The values come from the ApiConstant.MY_PREFERENCES file.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the support e-mail and phone that SplashActivity saved from the server settings.
 */
public class UserSupprotActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured before setContentView so the layout's text views pick up the regular font as
        // their default.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_user_supprot);

        // A missing key yields "", so the field shows blank instead of failing.
        SharedPreferences sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        ((TextView) findViewById(R.id.supportEmailTextView)).setText(sharedPreferences.getString("support_email", ""));
        ((TextView) findViewById(R.id.supportPhoneTextView)).setText(sharedPreferences.getString("support_phone", ""));
        findViewById(R.id.backRelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves the same as the system back key.
                onBackPressed();
            }
        });
    }
}
