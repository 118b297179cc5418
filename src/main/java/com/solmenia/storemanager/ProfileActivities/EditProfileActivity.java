/*
 * Loads the profile form for the stored user_id, builds one labelled EditText per returned field,
 * and sends every field back with a PUT when Done is pressed. Each EditText carries the server's
 * field key as its tag and the field title as its hint, so checkValidations and
 * updateProfileService can walk viewCollectionLinearLayout with no other bookkeeping. The photo
 * field is shared state: the GET sets it to the server's name, the inherited picker replaces it
 * with the uploaded name, and the PUT sends whichever is current. With no rows loaded the
 * validation loop passes and the PUT carries only the photo.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in manager's profile. The server sends the form (photo plus a list of
 * key/title/value fields), one row per field is added to viewCollectionLinearLayout, and Save puts
 * every field back with the photo name.
 */
public class EditProfileActivity extends ImagePickerActivity implements View.OnClickListener {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.doneTextView)
    TextView doneTextView;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.viewCollectionLinearLayout)
    LinearLayout viewCollectionLinearLayout;
    /**
     * Looked up by id rather than bound; this runs after setContentView, so the view exists.
     */
    CircleImageView profileImageView;
    SharedPreferences sharedPreferences;
    /**
     * photo starts empty, so a save before the form loads sends an empty name.
     */
    String user_id, photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        profileImageView = findViewById(R.id.profileImageView);
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        // Falls back to an empty string, which is then appended to both the GET and the PUT
        // addresses.
        user_id = sharedPreferences.getString("user_id", "");
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color), 50, true);
        progressDialog.start();

        backRelativeLayout.setOnClickListener(this);
        doneTextView.setOnClickListener(this);
        profileImageView.setOnClickListener(this);
        findViewById(R.id.changePhotoTextView).setOnClickListener(this);
        getProfileFormService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
            case R.id.doneTextView:
                checkValidations();
                break;
            case R.id.profileImageView:
            // The picture and its caption open the same camera-or-library dialog from
            // ImagePickerActivity.
            case R.id.changePhotoTextView:
                addImage();
                break;
        }
    }

    private void getProfileFormService() {
        progressDialog.setVisibility(View.VISIBLE);
        ServiceHandler.GetApiCalling(this, Request.Method.GET, ApiConstant.GET_USER_PROFILE + user_id, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                // On any status other than Success the server's message is shown and no rows are
                // added.
                if (!jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    Toast.makeText(EditProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                photo = data.getString("photo");
                Picasso.get().load(ApiConstant.IMAGE_URL_USER + photo).placeholder(R.drawable.place_holder_user).into(profileImageView);
                JSONArray fields = data.getJSONArray("fields");
                for (int i = 0; i < fields.length(); i++) {
                    JSONObject field = fields.getJSONObject(i);
                    // Inflating with the parent but attachToRoot false gives the row the parent's
                    // layout params; addView below attaches it.
                    View row = getLayoutInflater().inflate(R.layout.edit_profile_field_row, viewCollectionLinearLayout, false);
                    ((TextView) row.findViewById(R.id.fieldTitleTextView)).setText(field.getString("title"));
                    EditText fieldEditText = row.findViewById(R.id.fieldEditText);
                    fieldEditText.setText(field.getString("value"));
                    fieldEditText.setHint(field.getString("title"));
                    // The tag keeps the server key for updateProfileService, and the hint keeps
                    // the title for the validation message, e.g. title Phone gives "Enter Phone".
                    fieldEditText.setTag(field.getString("key"));
                    viewCollectionLinearLayout.addView(row);
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }
        });
    }

    private void checkValidations() {
        // Rows are checked in order and the method returns at the first one ViewsHandler.isFilled
        // rejects, so nothing is sent while any field is empty.
        for (int i = 0; i < viewCollectionLinearLayout.getChildCount(); i++) {
            EditText fieldEditText = viewCollectionLinearLayout.getChildAt(i).findViewById(R.id.fieldEditText);
            if (!ViewsHandler.isFilled(fieldEditText, "Enter " + fieldEditText.getHint())) {
                return;
            }
        }
        if (!ViewsHandler.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        } else {
            updateProfileService();
        }
    }

    private void updateProfileService() {
        final HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < viewCollectionLinearLayout.getChildCount(); i++) {
            EditText fieldEditText = viewCollectionLinearLayout.getChildAt(i).findViewById(R.id.fieldEditText);
            // Each row's tag becomes the parameter name and its trimmed text the value; two rows
            // with the same key leave only the later one in the map.
            params.put((String) fieldEditText.getTag(), fieldEditText.getText().toString().trim());
        }
        // Put after the fields, so the current photo name wins over any field keyed photo.
        params.put("photo", photo);
        progressDialog.setVisibility(View.VISIBLE);
        // replyListener hides the loader, shows the reply's message and runs this block only when
        // status_text is Success.
        ServiceHandler.ApiCalling(this, Request.Method.PUT, ApiConstant.UPDATE_USER_PROFILE + user_id, params, replyListener(new Runnable() {
            @Override
            public void run() {
                // Other screens read the manager's first name and e-mail from the preferences.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only keys present in the form are copied, so a form without email leaves the
                // stored email unchanged.
                for (String key : new String[]{"first_name", "email"}) {
                    if (params.containsKey(key)) {
                        editor.putString(key, params.get(key));
                    }
                }
                editor.apply();
                // The screen closes only after a successful save; on failure the edits stay on
                // screen.
                finish();
            }
        }));
    }

    @Override
    protected String uploadUrl() {
        return ApiConstant.UPLOAD_IMAGE;
    }

    @Override
    protected void onImageUploaded(JSONObject data, File localFile) throws JSONException {
        // The uploaded name replaces photo but reaches the server only with the next Done; the
        // local file is shown at once.
        photo = data.getString("image");
        Picasso.get().load(localFile).placeholder(R.drawable.place_holder_user).into(profileImageView);
    }
}
