/*
 * Fills its form from the intent extras, checks that title and phone are filled and the network is
 * up, then PUTs title, phone and photo name to GET_STORE_STATUS plus the store id. store_photo is
 * shared with the inherited picker: it starts as the extra and is replaced by the uploaded name in
 * onImageUploaded. On a Success reply the new title is copied into the preferences before the
 * screen closes; the address is shown but never sent.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the store details passed in by ProfileFragment and saves a new title, phone or picture with
 * a PUT to the store.
 */
public class EditStoreDetailsActivity extends ImagePickerActivity implements View.OnClickListener {

    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.doneTextView)
    TextView doneTextView;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.storeImageView)
    CircleImageView storeImageView;
    @BindView(R.id.storeNameTextView)
    TextView storeNameTextView;
    @BindView(R.id.updateImageTextView)
    TextView updateImageTextView;
    @BindView(R.id.changeTextView)
    TextView changeTextView;
    @BindView(R.id.changeRelativeLayout)
    RelativeLayout changeRelativeLayout;
    @BindView(R.id.storeTitleEditText)
    EditText storeTitleEditText;
    @BindView(R.id.storePhoneEditText)
    EditText storePhoneEditText;
    @BindView(R.id.addressTextView)
    TextView addressTextView;
    @BindView(R.id.storeAddressTextView)
    TextView storeAddressTextView;
    @BindView(R.id.inputLinearLayout)
    LinearLayout inputLinearLayout;
    @BindView(R.id.imageRelativeLayout)
    RelativeLayout imageRelativeLayout;
    /**
     * store_photo may stay null until an upload sets it; updateStoreService checks for that before
     * adding it.
     */
    String store_id, store_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_store_details);
        ButterKnife.bind(this);
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color), 50, true);
        progressDialog.start();

        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        // Null when the profile tab had not loaded the store yet.
        store_photo = intent.getStringExtra("store_photo");
        // The header name is set once here and is not updated while the title is edited.
        storeNameTextView.setText(intent.getStringExtra("store_title"));
        storeTitleEditText.setText(intent.getStringExtra("store_title"));
        storePhoneEditText.setText(intent.getStringExtra("store_phone"));
        storeAddressTextView.setText(intent.getStringExtra("store_address"));
        Picasso.get().load(ApiConstant.IMAGE_URL_STORE + store_photo).placeholder(R.drawable.store_placeholder).into(storeImageView);

        backRelativeLayout.setOnClickListener(this);
        doneTextView.setOnClickListener(this);
        imageRelativeLayout.setOnClickListener(this);
        updateImageTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
            case R.id.doneTextView:
                // && stops at the first empty field, so the phone is checked only once the title
                // is filled.
                if (ViewsHandler.isFilled(storeTitleEditText, "Enter Store Name")
                        && ViewsHandler.isFilled(storePhoneEditText, "Enter Phone Number")) {
                    // The PUT is attempted only when both fields are filled and a network is
                    // available.
                    if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(this, getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                    } else {
                        updateStoreService();
                    }
                }
                break;
            case R.id.imageRelativeLayout:
            case R.id.updateImageTextView:
                addImage();
                break;
        }
    }

    private void updateStoreService() {
        // Final so the success block can save the same trimmed title that was sent.
        final String store_title = storeTitleEditText.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("store_title", store_title);
        params.put("store_phone", storePhoneEditText.getText().toString().trim());
        // With no photo name the key is left out of the request rather than put with a null value.
        if (store_photo != null) {
            params.put("store_photo", store_photo);
        }
        progressDialog.setVisibility(View.VISIBLE);
        // replyListener hides the loader, shows the reply's message and runs the block only on
        // Success; on failure the screen stays open.
        ServiceHandler.ApiCalling(this, Request.Method.PUT, ApiConstant.GET_STORE_STATUS + store_id, params, replyListener(new Runnable() {
            @Override
            public void run() {
                // Several screens show the store title from the preferences.
                getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putString("store_title", store_title).apply();
                // Closes only after the new title has been written to the preferences.
                finish();
            }
        }));
    }

    @Override
    protected String uploadUrl() {
        // Read by the inherited upload task each time a store picture is posted.
        return ApiConstant.UPLOAD_STORE_IMAGE;
    }

    @Override
    protected void onImageUploaded(JSONObject data, File localFile) throws JSONException {
        // The uploaded name is kept for the next save; the local file is shown so the picture
        // changes without reloading.
        store_photo = data.getString("image");
        Picasso.get().load(localFile).placeholder(R.drawable.store_placeholder).into(storeImageView);
    }
}
