/*
 * Lets a store user change their password. onCreate sets the default font, inflates the layout,
 * binds views with ButterKnife, and then initView reads the stored store_id and wires the click
 * handlers. Tapping update runs checkValidations, which stops at the first failing check. Only
 * when every check passes does it send a PUT request with the old and new passwords to the
 * change-password endpoint for that store. A reply whose status_text is "Success" clears the
 * fields and closes the screen, and the server's message is shown as a toast either way.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.PasswordActivities.ForgotPasswordActivity;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.currentPasswordEditText)
    EditText currentPasswordEditText;
    @BindView(R.id.newPasswordEditText)
    EditText newPasswordEditText;
    @BindView(R.id.confirmNewPasswordEditText)
    EditText confirmNewPasswordEditText;
    @BindView(R.id.updateButton)
    Button updateButton;
    @BindView(R.id.forgotPasswordTextView)
    TextView forgotPasswordTextView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    @BindView(R.id.passwordLayout)
    LinearLayout passwordLayout;
    SharedPreferences sharedPreferences;
    String store_id;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy can apply the configured font to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The font config is set before setContentView so that it is already in place when the
        // layout is inflated.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_change_password);

        // Binding must come after setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(), ApiConstant.FONT_SEMIBOLD);
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        // If the key is missing, store_id is empty and the URL ends at the CHANGE_PASSWORD path
        // itself.
        store_id = sharedPreferences.getString("store_id", "");
        // The spinner is configured and started here once. After that, requests only toggle its
        // visibility rather than restarting it.
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color), 50, true);
        progressDialog.start();

        forgotPasswordTextView.setTypeface(semiBoldFont);
        titleTextView.setTypeface(semiBoldFont);

        updateButton.setOnClickListener(this);
        forgotPasswordTextView.setOnClickListener(this);
        backRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
            case R.id.updateButton:
                checkValidations();
                break;
            case R.id.forgotPasswordTextView:
                Intent intentForgotPassword = new Intent(ChangePasswordActivity.this, ForgotPasswordActivity.class);
                // Starts the forgot-password screen with a "changePass" extra so that screen can
                // tell it was opened from here.
                intentForgotPassword.putExtra("changePass","changePass");
                startActivity(intentForgotPassword);
                break;
        }
    }


    /**
     * Checks run in a fixed order and only the first failure is reported. The order is: current
     * password filled, new password non-empty, new password at least 6 characters after trimming,
     * confirmation filled, confirmation equal to new password, then network present. For example,
     * "  abc12 " trims to 5 characters and is rejected, while "abcdef" passes.
     */
    private void checkValidations() {
        if (ViewsHandler.isFilled(currentPasswordEditText, "Enter Current Password")) {
            if (newPasswordEditText.getText().toString().trim().isEmpty() || newPasswordEditText.getText().toString().trim().length() < 0) {
                newPasswordEditText.setError("Enter New Password");
                newPasswordEditText.requestFocus();
            } else if (newPasswordEditText.getText().toString().trim().length() < 6) {
                newPasswordEditText.setError("Minimum length of Password is 6");
                newPasswordEditText.requestFocus();
            } else if (ViewsHandler.isFilled(confirmNewPasswordEditText, "Enter Confirm Password")) {
                // The match is exact and case-sensitive, and it uses the untrimmed text, so a
                // trailing space in only one field fails here even after the length check passed.
                if (!confirmNewPasswordEditText.getText().toString().equals(newPasswordEditText.getText().toString())) {
                    Toast.makeText(this, "Password not matched.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(this, getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        changePasswordService();
                    }
                }
            }
        }
    }

    /**
     * The spinner is shown before the request and hidden in both callbacks. store_id is appended
     * straight to the endpoint path.
     */
    private void changePasswordService() {
        progressDialog.setVisibility(View.VISIBLE);
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("old_password", currentPasswordEditText.getText().toString());
        // The new password is read from the confirmation field. By this point validation has
        // proved it equals the new-password field.
        stringMap.put("new_password", confirmNewPasswordEditText.getText().toString());

        ServiceHandler.ApiCalling(this, Request.Method.PUT, ApiConstant.CHANGE_PASSWORD + store_id, stringMap, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // The spinner is hidden before parsing, so it is already gone if the reply is not
                // valid JSON or lacks a key.
                progressDialog.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                // The status is compared case-insensitively, so "success" and "SUCCESS" both
                // count. Any other status leaves the fields filled so the user can correct them.
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    currentPasswordEditText.setText("");
                    newPasswordEditText.setText("");
                    confirmNewPasswordEditText.setText("");
                    finish();
                }
                // The server message is shown on success and on failure alike. On success this
                // runs after finish(), which does not stop the toast from appearing.
                Toast.makeText(ChangePasswordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                // Failures only hide the spinner. The entered passwords stay in place and no
                // message is shown here.
                progressDialog.setVisibility(View.GONE);
            }
        });
    }
}
