/*
 * Runs a three-step password reset: the user submits an email, enters a one-time code in a bottom
 * sheet, then types a new password in a dialog, and each step posts JSON to the server and opens
 * the next view only when the reply's status_text equals Success, ignoring case. The activity is
 * the click listener for its own submit button and for the buttons inside the sheet and the
 * dialog, so onClick switches on view ids, and those buttons exist only after the step that
 * creates them. The fields email and otp carry values from one step to the next and are sent again
 * with the final PUT. A shared spinner is shown while each request runs and is hidden in both the
 * error and response callbacks. A reply with any other status shows the server's message as a
 * toast.
 */
package com.solmenia.storemanager.PasswordActivities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.BottomSheetUtilities.NonDraggableBottomSheet;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.resetTextView)
    TextView resetTextView;
    @BindView(R.id.linkTextView)
    TextView linkTextView;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.dataLayout)
    RelativeLayout dataLayout;
    /**
     * Bound to R.id.progressBar; it is started once in setViews, and after that only its
     * visibility is switched around each request.
     */
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    /**
     * email is copied from the field when Submit passes its checks; otp is overwritten with the
     * typed code on Verify and again in verifyOtpService, and both are sent with the final
     * password update.
     */
    String otp, email;
    /**
     * Zero-padded hours, minutes and seconds for the OTP countdown, e.g. 45000 ms left prints
     * 00:00:45.
     */
    final String FORMAT = "%02d:%02d:%02d";
    String user_email;
    //this is for otp dialog
    NonDraggableBottomSheet BottomSheetOtp;
    Dialog otpDialog;
    EditText otpEditText;
    Button verifyButton;
    RelativeLayout bottomSheetBackRelative;
    JSONObject emailJSONObject,updateNewPasswordJSONObject,verifyOtpJsonObject;
    SharedPreferences sharedPreferences;

    //this is for the dialog of new password
    Button doneButton;
    /**
     * Recreated by newPasswordDialogBox after each successful code check; doneButton and
     * newPassworEditText are looked up from that dialog and are null before it exists.
     */
    Dialog newPasswordDialog;
    EditText newPassworEditText;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font path attribute to the views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font is configured before setContentView so that the layout inflated next
        // picks it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_forgot_password);
        // ButterKnife fills the @BindView fields here; setViews uses them and so must run after
        // this call.
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        // The stored email defaults to an empty string, so the isEmpty check below does not get
        // null from this read.
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        user_email = sharedPreferences.getString("email","");

        Typeface typeface = Typeface.createFromAsset(getAssets(), ApiConstant.FONT_SEMIBOLD);
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color), 50, true);
        progressDialog.start();
        resetTextView.setTypeface(typeface);
        // From Lollipop on, removing the state list animator drops the default press elevation
        // animation of the button.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            submitButton.setStateListAnimator(null);
        submitButton.setTypeface(typeface);
        titleTextView.setTypeface(typeface);

        // Only when the activity is launched with the changePass extra: a saved email is filled in
        // and made unfocusable so it cannot be edited, and without a saved email the field stays
        // editable. Without the extra, the field keeps its layout settings.
        if(getIntent().hasExtra("changePass")){
            if(!user_email.isEmpty()){
                emailEditText.setText(user_email);
                emailEditText.setFocusable(false);
            }else{
                emailEditText.setFocusable(true);
            }
        }

        backRelativeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit button, the sheet's verify button and the dialog's done button all arrive
        // here because each one registers this activity as its listener.
        switch (v.getId()) {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
            case R.id.submitButton:
                // isEmailValid takes the error text to show, so an invalid address stops here
                // before the network check.
                if (ViewsHandler.isEmailValid(emailEditText, getResources().getString(R.string.enter_valid_email))) {
                    if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                    } else {
                        // The address is copied to email for the later OTP and password requests,
                        // while verifyEmailService reads the field again itself.
                        email = emailEditText.getText().toString();
                        verifyEmailService();
                    }
                }

                break;
            case R.id.verifyButton:
                if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                } else {
                    otp = otpEditText.getText().toString();
                    // An empty code sets an error on the field and returns without touching the
                    // sheet or the network.
                    if(TextUtils.isEmpty(otpEditText.getText().toString())){
                        otpEditText.setError(getResources().getString(R.string.enter_otp));
                        otpEditText.requestFocus();
                        return;
                    }else{
                        if(otpEditText.getText().toString().equalsIgnoreCase(otp)) {
                            // The sheet closes before the request is sent, and neither callback of
                            // verifyOtpService reopens it.
                            BottomSheetOtp.dismiss();
                            verifyOtpService();
                        }else{
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.otp_not_matched), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.doneButton:
                    // The new password must be non-empty and at least six characters long. An
                    // empty value returns early with a field error, and a short one only shows a
                    // toast and keeps the dialog open.
                    if(TextUtils.isEmpty(newPassworEditText.getText().toString())){
                        newPassworEditText.setError(getResources().getString(R.string.enter_new_password));
                        newPassworEditText.requestFocus();
                        return;
                    }else if(newPassworEditText.getText().toString().length()<6){
                        Toast.makeText(this, getResources().getString(R.string.password_length_text), Toast.LENGTH_SHORT).show();
                    }else{

                        if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog closes before the request goes out; a network error reopens
                            // it.
                            newPasswordDialog.dismiss();
                            updateNewPasswordService();
                        }
                    }
                break;
        }
    }

    private void updateNewPasswordService() {
        // The body carries the email from the first step, the typed password and the code checked
        // in the step before, and it is sent as a PUT without an auth token.
        updateNewPasswordJSONObject = new JSONObject();
        try {
            updateNewPasswordJSONObject.put("email",email);
            updateNewPasswordJSONObject.put("password",newPassworEditText.getText().toString());
            updateNewPasswordJSONObject.put("otp",otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.setVisibility(View.VISIBLE);
        String requestBody = updateNewPasswordJSONObject.toString();

        ServiceHandler.SendJsonApiCallingWithoutToken(this, Request.Method.PUT, ApiConstant.FORGOT_PASSWORD_CHANGE_PASSWORD, requestBody, new VolleyListener() {
            @Override
            public void onError(String message) {
                // Network errors hide the spinner, say so and reopen the dialog for another try.
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                newPasswordDialog.show();
            }

            @Override
            public void onResponse(String response) {
                progressDialog.setVisibility(View.GONE);
                // Parsing errors, including a missing status_text or message key, are caught below
                // and only printed; the spinner is already hidden before parsing starts.
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success shows the server message and finishes the activity. Any other status
                    // shows the message, and the dialog stays closed because it was dismissed
                    // before the call.
                    if(obj.getString("status_text").equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                        finish();
                        } else {
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void verifyOtpService() {
        verifyOtpJsonObject = new JSONObject();
        try {
            verifyOtpJsonObject.put("email",email);
            verifyOtpJsonObject.put("otp",otpEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // otp is refreshed from the field so that updateNewPasswordService sends the same code
        // that was verified.
        otp = otpEditText.getText().toString();
        progressDialog.setVisibility(View.VISIBLE);
        // String.valueOf gives the same JSON text as toString here.
        ServiceHandler.SendJsonApiCallingWithoutToken(this, Request.Method.POST, ApiConstant.FORGOT_PASSWORD_VERIFY_OTP, String.valueOf(verifyOtpJsonObject), new VolleyListener() {
            @Override
            public void onError(String message) {
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                progressDialog.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a Success status opens the new password dialog; otherwise the server's
                    // message is shown and the sheet stays closed.
                    if (obj.getString("status_text").equalsIgnoreCase("Success")) {
                        newPasswordDialogBox();
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void newPasswordDialogBox() {
        // A fresh dialog is built on each call, and the done button and password field references
        // are repointed at it.
        newPasswordDialog = new Dialog(ForgotPasswordActivity.this);
        newPasswordDialog.setContentView(R.layout.new_password_layout);
        // Touches outside the dialog do not close it.
        newPasswordDialog.setCanceledOnTouchOutside(false);
        newPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        newPassworEditText = newPasswordDialog.findViewById(R.id.newPassworEditText);
        doneButton = newPasswordDialog.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(this);
        newPasswordDialog.show();
    }

    private void verifyEmailService() {
        emailJSONObject = new JSONObject();
        try {
            // The address is read from the field again, not from email, so a resend from the
            // countdown posts whatever the field holds at that moment.
            emailJSONObject.put("email",emailEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.setVisibility(View.VISIBLE);
        String requestBody = emailJSONObject.toString();
        // Logs the full request body, which includes the email, at error level.
        Log.e("requestBody", String.valueOf(emailJSONObject));

        ServiceHandler.SendJsonApiCallingWithoutToken(this, Request.Method.POST, ApiConstant.FORGOT_PASSWORD_EMAIL, requestBody, new VolleyListener() {
            @Override
            public void onError(String message) {
                // A network error only hides the spinner; no message is shown and no sheet opens.
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) {
                progressDialog.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success opens a new OTP sheet. A resend also takes this path, so each resend
                    // builds another sheet and another timer.
                    if(obj.getString("status_text").equalsIgnoreCase("Success")){
                        bottomSheetOTP();
                    } else{
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

  private void bottomSheetOTP() {
      // This local view shadows the bound field of the same name, so the lookups below search only
      // the inflated sheet layout.
      View view = View.inflate(this, R.layout.otp_dialog_layout, null);
      BottomSheetOtp = new NonDraggableBottomSheet(view);
      BottomSheetOtp.show(getSupportFragmentManager(), "tag");
      //SetViews
      otpEditText = view.findViewById(R.id.otpEditText);
      verifyButton = view.findViewById(R.id.verifyButton);
      bottomSheetBackRelative = view.findViewById(R.id.bottomSheetBackRelative);
      // Verify is routed to the activity's onClick, while the back area dismisses the sheet
      // directly.
      verifyButton.setOnClickListener(this);
      final TextView timeTextView = view.findViewById(R.id.timeTextView);
      final TextView regenerateOtpTextView = view.findViewById(R.id.regenerateOtpTextView);
      bottomSheetBackRelative.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              BottomSheetOtp.dismiss();
          }
      });

      // Counts down 60 seconds and calls onTick about once a second.
      CountDownTimer timer = new CountDownTimer(60000, 1000) {

          @Override
          public void onTick(long millisUntilFinished) {
              regenerateOtpTextView.setVisibility(View.VISIBLE);
              // Each part is the remainder after the larger unit. For example, 45000 ms gives 0
              // hours, 0 minutes and 45 − 0 = 45 seconds, shown as " (00:00:45)".
              timeTextView.setText( " (" + String.format(FORMAT,
                      TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                      TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                      TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
          }
          @Override
          public void onFinish() {
              // The countdown label is hidden and the time text becomes the resend link. The
              // two-argument fromHtml exists from API 24 on.
              regenerateOtpTextView.setVisibility(View.GONE);
              String resend = getResources().getString(R.string.resend_otp);
              timeTextView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(resend, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(resend));
              // Tapping the resend link closes this sheet and repeats the email request, which
              // opens a new sheet with a fresh countdown if it succeeds.
              timeTextView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      BottomSheetOtp.dismiss();
                      verifyEmailService();
                  }
              });
          }
      };
      timer.start();
  }
}
