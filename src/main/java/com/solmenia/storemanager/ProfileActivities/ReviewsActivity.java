/*
 * Shows one store's reviews. It takes the store's title, image, id and rating from the launching
 * intent, then loads the review list from the network. onCreate runs the steps in a fixed order.
 * Views are bound first, because getIntentValues writes into the rating bar, image and title. The
 * list and adapter are set up before the request, because the response callback appends to
 * reviewList and notifies reviewAdapter. The request callbacks toggle the spinner, the no-data
 * card and the no-connection card. They also set the review-count label.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.Adapters.ReviewAdapter;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.ReviewModel;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReviewsActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.resturantNameTextView)
    TextView resturantNameTextView;
    @BindView(R.id.totalReviewTextView)
    TextView totalReviewTextView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.laundry_name)
    TextView laundryName;
    @BindView(R.id.deliver_in)
    TextView deliverIn;
    @BindView(R.id.dollar)
    TextView dollar;
    @BindView(R.id.starting_from)
    TextView startingFrom;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.commentTextView)
    TextView commentTextView;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.review)
    RelativeLayout review;
    @BindView(R.id.recycler_review)
    RecyclerView recyclerReview;
    /**
     * Read in getIntentValues; only the store_id preference is taken from it.
     */
    SharedPreferences sharedPreferences;
    String user_id;
    Intent intent;
    String store_id;
    String storeImage;
    ReviewAdapter reviewAdapter;
    /**
     * Created empty in setAdapter and shared with reviewAdapter. The response handler appends to
     * this same list, so the adapter sees new rows after notifyDataSetChanged.
     */
    ArrayList<ReviewModel> reviewList;
    ReviewModel reviewModel;
    String store_title;
    String rating;
    @BindView(R.id.refreshButton)
    TextView refreshButton;
    @BindView(R.id.noNetworkTextView)
    TextView noNetworkTextView;
    @BindView(R.id.contentTextView)
    TextView contentTextView;
    @BindView(R.id.noRecordImageView)
    ImageView noRecordImageView;
    @BindView(R.id.noRecordTextView)
    TextView noRecordTextView;
    @BindView(R.id.notifiedTextView)
    TextView notifiedTextView;
    @BindView(R.id.okayButton)
    TextView okayButton;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    @BindView(R.id.noConnectionImageView)
    ImageView noConnectionImageView;
    @BindView(R.id.noConnectionCardView)
    RelativeLayout noConnectionCardView;
    @BindView(R.id.noDataCardView)
    RelativeLayout noDataCardView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply font paths to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before setContentView, so the views inflated by the layout use
        // ApiConstant.FONT_REGULAR unless they name another font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_reviews);

        // Must come before getIntentValues and initView, since both use bound view fields.
        ButterKnife.bind(this);
        getIntentValues();
        initView();
        listeners();
        setAdapter();
        getReviewService();
    }

    private void setAdapter() {
        reviewList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // A vertical LinearLayoutManager lays out the reviews in a single column.
        recyclerReview.setLayoutManager(linearLayoutManager);
        reviewAdapter = new ReviewAdapter(ReviewsActivity.this,reviewList);
        recyclerReview.setAdapter(reviewAdapter);
    }

    private void listeners() {
        backRelativeLayout.setOnClickListener(this);
        okayButton.setOnClickListener(this);
    }

    private void getReviewService() {
        // The spinner stays visible until one of the two callbacks below hides it.
        progressDialog.setVisibility(View.VISIBLE);
        // The store id is appended directly to the review endpoint, so store_id must already be
        // read from the intent.
        ServiceHandler.GetApiCalling(getApplicationContext(), Request.Method.GET, ApiConstant.STORE_REVIEW + store_id, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                progressDialog.setVisibility(View.GONE);
                Log.e("Response",""+response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status_text other than "Success" is compared without regard to case. A
                    // non-matching value shows the no-data card and leaves the list untouched.
                    if (object.getString("status_text").equalsIgnoreCase("Success")) {
                        // Reviews sit two levels deep, under data.data. A missing key throws
                        // JSONException, which the catch below handles.
                        JSONArray jsonArray = object.getJSONObject("data").getJSONArray("data");
                        for (int i =0;i<jsonArray.length(); i++){
                            JSONObject reviewObject = jsonArray.getJSONObject(i);
                            // Each array element becomes one ReviewModel. Every listed key must be
                            // present, or getString throws and the loop stops partway, keeping
                            // only the rows already added.
                            reviewModel = new ReviewModel();
                            reviewModel.setRating(reviewObject.getString("rating"));
                            reviewModel.setReview(reviewObject.getString("review"));
                            reviewModel.setUserName(reviewObject.getString("customer_name"));
                            reviewModel.setUserPhoto(reviewObject.getString("customer_photo"));
                            reviewModel.setCreatedAt(reviewObject.getString("created_at_formatted"));
                            reviewList.add(reviewModel);
                        }
                        reviewAdapter.notifyDataSetChanged();
                        noDataCardView.setVisibility(View.GONE);
                        // Counts the rows in reviewList, not just this response. With 0 the label
                        // reads "No reviews", with 1 it reads "1 Review", and with 3 it reads "3
                        // Reviews".
                        int size = reviewList.size();
                        if (size ==0){
                            totalReviewTextView.setText("No reviews");

                        }
                        else if (size==1){
                            totalReviewTextView.setText(size + " Review");

                        }else {
                            totalReviewTextView.setText(size + " Reviews");

                        }
                        noConnectionCardView.setVisibility(View.GONE);
                        noDataCardView.setVisibility(View.GONE);
                    }else {
                        noDataCardView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
                // Any request error shows the no-connection card; the list keeps its current rows.
                noConnectionCardView.setVisibility(View.VISIBLE);

            }
        });
    }

    private void initView() {
        // Rebuilds the spinner with the loader colour from resources and the given size and flag,
        // then starts its animation. Its visibility is still controlled separately by
        // getReviewService.
        progressDialog.recreateWithParams(
                ReviewsActivity.this,
                DialogUtils.getColor(ReviewsActivity.this, R.color.loader_color),
                50,
                true);
        progressDialog.start();
        // Passing the current typeface keeps the font family set by Calligraphy and only adds
        // bold.
        resturantNameTextView.setTypeface(resturantNameTextView.getTypeface(), Typeface.BOLD);
    }

    private void getIntentValues() {
        intent = getIntent();
        store_title = intent.getStringExtra("store_title");
        sharedPreferences= getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        // Empty string is the fallback when the preference is absent.
        user_id = sharedPreferences.getString("store_id","");
        store_id = intent.getStringExtra("store_id");
        storeImage = intent.getStringExtra("storeImage");
        rating = intent.getStringExtra("rating");
        Log.e("rating","rating");
        Log.e("rating",rating);
        // The rating extra is parsed as a float, so "4.5" shows four and a half stars. The extra
        // must hold a numeric string, or parseFloat throws.
        ratingBar.setRating(Float.parseFloat(rating));

        // Shows store_placeholder while the image loads from the storeImage address.
        Picasso.get().load(storeImage).placeholder(R.drawable.store_placeholder).into(img);
        resturantNameTextView.setText(store_title);

    }

    @Override
    public void onClick(View v) {
        // Both the back area and the okay button close the screen the same way, through
        // onBackPressed.
        switch (v.getId()) {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
            case R.id.okayButton:
                onBackPressed();
                break;
        }
    }
}
