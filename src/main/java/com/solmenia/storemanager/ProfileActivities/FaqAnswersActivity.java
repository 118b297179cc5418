/*
 * Shows one FAQ question and its answer, passed in through the launching Intent, and sends a
 * helpful or not-helpful vote for that entry to the server. onCreate sets the default font,
 * inflates the layout, binds views, registers click handlers and then reads the extras. The id
 * read there is appended to the like or dislike URL. Each vote is a GET request through
 * ServiceHandler, and the reply's status_text decides whether a thanks toast or the server's own
 * message appears.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FaqAnswersActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.backButton)
    RelativeLayout backButton;
    @BindView(R.id.categoryTitleTextView)
    TextView categoryTitleTextView;
    @BindView(R.id.headingLayout)
    RelativeLayout headingLayout;
    @BindView(R.id.questionTextView)
    TextView questionTextView;
    @BindView(R.id.answerTextView)
    TextView answerTextView;
    @BindView(R.id.textViewHelpful)
    TextView textViewHelpful;
    @BindView(R.id.yesButton)
    Button yesButton;
    @BindView(R.id.noButton)
    Button noButton;
    /**
     * Holds the Intent that started this screen, kept by getIntentData.
     */
    Intent intent;
    /**
     * FAQ id from the extras. If the Intent had no id extra it stays null, and string
     * concatenation then puts the text null at the end of the vote URLs.
     */
    private String id;
    private String question;
    private String answer;
    private String like;
    private String dislike;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView so the default font path and fontPath attribute are in
        // place when the layout is inflated.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_faq_answers);
        // Binding must follow setContentView because the views are found in the inflated layout.
        // It must also precede listeners and getIntentData, which both use the bound fields.
        ButterKnife.bind(this);
        listeners();
        getIntentData();
    }

    private void getIntentData() {
        intent = getIntent();
        // Only the id extra is checked. The other extras are read as they are, and getStringExtra
        // returns null for any that is missing, which setText shows as empty text.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
            question = intent.getStringExtra("question");
            answer = intent.getStringExtra("answer");
            like = intent.getStringExtra("like");
            dislike = intent.getStringExtra("dislike");
            questionTextView.setText(question);
            answerTextView.setText(answer);
        }
    }

    private void listeners() {
        backButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only these three views have this activity as their click listener, so any other ID does
        // nothing.
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.noButton:
                dislikeService();
                break;
            case R.id.yesButton:
                likeService();
                break;
        }
    }

    private void dislikeService() {
        // The FAQ id is concatenated straight onto the dislike base URL with no separator added.
        // The request runs with this activity as its context.
        ServiceHandler.GetApiCalling(this, Request.Method.GET, ApiConstant.DISLIKE_HELP + id, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                Log.e("dislikeUrl", (ApiConstant.DISLIKE_HELP + id));
                Log.e("dislikeResponse", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The status is compared case-insensitively, so SUCCESS or success also count.
                    // Any other value shows the server's message field instead.
                    if (object.getString("status_text").equalsIgnoreCase("Success")) {
                        Toast.makeText(FaqAnswersActivity.this, getResources().getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FaqAnswersActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or one missing status_text or message, ends here.
                    // Only the stack trace is printed and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void likeService() {
        // Follows the same flow as dislikeService but calls the like endpoint. The two methods
        // differ only in the URL and the log tags.
        ServiceHandler.GetApiCalling(this, Request.Method.GET, ApiConstant.LIKE_HELP + id, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                Log.e("likeUrl", (ApiConstant.LIKE_HELP + id));
                Log.e("likeResponse", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status_text").equalsIgnoreCase("Success")) {
                        Toast.makeText(FaqAnswersActivity.this, getResources().getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FaqAnswersActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
