/*
 * Shows the launch screen with the app version, then routes on the stored "login" flag. A
 * logged-in user has the endpoint URLs built from the stored "app_url" and the key settings
 * fetched before HomeActivity opens. Anyone else is sent to LoginActivity after 2.5 seconds.
 * setViews assigns myGlobs, sharedPreferences and login, so it must run before anything reads
 * them. Settings from the server go into the same preference file that setViews reads.
 */
package com.solmenia.storemanager.LoginSignUpActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solmenia.storemanager.GlobalClasses.MyGlobalFunctions;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {
    MyGlobalFunctions myGlobs;
    SharedPreferences sharedPreferences;
    Typeface fontSemiBold;
    /**
     * Boxed and null until setViews runs, so the unboxing in the if-test of onCreate needs
     * setViews to run first.
     */
    Boolean login;

    @BindView(R.id.reservedTextView) TextView reservedTextView;
    @BindView(R.id.appVersionTextView) TextView appVersionTextView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply its configured font to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configured before setContentView so the layout inflated just after picks up the regular
        // font as its default.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        setContentView(R.layout.activity_splash);
        // Fills the @BindView fields; setViews sets a typeface on appVersionTextView, so binding
        // must come first.
        ButterKnife.bind(this);
        setViews();

        String version = myGlobs.getVersionName();
        appVersionTextView.setText("Powered by Shopdesk v " + version);

        if (login) {
            // Fills the static endpoint URLs for the stored app path
            new ApiConstant(sharedPreferences.getString("app_url", ""));
            // GET_KEY_SETTINGS stays null until the ApiConstant constructor on the line above has
            // run, so these two steps cannot be swapped.
            getSettingsService();
        } else {
            // The Handler posts to the main thread. The clear-top flag and finish() drop the
            // splash from the back stack, so going back from login does not return here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, 2500);
        }
    }


    /**
     * Loads key settings without a token, copies the known keys into preferences, then opens
     * HomeActivity. On another status or a failed call it says so and opens HomeActivity with the
     * settings stored before.
     */
    private void getSettingsService() {

        ServiceHandler.GetApiCallingWithoutToken(this, 0, ApiConstant.GET_KEY_SETTINGS, new VolleyListener() {

            @Override
            public void onResponse(String response) throws JSONException {

                JSONObject responseObj = new JSONObject(response);
                String statusText = responseObj.getString("status_text");

                // Only a "Success" status, in any letter case, writes settings. Any other status
                // shows the server's message, yet HomeActivity still opens in both cases.
                if (statusText.equalsIgnoreCase("Success")) {

                    sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
                    login = sharedPreferences.getBoolean("login", false);
                    JSONArray data = responseObj.getJSONArray("data");
                    SharedPreferences.Editor editor = getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE).edit();

                    // Keys other than the seven matched are ignored. A key seen twice keeps its
                    // last value, since a later putString on the editor replaces an earlier one.
                    for(int i=0;i<data.length();i++){
                        JSONObject dataObj= data.getJSONObject(i);
                        String key= dataObj.getString("key");

                        if (key.equalsIgnoreCase("support_email")) {

                            editor.putString("support_email", dataObj.getString("value"));

                        } else if (key.equalsIgnoreCase("support_phone")) {

                            editor.putString("support_phone", dataObj.getString("value"));

                        } else if (key.equalsIgnoreCase("currency_symbol")) {

                            // Stored under "currency", not under the server's key name.
                            editor.putString("currency", dataObj.getString("value"));

                        } else if (key.equalsIgnoreCase("primary_color_code")) {

                            editor.putString("primary_color_code", dataObj.getString("value"));

                        } else if (key.equalsIgnoreCase("terms_and_conditions")) {

                            editor.putString("terms_and_conditions", dataObj.getString("value"));

                        } else if (key.equalsIgnoreCase("wallet_store")) {

                            editor.putString("wallet_store", dataObj.getString("value"));

                        } else if (key.equalsIgnoreCase("withdraw_store")) {

                            editor.putString("withdraw_store", dataObj.getString("value"));

                        }

                    }

                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // HomeActivity, started next, already sees the new values.
                    editor.apply();

                } else {
                    Toast.makeText(getApplicationContext(), responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String errorResponse) {
                // A failed call keeps whatever settings were stored before and still continues to
                // HomeActivity.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }

    /**
     * Uses the application context for the preferences, the same file that getSettingsService
     * later writes through the activity context.
     */
    private void setViews() {
        myGlobs= new MyGlobalFunctions(getApplicationContext());
        sharedPreferences = getApplication().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        login = sharedPreferences.getBoolean("login", false);
        fontSemiBold= Typeface.createFromAsset(getAssets(), ApiConstant.FONT_SEMIBOLD);
        appVersionTextView.setTypeface(appVersionTextView.getTypeface(), Typeface.BOLD);
    }

}
