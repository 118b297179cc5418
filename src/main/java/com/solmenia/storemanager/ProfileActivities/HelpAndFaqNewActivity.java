/*
 * Loads the FAQ entries from the server and shows them as tabs: a leading All tab plus one tab per
 * category, each page supplied by FaqTabAdapter. onCreate sets fonts and the layout, binds views,
 * prepares the lists and loader, registers listeners and starts the request, and pull-to-refresh
 * repeats it. A successful reply fills items with HelpPojo entries, hands that list to the
 * application object and builds the header list. Each reply then installs a new adapter on the
 * ViewPager. A failed request shows a no-connection card, and a non-success status shows a no-data
 * card.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.baoyz.widget.PullRefreshLayout;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.GlobalClasses.GlobalAccessActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.HeaderPojo;
import com.solmenia.storemanager.Modals.HelpPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HelpAndFaqNewActivity extends AppCompatActivity implements View.OnClickListener
        , TabLayout.BaseOnTabSelectedListener{

    @BindView(R.id.backButton)
    RelativeLayout backButton;
    @BindView(R.id.headingLayout)
    RelativeLayout headingLayout;
    @BindView(R.id.supportTextView)
    TextView supportTextView;
    @BindView(R.id.contentTextView)
    TextView contentTextView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabRelativeLayout)
    RelativeLayout tabRelativeLayout;
    @BindView(R.id.pull_to_refresh)
    PullRefreshLayout pullToRefresh;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    @BindView(R.id.topQuestionsTextView)
    TextView topQuestionsTextView;
    @BindView(R.id.refreshButton)
    TextView refreshButton;
    @BindView(R.id.noConnectionImageView)
    ImageView noConnectionImageView;
    @BindView(R.id.noNetworkTextView)
    TextView noNetworkTextView;
    @BindView(R.id.noConnectionCardView)
    RelativeLayout noConnectionCardView;
    @BindView(R.id.noRecordImageView)
    ImageView noRecordImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.notifiedTextView)
    TextView notifiedTextView;
    @BindView(R.id.noRecordTextView)
    TextView noRecordTextView;
    @BindView(R.id.okayButton)
    TextView okayButton;
    @BindView(R.id.noDataCardView)
    RelativeLayout noDataCardView;
    /**
     * The application context cast to GlobalAccessActivity. It receives the parsed item list
     * through setHelpPojoArrayList.
     */
    GlobalAccessActivity globalAccessActivity;
    FaqTabAdapter faqTabAdapter;
    /**
     * Every HelpPojo parsed from the data array. The same list instance is passed to the
     * application object.
     */
    List<HelpPojo> items;
    /**
     * Tab headers, with All first. Every HelpPojo receives this same list instance, and it is
     * filled with headers only after the items loop finishes.
     */
    ArrayList<HeaderPojo> headerPojoArrayList;
    ArrayList<String> titleList;
    /**
     * Holds the last header type parsed. The item loop in onResponse declares its own local type,
     * which shadows this field.
     */
    String  type = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_help_and_faq_new);
        ButterKnife.bind(this);
        // The cast works only if the app's application class is GlobalAccessActivity; otherwise a
        // ClassCastException ends onCreate.
        globalAccessActivity = (GlobalAccessActivity) getApplicationContext();
        headerPojoArrayList = new ArrayList<>();
        titleList = new ArrayList<>();
        // setViews must run before getFAQService because it creates items, the list the response
        // handler adds to.
        setViews();
        listeners();
        getFAQService();
    }


    private void setViews() {
        items = new ArrayList<>();
        titleList = new ArrayList<>();
        tabLayout.setTabRippleColor(null);
        // Colors the spinner from loader_color and starts it. getFAQService then shows or hides it
        // around each request.
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color),
                50, true);
        progressDialog.start();
        okayButton.setTypeface(okayButton.getTypeface(), Typeface.BOLD);
        noRecordTextView.setTypeface(noRecordTextView.getTypeface(), Typeface.BOLD);
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        topQuestionsTextView.setTypeface(topQuestionsTextView.getTypeface(), Typeface.BOLD);
    }

    private void listeners() {
        okayButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        supportTextView.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        pullToRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Items are emptied and the headers start a new list before refetching, so that the
                // reload does not append a second copy of each; the shown tabs keep the old list.
                items.clear();
                headerPojoArrayList = new ArrayList<>();
                getFAQService();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.supportTextView:
                // Opens the support screen and leaves this activity on the back stack.
                startActivity(new Intent(this, UserSupprotActivity.class));
                break;
            // The okay button closes the screen, just as the back button does.
            case R.id.okayButton:
                finish();
                break;
        }
    }

    private void getFAQService() {
        // The spinner is shown for the first load and for refreshes. Both callbacks hide it and
        // stop the pull indicator.
        progressDialog.setVisibility(View.VISIBLE);

        ServiceHandler.GetApiCalling(getApplicationContext(), Request.Method.GET, ApiConstant.GET_FAQ, new VolleyListener() {

            @Override
            public void onError(String message) {
                progressDialog.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                // On failure the adapter is not touched, so tabs from an earlier load stay in
                // place beneath the no-connection card.
                noConnectionCardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                progressDialog.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                noConnectionCardView.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than Success, compared case-insensitively, skips parsing.
                    // The header list stays empty, so the adapter below builds zero tabs.
                    if (object.getString("status_text").equalsIgnoreCase("Success")) {
                        noDataCardView.setVisibility(View.GONE);
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Each element must have all six keys. A missing key throws and ends
                        // parsing, so earlier items stay added but no headers, not even All, are
                        // added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String id = json.getString("id");
                            String question = json.getString("question");
                            String answer = json.getString("answer");
                            String like = json.getString("like_count");
                            String type = json.getString("type");
                            String dislike = json.getString("dislike_count");
                            HelpPojo helpPojo = new HelpPojo(id, question, answer, like, dislike,headerPojoArrayList,type,true);
                            items.add(helpPojo);
                            // This runs on every iteration with the same list instance, so the
                            // application object holds whatever items were parsed even if parsing
                            // stops partway through.
                            globalAccessActivity.setHelpPojoArrayList(items);

                        }
                        // On a successful reply All comes first with type all, ahead of the
                        // server's categories. For example, headers Orders and Payments give the
                        // tabs All, Orders, Payments.
                        HeaderPojo headerPojo = new HeaderPojo();
                        headerPojo.setTitle("All");
                        headerPojo.setType("all");
                        headerPojoArrayList.add(headerPojo);
                        JSONArray headerArray = object.getJSONArray("header");
                        for (int i = 0; i < headerArray.length(); i++) {
                            JSONObject headerJsonObject = headerArray.getJSONObject(i);
                            String title = headerJsonObject.getString("title");
                            titleList.add(title);
                            type = headerJsonObject.getString("type");
                            HeaderPojo categoryHeaderPojo = new HeaderPojo();
                            categoryHeaderPojo.setTitle(title);
                            categoryHeaderPojo.setType(type);
                            headerPojoArrayList.add(categoryHeaderPojo);
                        }
                    } else {
                        noDataCardView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, non-success and parse errors alike. Each response installs a
                // fresh adapter built over the current header list.
                faqTabAdapter = new FaqTabAdapter(getSupportFragmentManager(), headerPojoArrayList);
                viewpager.setAdapter(faqTabAdapter);
                // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps
                // tab selection in step with paging.
                tabLayout.setupWithViewPager(viewpager);
                // Each response registers this activity as a tab listener once more, and listeners
                // added this way accumulate. The tab callbacks below have empty bodies.
                tabLayout.addOnTabSelectedListener(HelpAndFaqNewActivity.this);
            }
        });
    }

    /**
     * Switching pages on tab selection is handled by setupWithViewPager, so this callback needs no
     * body.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
