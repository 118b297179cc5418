/*
 * Shows a store's wallet, a total and a history list, loaded from a server each time the
 * fragment's view is created, and opens a withdraw screen on request. onCreateView binds the
 * views, then runs four steps in order. setViews reads the store ID and withdraw flag from shared
 * preferences and starts the spinner; listeners wires clicks; setAdapter creates the empty list
 * and adapter; and only then is the request sent. The request must come last because it relies on
 * the store ID and its response fills that list. The response callback writes into the bound views
 * and the list shared with the adapter, and the total it stores is what the withdraw screen
 * receives.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.Adapters.WalletHistoryAdapter;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.UserWalletPojo;
import com.solmenia.storemanager.ProfileActivities.WalletWithdrawActivity;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment implements View.OnClickListener {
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
    View fragmentView;
    String store_id;
    /**
     * total_point keeps its initial value until a successful response sets it. That value is what
     * is passed to the withdraw screen if it is opened earlier.
     */
    String currency_symbol, total_point = "";
    Unbinder unbinder;
    SharedPreferences sharedPreferences;
    /**
     * Owned by this fragment and shared with the adapter. setAdapter creates it anew for each view
     * and the response appends to it, so entries never carry over from an earlier view.
     */
    ArrayList<UserWalletPojo> userWalletPojoArrayList;
    WalletHistoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_wallet, container, false);
        // The Unbinder returned here is released in onDestroyView. ButterKnife fills every
        // @BindView field before the helpers below use them.
        unbinder = ButterKnife.bind(this, fragmentView);
        setViews();
        listeners();
        setAdapter();
        getUserWalletDetailsService();
        return fragmentView;
    }

    private void listeners() {
        withdrawLinearLayout.setOnClickListener(this);
        withdrawTextView.setOnClickListener(this);
        backRelativeLayout.setOnClickListener(this);

    }

    private void setViews() {
        sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES,
                Context.MODE_PRIVATE);
        // The store ID read here becomes part of the request URL built in
        // getUserWalletDetailsService, so setViews has to run before that call.
        store_id = sharedPreferences.getString("store_id", "");
        currency_symbol = sharedPreferences.getString("currency", "");
        Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(),
                ApiConstant.FONT_SEMIBOLD);
        totalPointsTextView.setTypeface(typefaceMedium);
        titleTextView.setTypeface(typefaceMedium);
        historyTextView.setTypeface(typefaceMedium);
        withdrawLinearLayout = fragmentView.findViewById(R.id.withdrawLinearLayout);

        withdrawTextView = fragmentView.findViewById(R.id.withdrawTextView);
        progressDialog = fragmentView.findViewById(R.id.progressBar);
        // Started at once, the spinner keeps running until a response or error callback stops it.
        progressDialog.start();
        progressDialog.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(),
                R.color.loader_color), 50, true);

        // The main content stays hidden until the server answers. Both response branches make it
        // visible again, while an error leaves it hidden.
        mainLinearLayout.setVisibility(View.GONE);
        // Only a stored value equal to "0", ignoring case, hides the withdraw row. Any other
        // value, including the default used when the key is missing, leaves it visible.
        if(sharedPreferences.getString("withdraw_store","").equalsIgnoreCase("0")){
            withdrawLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The request is asynchronous; both callbacks run later and touch the bound views, so they
     * return at once when the view is gone. On error the spinner stops and no message is shown.
     */
    private void getUserWalletDetailsService() {
        progressDialog.setVisibility(View.VISIBLE);
        ServiceHandler.GetApiCalling(getActivity(), Request.Method.GET,
                ApiConstant.GET_USER_WALLET_DETAILS + store_id, new VolleyListener() {
            @Override
            public void onError(String error) {
                if (getView() == null) return;
                progressDialog.stop();
                progressDialog.setVisibility(View.GONE);
                mainLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                if (getView() == null) return;
                progressDialog.setVisibility(View.GONE);
                progressDialog.stop();
                Log.e("userWallet", ApiConstant.GET_USER_WALLET_DETAILS + store_id);
                JSONObject jsonObject = new JSONObject(response);

                // Success is matched case-insensitively, so "success" or "SUCCESS" take this
                // branch. A missing status_text key makes getString throw JSONException instead.
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    // The total comes from the top level of the response, while the history rows
                    // are nested at data.data. For example,
                    // {"status_text":"Success","total":"120","data":{"data":[{...},{...}]}} shows
                    // 120 and adds two rows.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    total_point = jsonObject.getString("total");
                    totalPointsTextView.setText(total_point);

                    JSONArray jsonArray = dataObj.getJSONArray("data");
                    // Each row needs all four keys. getString throws on the first missing key,
                    // leaving any rows already added in the list without the notify call below.
                    for (int p = 0; p < jsonArray.length(); p++) {
                        JSONObject object = jsonArray.getJSONObject(p);
                        String date = object.getString("created_at");
                        String earn = object.getString("earn");
                        String point = object.getString("amount");
                        String text = object.getString("text");
                        UserWalletPojo userWalletPojo = new UserWalletPojo();
                        userWalletPojo.setDate(date);
                        userWalletPojo.setEarn(earn);
                        userWalletPojo.setPoints(point);
                        userWalletPojo.setText(text);
                        userWalletPojoArrayList.add(userWalletPojo);
                    }
                    adapter.notifyDataSetChanged();
                    mainLinearLayout.setVisibility(View.VISIBLE);
                    // An empty array still shows the main content, with the no-history panel in
                    // place of rows.
                    if (jsonArray.length() == 0) {
                        noHistoryLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        noHistoryLinearLayout.setVisibility(View.GONE);
                    }
                }else {
                    // Any other status shows the no-history panel, hides the points block and
                    // toasts the server's message. That message key must be present, or getString
                    // throws.
                    noHistoryLinearLayout.setVisibility(View.VISIBLE);
                    mainLinearLayout.setVisibility(View.VISIBLE);
                    pointsLinear.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setAdapter() {
        userWalletPojoArrayList = new ArrayList<>();
        walletHistoryRecyclerView = fragmentView.findViewById(R.id.walletHistoryRecyclerView);
        walletHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WalletHistoryAdapter(getActivity(), userWalletPojoArrayList);
        walletHistoryRecyclerView.setAdapter(adapter);
    }

    /**
     * Clicks are dispatched by view ID, and all three cases open the same withdraw screen. A click
     * from a view with no case here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawTextView:
                openWithdrawlActivity();
                break;
            case R.id.arrowRight:
                openWithdrawlActivity();
                break;
            case R.id.withdrawLinearLayout:
                openWithdrawlActivity();
                break;
        }
    }

    private void openWithdrawlActivity() {
        Intent intent = new Intent(getActivity(), WalletWithdrawActivity.class);
        intent.putExtra("total", total_point);
        Log.e("total", total_point);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
