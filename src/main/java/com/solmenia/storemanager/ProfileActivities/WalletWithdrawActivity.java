/*
 * Shows the withdrawable amount passed in by the wallet screen, with the stored currency symbol in
 * front, and posts a withdraw request for the stored store id. onCreate binds the views, reads
 * preferences in setViews, then reads the intent extra and wires the clicks. setViews must run
 * first because getIntents prefixes the amount with currency_symbol. The send button is disabled
 * while a request is pending and re-enabled by either callback. The server's message, or a failure
 * text, is shown as a toast.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WalletWithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.status_textView)
    TextView statusTextView;
    @BindView(R.id.avail_textView)
    TextView availTextView;
    @BindView(R.id.symbol_textView)
    TextView symbolTextView;
    @BindView(R.id.price_textView)
    TextView priceTextView;
    @BindView(R.id.status_relativeLayout)
    RelativeLayout statusRelativeLayout;
    @BindView(R.id.send_requestButton)
    Button sendRequestButton;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;

    SharedPreferences sharedPreferences;
    /**
     * Only total_point starts as an empty string. getIntents overwrites it with the "total" extra.
     */
    String store_id, currency_symbol, total_point = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initiate calligraphy for apllying font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_wallet_withdraw);
        ButterKnife.bind(this);
        setViews();
        // getIntents runs after setViews, so currency_symbol is already loaded when the amount
        // text is built.
        getIntents();
        listeners();
    }

    private void getIntents() {

        total_point = getIntent().getStringExtra("total");
        // For example, currency "$" and total "120" give "$120". If the extra is absent,
        // getStringExtra returns null and the text reads "$null".
        priceTextView.setText(currency_symbol + total_point);
    }

    private void listeners() {
        sendRequestButton.setOnClickListener(this);
        backRelativeLayout.setOnClickListener(this);
    }

    private void setViews() {

        // Missing preference keys come back as empty strings, so store_id and the currency prefix
        // can be "".
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        store_id = sharedPreferences.getString("store_id", "");
        currency_symbol = sharedPreferences.getString("currency", "");

        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), ApiConstant.FONT_SEMIBOLD);
        titleTextView.setTypeface(typefaceMedium);

        //set progress dialog with attributes
        progressDialog.start();
        progressDialog.recreateWithParams(WalletWithdrawActivity.this, DialogUtils.getColor(WalletWithdrawActivity.this, R.color.loader_color), 50, true);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backRelativeLayout:
                onBackPressed();
                break;
            // Each tap sends a new request; the button stays off while one is pending.
            case R.id.send_requestButton:
                postWithdrawService();
                break;
        }
    }

    private void postWithdrawService() {
        //show progress for waiting untill response will come
        progressDialog.setVisibility(View.VISIBLE);
        sendRequestButton.setEnabled(false);
        // A one-element array lets the anonymous listener store the parsed reply, since a captured
        // local cannot be reassigned.
        final JSONObject[] object = new JSONObject[1];

        //request parameters for the withdraw api
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("store_id ", store_id);
        Log.e("store_id", store_id);
        // The store id is sent in the query string as well as in the form parameters. An empty id
        // gives "?store_id=".
        ServiceHandler.ApiCalling(WalletWithdrawActivity.this, Request.Method.POST, ApiConstant.WITHDRAWL_POST + "?store_id=" + store_id, params, new VolleyListener() {
            @Override
            public void onError(String result) {

                // On error the spinner is hidden and the user is told the request did not go.
                sendRequestButton.setEnabled(true);
                // The failure text comes from the request_failed string resource, not from the
                // server's reply.
                Toast.makeText(WalletWithdrawActivity.this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                progressDialog.stop();
                //hide progress
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                // Re-enabling first lets the user send again even if parsing below throws.
                sendRequestButton.setEnabled(true);
                progressDialog.stop();
                //hide progress
                progressDialog.setVisibility(View.GONE);
                //get response in success
                object[0] = new JSONObject(result);

                // A reply without status_text throws JSONException here, so no message toast is
                // shown for it.
                object[0].getString("status_text");
                //display the message sent by the server whatever the status
                Toast.makeText(WalletWithdrawActivity.this, object[0].getString("message"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
