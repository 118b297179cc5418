/*
 * Runs sign-in as a chain of three JSON POSTs sent without a token. checkTeamService resolves the
 * team id, loginService checks the email and password, and tokenService fetches the access token.
 * Each step starts the next only from inside the previous step's success callback. The spinner is
 * shown once at the start and stays visible until a step fails or the chain ends. app_url is the
 * state carried along the chain: the team reply sets it, it goes to ApiConstant's constructor, and
 * it is saved to preferences at the end. The forgot-password link reuses only the first step.
 */
package com.solmenia.storemanager.LoginSignUpActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Signs the manager in: the team id gives the app path (saved as "app_url"), then login, then
 * the token. On success it stores what the other screens read and hands over to SplashActivity,
 * which loads the settings and opens HomeActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.teamIdEditText)
    EditText teamIdEditText;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.forgotPasswordTextView)
    TextView forgotPasswordTextView;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Set only by a successful team check and saved by tokenService, so it means nothing before
     * that reply.
     */
    String app_url;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the library's fonts apply to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color), 50, true);
        progressDialog.start();

        loginButton.setOnClickListener(this);
        forgotPasswordTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                // && stops at the first field that fails isFilled, so later fields are not
                // checked.
                if (ViewsHandler.isFilled(teamIdEditText, "Enter Team Id")
                        && ViewsHandler.isFilled(emailEditText, "Enter Email")
                        && ViewsHandler.isFilled(passwordEditText, "Enter Password")) {
                    checkTeamService(true);
                }
                break;
            case R.id.forgotPasswordTextView:
                // The forgot-password calls need the team's app path too.
                if (ViewsHandler.isFilled(teamIdEditText, "Enter Team Id")) {
                    checkTeamService(false);
                }
                break;
        }
    }

    /**
     * Resolves the team id to its app path and builds the endpoints for it; then signs in, or
     * opens ForgotPasswordActivity.
     */
    private void checkTeamService(final boolean login) {
        // When offline, nothing is sent and the spinner is never shown.
        if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            body.put("team_id", teamIdEditText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceHandler.SendJsonApiCallingWithoutToken(this, Request.Method.POST, ApiConstant.TEAM_ID_CHECK, String.valueOf(body), new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                // Any status other than Success ends the chain here with the server's message.
                if (!jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    progressDialog.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                app_url = jsonObject.getJSONObject("data").getString("app_url");
                // The new instance is not kept, but the call must happen before loginService reads
                // ApiConstant.LOGIN_USER.
                new ApiConstant(app_url);
                if (login) {
                    loginService();
                } else {
                    // Forgot password stops the chain here. The spinner hides, and the next screen
                    // opens while this one stays in the back stack.
                    progressDialog.setVisibility(View.GONE);
                    startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }
        });
    }

    private void loginService() {
        JSONObject body = new JSONObject();
        try {
            body.put("email", emailEditText.getText().toString().trim());
            // The password is sent untrimmed, unlike the email, so leading or trailing spaces
            // count.
            body.put("password", passwordEditText.getText().toString());
            // No push service is wired, so there is no device token to send.
            body.put("notification_token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceHandler.SendJsonApiCallingWithoutToken(this, Request.Method.POST, ApiConstant.LOGIN_USER, String.valueOf(body), new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    // The spinner stays visible, and the user object is passed along for
                    // tokenService to store once the token arrives.
                    tokenService(jsonObject.getJSONObject("data"));
                } else {
                    progressDialog.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }
        });
    }

    private void tokenService(final JSONObject user) {
        JSONObject body = new JSONObject();
        try {
            // A password grant in the OAuth 2 style, with the email as username.
            body.put("grant_type", "password");
            body.put("username", emailEditText.getText().toString().trim());
            body.put("password", passwordEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceHandler.SendJsonApiCallingWithoutToken(this, Request.Method.POST, ApiConstant.GENERATE_TOKEN, String.valueOf(body), new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);
                // The token goes to its own preferences file, TOKEN_SHARED, apart from the profile
                // values below.
                getSharedPreferences(ApiConstant.TOKEN_SHARED, MODE_PRIVATE).edit()
                        .putString("access_token", new JSONObject(response).getString("access_token")).apply();

                // login true marks the session as signed in. getString throws JSONException on any
                // missing key before apply runs, after the token above is already written.
                sharedPreferences.edit()
                        .putBoolean("login", true)
                        .putString("app_url", app_url)
                        .putString("user_id", user.getString("user_id"))
                        .putString("store_id", user.getString("store_id"))
                        .putString("store_title", user.getString("store_title"))
                        .putString("email", user.getString("email"))
                        .putString("first_name", user.getString("first_name"))
                        .putString("user_session_id", user.getString("user_session_id"))
                        .putString("notification_token", "")
                        .apply();

                // The splash loads the settings for this session and then opens HomeActivity.
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                // finish removes the login screen, so Back from the following screens does not
                // return to this form.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }
        });
    }
}
