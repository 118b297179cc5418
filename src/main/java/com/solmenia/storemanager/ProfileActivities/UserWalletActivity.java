/*
 * Shows a store's wallet: its point total, its money total and a list of history entries loaded
 * from the server, and opens the withdraw screen with the point total. onCreate inflates and binds
 * the views, reads the store id and currency from shared preferences, wires the clicks, builds the
 * list adapter and only then starts the GET request. The response callback fills the list the
 * adapter already holds and writes into the bound views. The main layout stays hidden behind the
 * spinner until a successful response shows it. The point total that the withdraw screen receives
 * comes only from that response.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.Adapters.WalletHistoryAdapter;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.UserWalletPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserWalletActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.totalPointsTextView)
    TextView totalPointsTextView;
    @BindView(R.id.withdrawTextView)
    TextView withdrawTextView;
    @BindView(R.id.arrowRight)
    ImageView arrowRight;
    @BindView(R.id.withdrawLinearLayout)
    LinearLayout withdrawLinearLayout;
    @BindView(R.id.totalTextView)
    TextView totalTextView;
    @BindView(R.id.pointPerRsTextView)
    TextView pointPerRsTextView;
    @BindView(R.id.pointsLinear)
    LinearLayout pointsLinear;
    @BindView(R.id.historyTextView)
    TextView historyTextView;
    @BindView(R.id.walletHistoryRecyclerView)
    RecyclerView walletHistoryRecyclerView;
    @BindView(R.id.noHistoryLinearLayout)
    LinearLayout noHistoryLinearLayout;
    @BindView(R.id.mainLinearLayout)
    RelativeLayout mainLinearLayout;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;

    /**
     * store_id and currency_symbol are set in setViews. Only total_point starts as an empty
     * string, and it changes only on a successful response, so tapping withdraw before then passes
     * "".
     */
    SharedPreferences sharedPreferences;
    String store_id, currency_symbol, total_point = "";

    /**
     * The adapter wraps this same list object, so rows reach the screen by adding to the list and
     * then calling notifyDataSetChanged. Both are created in setAdapter before the request starts.
     */
    WalletHistoryAdapter adapter;
    ArrayList<UserWalletPojo> userWalletPojoArrayList;

    /**
     * Wrapping the base context lets the Calligraphy font setup from onCreate apply to views
     * inflated by this activity.
     */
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

        // setContentView must come before ButterKnife.bind, which looks the fields up in the
        // inflated layout. setAdapter must come before the service call, because the callback
        // writes into userWalletPojoArrayList and adapter.
        setContentView(R.layout.activity_user_wallet);
        ButterKnife.bind(this);
        setViews();
        listeners();
        setAdapter();
        getUserWalletDetailsService();
    }

    private void listeners() {
        withdrawLinearLayout.setOnClickListener(this);
        withdrawTextView.setOnClickListener(this);
        backRelativeLayout.setOnClickListener(this);
    }

    private void setViews() {
        // Missing keys come back as empty strings, so with no stored store_id the URL is the bare
        // endpoint.
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        store_id = sharedPreferences.getString("store_id", "");
        currency_symbol = sharedPreferences.getString("currency", "");

        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), ApiConstant.FONT_SEMIBOLD);

        totalPointsTextView.setTypeface(typefaceMedium);
        titleTextView.setTypeface(typefaceMedium);
        historyTextView.setTypeface(typefaceMedium);

        withdrawLinearLayout = findViewById(R.id.withdrawLinearLayout);
        withdrawTextView = findViewById(R.id.withdrawTextView);

        //set progress dialog with attributes
        progressDialog = findViewById(R.id.progressBar);
        // The spinner is started and restyled with the loader color here.
        // getUserWalletDetailsService only makes it visible.
        progressDialog.start();
        progressDialog.recreateWithParams(UserWalletActivity.this, DialogUtils.getColor(UserWalletActivity.this, R.color.loader_color), 50, true);
        // The content stays hidden until a successful response makes it visible, so an error
        // leaves only the header showing.
        mainLinearLayout.setVisibility(View.GONE);

    }

    private void getUserWalletDetailsService() {

        //show progress for waiting untill response will come
        progressDialog.setVisibility(View.VISIBLE);
        // A one-element array lets the anonymous listener store the parsed object, since a local
        // captured by an inner class cannot be reassigned.
        final JSONObject[] object = new JSONObject[1];

        // store_id is appended straight onto the endpoint with no separator, e.g. a stored id of
        // 12 gives GET_USER_WALLET_DETAILS + "12".
        ServiceHandler.GetApiCalling(UserWalletActivity.this, Request.Method.GET, ApiConstant.GET_USER_WALLET_DETAILS + store_id, new VolleyListener() {
            @Override
            public void onError(String result) {

                // On error nothing is shown to the user. The spinner stops and the content stays
                // hidden.
                progressDialog.stop();
                //hide progress
                progressDialog.setVisibility(View.GONE);
                mainLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                //hide progress
                progressDialog.setVisibility(View.GONE);
                progressDialog.stop();
                Log.e("userWallet", ApiConstant.GET_USER_WALLET_DETAILS + store_id);
                //get response in success
                object[0] = new JSONObject(result);

                // getString throws JSONException if status_text is absent, and the exception
                // leaves onResponse as its signature declares.
                String status_text = object[0].getString("status_text");
                // The match ignores case, so "SUCCESS" or "success" also take this branch.
                if (status_text.equalsIgnoreCase("Success")) {

                    JSONObject data_object = object[0].getJSONObject("data");
                    // The total stays a string exactly as the server sent it. It feeds both the
                    // label and the withdraw screen's "total" extra.
                    total_point = data_object.getString("total_points");
                    String totalMoney_ = data_object.getString("total_money");

                    // For example, a total_points of "120" is shown as "120 points".
                    totalPointsTextView.setText(total_point + " points");
                    totalTextView.setText(totalMoney_);

                    //for getting json array of incoming history
                    JSONArray jsonArray = data_object.getJSONArray("history");
                    // Each entry must carry date, earn, points and text. A missing key makes
                    // getString throw JSONException.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String date_ = jsonObject.getString("date");
                        String earn_ = jsonObject.getString("earn");
                        String point_ = jsonObject.getString("points");
                        String text_ = jsonObject.getString("text");

                        UserWalletPojo modal = new UserWalletPojo();
                        modal.setDate(date_);
                        modal.setEarn(earn_);
                        modal.setPoints(point_);
                        modal.setText(text_);

                        userWalletPojoArrayList.add(modal);
                    }
                    // A single notification after the loop redraws every added row at once.
                    adapter.notifyDataSetChanged();
                    mainLinearLayout.setVisibility(View.VISIBLE);
                    //show the empty-history view only when there is no history
                    if (jsonArray.length() == 0) {
                        noHistoryLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        noHistoryLinearLayout.setVisibility(View.GONE);
                    }

                } else {
                    // For a non-success status the content is hidden and the server's message is
                    // shown instead.
                    noHistoryLinearLayout.setVisibility(View.VISIBLE);
                    mainLinearLayout.setVisibility(View.GONE);
                    //otherwise display the message sent by the server
                    Toast.makeText(UserWalletActivity.this, object[0].getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The list is created empty here and handed to the adapter. The response later fills this same
     * instance.
     */
    private void setAdapter() {

        userWalletPojoArrayList = new ArrayList<>();
        walletHistoryRecyclerView = findViewById(R.id.walletHistoryRecyclerView);
        walletHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletHistoryAdapter(UserWalletActivity.this, userWalletPojoArrayList);
        walletHistoryRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

        // The withdraw row and its text both open the withdraw screen. The back area uses the
        // normal back behaviour.
        switch (view.getId()) {

            case R.id.withdrawLinearLayout:
                openWithdrawlActivity();
                break;
            case R.id.withdrawTextView:
                openWithdrawlActivity();
                break;
            case R.id.arrowRight:
                openWithdrawlActivity();
                break;
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
        }
    }

    /**
     * total_point travels under the key "total", which WalletWithdrawActivity.getIntents reads
     * back.
     */
    private void openWithdrawlActivity() {

        Intent intent = new Intent(UserWalletActivity.this, WalletWithdrawActivity.class);
        intent.putExtra("total", total_point);
        startActivity(intent);
    }

}
