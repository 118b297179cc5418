/*
 * Shows the store manager's profile tab: a header with the store's name, address, rating and
 * manager contact, an accepting-orders switch, and rows that open the settings screens.
 * onCreateView binds the views, sets fonts and reads the session ids from shared preferences. Each
 * onResume then fills the header from cached preferences and afterwards from a GET request, which
 * rewrites that cache. The store fields set by both paths are shared with onClick, which passes
 * them as extras. The switch listener is attached only after a server reply, so only user toggles
 * send a PUT; signing out posts to the logout endpoint and clears all preferences.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.GlobalClasses.MyGlobalFunctions;
import com.solmenia.storemanager.LoginSignUpActivities.LoginActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ChangePasswordActivity;
import com.solmenia.storemanager.ProfileActivities.EditProfileActivity;
import com.solmenia.storemanager.ProfileActivities.EditStoreDetailsActivity;
import com.solmenia.storemanager.ProfileActivities.HelpAndFaqNewActivity;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;
import com.solmenia.storemanager.ProfileActivities.ManageServicesActivity;
import com.solmenia.storemanager.ProfileActivities.ReviewsActivity;
import com.solmenia.storemanager.ProfileActivities.UserSupprotActivity;
import com.solmenia.storemanager.ProfileActivities.UserWalletActivity;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every row in listeners(), so onClick dispatches on the
 * clicked view's id.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; ButterKnife binds the annotated fields below against it.
     */
    View view;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound view
     * fields are no longer usable.
     */
    Unbinder unbinder;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.usernameTextView)
    TextView usernameTextView;
    @BindView(R.id.userAddressTextView)
    TextView userAddressTextView;
    @BindView(R.id.editProfileImageView)
    ImageView editProfileImageView;
    @BindView(R.id.userProfileRelativeLayout)
    RelativeLayout userProfileRelativeLayout;
    @BindView(R.id.ratingCountTextView)
    TextView ratingCountTextView;
    @BindView(R.id.userProfileTextView)
    TextView userProfileTextView;
    @BindView(R.id.ratingRelativeLayout)
    RelativeLayout ratingRelativeLayout;
    @BindView(R.id.ratingMainRelativeLayout)
    RelativeLayout ratingMainRelativeLayout;
    /**
     * Spinner used while the logout and status update requests run; setViews configures and starts
     * it.
     */
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    @BindView(R.id.signOutTextView)
    TextView signOutTextView;
    @BindView(R.id.apppVersionTextView)
    TextView apppVersionTextView;
    @BindView(R.id.managerImageView)
    CircleImageView managerImageView;
    @BindView(R.id.managerNameTextView)
    TextView managerNameTextView;
    @BindView(R.id.managerNumberTextView)
    TextView managerNumberTextView;
    @BindView(R.id.acceptingOrdersTextView)
    TextView acceptingOrdersTextView;
    /**
     * Reflects available_status from the server, checked for "1"; its change listener is removed
     * whenever code sets it, so only user toggles reach updateStoreStatusService.
     */
    @BindView(R.id.accpetingOrderSwitch)
    Switch accpetingOrderSwitch;
    @BindView(R.id.manageCategoriesTextView)
    TextView manageCategoriesTextView;
    @BindView(R.id.manageServicesTextView)
    TextView manageServicesTextView;
    @BindView(R.id.deliverImageVew)
    ImageView deliverImageVew;
    @BindView(R.id.changeManageImageVew)
    ImageView changeManageImageVew;
    @BindView(R.id.managingCategoriesRelativeLayout)
    RelativeLayout managingCategoriesRelativeLayout;
    @BindView(R.id.managingServicesRelativeLayout)
    RelativeLayout managingServicesRelativeLayout;
    @BindView(R.id.changePasswordTextview)
    TextView changePasswordTextview;
    @BindView(R.id.helpANdFaqTextView)
    TextView helpANdFaqTextView;
    @BindView(R.id.changePasswordRelativeLayout)
    RelativeLayout changePasswordRelativeLayout;
    @BindView(R.id.helpAndFaqRelativeLayout)
    RelativeLayout helpAndFaqRelativeLayout;
    @BindView(R.id.supportTextView)
    TextView supportTextView;
    @BindView(R.id.userSupportRelativeLayout)
    RelativeLayout userSupportRelativeLayout;
    @BindView(R.id.changeImageVew)
    ImageView changeImageVew;
    @BindView(R.id.walletRelativeLayout)
    RelativeLayout walletRelativeLayout;
    @BindView(R.id.socialImageVew)
    ImageView socialImageVew;
    @BindView(R.id.walletTextView)
    TextView walletTextView;
    @BindView(R.id.helpImageVew)
    ImageView helpImageVew;
    @BindView(R.id.supportImageVew)
    ImageView supportImageVew;
    @BindView(R.id.walletImageVew)
    ImageView walletImageVew;


    /**
     * Assigned in setViews, so getStoreStatusLocally, which reads it on every onResume, depends on
     * onCreateView having run first.
     */
    SharedPreferences sharedPreferences;
    /**
     * Session ids are read once in setViews; the store_* values are refilled on each onResume,
     * from the cache and then from the server, and onClick copies them into intent extras. Phone,
     * latitude, longitude and photo stay null until the first successful server reply.
     */
    String user_session_id, user_id, store_id, store_title, store_address, store_latitude, store_longitude, store_phone, store_photo, store_rating, notification_token;
    MyGlobalFunctions myGlobalFunctions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setViews must run before the next line because it creates myGlobalFunctions, which that
        // line uses.
        setViews();
        apppVersionTextView.setText(myGlobalFunctions.getVersionName());
        listeners();
        return view;
    }

    /**
     * Every row shares this fragment as its listener; a view added here also needs a case in
     * onClick, or its clicks do nothing.
     */
    private void listeners() {
        signOutTextView.setOnClickListener(this);
        headerRelativeLayout.setOnClickListener(this);
        changePasswordRelativeLayout.setOnClickListener(this);
        helpAndFaqRelativeLayout.setOnClickListener(this);
        managingServicesRelativeLayout.setOnClickListener(this);
        userSupportRelativeLayout.setOnClickListener(this);
        managingCategoriesRelativeLayout.setOnClickListener(this);
        userProfileRelativeLayout.setOnClickListener(this);
        ratingRelativeLayout.setOnClickListener(this);
        walletRelativeLayout.setOnClickListener(this);
    }

    private void setViews() {
        myGlobalFunctions = new MyGlobalFunctions(getActivity());
        // Both fonts are loaded from the app's assets each time the view is created, using the
        // paths held in ApiConstant.
        Typeface face_regular = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_REGULAR);
        Typeface face_semibold = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_SEMIBOLD);
        usernameTextView.setTypeface(face_semibold);
        userAddressTextView.setTypeface(face_regular);
        userProfileTextView.setTypeface(face_regular);
        ratingCountTextView.setTypeface(face_regular);
        managerNameTextView.setTypeface(face_semibold);
        managerNumberTextView.setTypeface(face_regular);
        signOutTextView.setTypeface(face_regular);
        apppVersionTextView.setTypeface(face_regular);
        acceptingOrdersTextView.setTypeface(face_regular);
        manageCategoriesTextView.setTypeface(face_regular);
        manageServicesTextView.setTypeface(face_regular);
        changePasswordTextview.setTypeface(face_regular);
        helpANdFaqTextView.setTypeface(face_regular);
        supportTextView.setTypeface(face_regular);

        sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        // Missing keys default to an empty string, so a missing user_id makes the logout URL the
        // bare LOGOUT_USER value.
        user_session_id = sharedPreferences.getString("user_session_id", "");
        user_id = sharedPreferences.getString("user_id", "");
        store_id = sharedPreferences.getString("store_id", "");
        notification_token = sharedPreferences.getString("notification_token", "");

        // Rebuilds the spinner with the app's loader colour before its animation is started.
        progressDialog.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        progressDialog.start();

    }


    @Override
    public void onDestroyView() {
        // Network callbacks below check getView() because their replies can arrive after this
        // point, when the bound views are gone.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and the click does nothing.
        switch (v.getId()) {
            case R.id.changePasswordRelativeLayout:
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.headerRelativeLayout:
                // Sends the store values last loaded in onResume; before any server reply, phone,
                // latitude, longitude and photo are null, while title and address hold the cached
                // or empty values.
                Intent intent=new Intent(getActivity(), EditStoreDetailsActivity.class);
                intent.putExtra("store_address",store_address);
                intent.putExtra("store_id",store_id);
                intent.putExtra("store_latitude",store_latitude);
                intent.putExtra("store_longitude",store_longitude);
                intent.putExtra("store_phone",store_phone);
                intent.putExtra("store_photo",store_photo);
                intent.putExtra("store_title",store_title);
                startActivity(intent);
                break;
            case R.id.helpAndFaqRelativeLayout:
                startActivity(new Intent(getActivity(), HelpAndFaqNewActivity.class));
                break;
            case R.id.managingCategoriesRelativeLayout:
                    Intent manageCategoriesIntent = new Intent(getActivity(), ManageCategoriesActivity.class);
                    manageCategoriesIntent.putExtra("fromProfile", "fromProfile");
                    startActivity(manageCategoriesIntent);
                break;

            case R.id.managingServicesRelativeLayout:
                    Intent manageServicesIntent = new Intent(getActivity(), ManageServicesActivity.class);
                    startActivity(manageServicesIntent);
                break;

            case R.id.ratingRelativeLayout:
                    Intent reviewsIntent = new Intent(getActivity(), ReviewsActivity.class);
                    reviewsIntent.putExtra("store_id", store_id);
                    reviewsIntent.putExtra("store_title", store_title);
                    reviewsIntent.putExtra("rating", store_rating);
                    // The photo name is prefixed with the store image base URL so the reviews
                    // screen gets a full address; with store_photo still null, concatenation
                    // appends the text "null".
                    reviewsIntent.putExtra("storeImage", ApiConstant.IMAGE_URL_STORE + store_photo);
                    startActivity(reviewsIntent);
                break;
            case R.id.signOutTextView:
                    // Signing out is confirmed in a dialog first; the network call runs only from
                    // its yes button.
                    logoutDialogBox();
                break;
            case R.id.userProfileRelativeLayout:
                    Intent editProfileIntent = new Intent(getActivity(), EditProfileActivity.class);
                    startActivity(editProfileIntent);

                break;
            case R.id.userSupportRelativeLayout:
                    Intent userSupportIntent = new Intent(getActivity(), UserSupprotActivity.class);
                    startActivity(userSupportIntent);

                break;
            case R.id.walletRelativeLayout:
                startActivity(new Intent(getActivity(), UserWalletActivity.class));
                break;

        }

    }


    /**
     * Builds a confirmation dialog from the shared confirmation_dialog layout, sets its question
     * text, and wires the yes button to logoutService and the no button to a plain dismiss.
     */
    private void logoutDialogBox() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog supplies the container once the view is
        // set on the builder.
        View dialogView = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.confirmation_dialog, null);
        alertDialog.setView(dialogView);

        final AlertDialog dialog = alertDialog.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing before the buttons are wired is harmless because clicks are handled on the main
        // thread only after this method returns.
        dialog.show();

        TextView description = dialogView.findViewById(R.id.descriptionTextView);
        description.setText("Do you want to Sign Out?");

        Button yes = dialogView.findViewById(R.id.yesButton);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request so that the fragment's spinner, not the dialog,
                // shows progress.
                dialog.dismiss();
                logoutService();
            }
        });

        Button no = dialogView.findViewById(R.id.noButton);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts a sign-out for user_id; on a "Success" status it wipes the preferences and restarts at
     * the login screen, and in every parsed reply it shows the server's message.
     */
    private void logoutService() {
        progressDialog.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // The stored notification token is the only body parameter; the user id travels in the URL
        // path.
        params.put("notification_token", notification_token);

        ServiceHandler.ApiCalling(getActivity(), Request.Method.POST, ApiConstant.LOGOUT_USER + user_id, params, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Hidden before parsing, so the spinner is already gone if the reply turns out not
                // to be valid JSON.
                progressDialog.setVisibility(View.GONE);

                JSONObject mainObject = new JSONObject(response);
                String status = mainObject.getString("status_text");
                // The status match ignores case, so "success" and "SUCCESS" count as well.
                if (status.equalsIgnoreCase("Success")) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE).edit();
                    // clear() removes every key in the preferences file, including the cached
                    // header values, not only the session ids.
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login
                    // screen cannot return to this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
                // The server's message is shown whether or not sign-out succeeded.
                String messageStr = mainObject.getString("message");
                Toast.makeText(getActivity(), messageStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                // Errors only hide the spinner; the preferences are kept and the user stays signed
                // in.
                progressDialog.setVisibility(View.GONE);

            }

        });
    }


    /**
     * Fetches store details, manager info and the availability flag, caches the header values in
     * preferences and fills the header. Running after getStoreStatusLocally in onResume, a success
     * replaces the cached text with fresh values.
     */
    private void getStoreStatusService() {

        ServiceHandler.GetApiCalling(getActivity(), Request.Method.GET, ApiConstant.GET_STORE_STATUS + store_id, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // A reply that comes after onDestroyView (the tab left or rotated) has no views
                // left to fill.
                if (getView() == null) return;
                JSONObject mainObject = new JSONObject(response);
                String status = mainObject.getString("status_text");
                if (status.equalsIgnoreCase("Success")) {

                    JSONObject object = mainObject.getJSONObject("data");
                    // Only the first entry of manager_info is used; an empty array makes
                    // getJSONObject(0) throw a JSONException.
                    JSONObject managerObject = object.getJSONArray("manager_info").getJSONObject(0);
                    // The listener is removed before setChecked below so that loading the saved
                    // state does not send a PUT back to the server; switchListener reattaches it
                    // at the end.
                    accpetingOrderSwitch.setOnCheckedChangeListener(null);
                    String available_status = object.getString("available_status");
                    String ratingCount = object.getString("rating_count");
                    store_rating = object.getString("store_rating");
                    String address = object.getString("address");
                    // First and last name joined by one space, so "A" and "B" give "A B".
                    String managerName = managerObject.getString("first_name") + " " + managerObject.getString("last_name");
                    String managerPhone = managerObject.getString("phone");
                    String managerPhoto = managerObject.getString("photo");
                    store_title = object.getString("store_title");
                    store_phone = object.getString("store_phone");
                    store_photo=object.getString("store_photo");
                    store_address=object.getString("address");
                    store_latitude=object.getString("latitude");
                    store_longitude=object.getString("longitude");


                    // Only these six values are cached, under the same keys that
                    // getStoreStatusLocally reads on the next resume.
                    sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("store_title", store_title);
                    editor.putString("store_address", store_address);
                    editor.putString("manager_name", managerName);
                    editor.putString("manager_phone", managerPhone);
                    editor.putString("rating_count", ratingCount);
                    editor.putString("store_rating", store_rating);
                    // apply writes to disk in the background, but the new values are visible to
                    // the next read at once.
                    editor.apply();

                    usernameTextView.setText(store_title);
                    userAddressTextView.setText(address);
                    // Only the string "1" checks the switch; any other value, such as "0" or "",
                    // leaves it off.
                    if (available_status.equalsIgnoreCase("1")) {
                        accpetingOrderSwitch.setChecked(true);
                    } else {
                        accpetingOrderSwitch.setChecked(false);
                    }
                    // Singular only for exactly "1": "1" shows "(1 Rating)" and "4" shows "(4
                    // Ratings)".
                    if (ratingCount.equalsIgnoreCase("1")) {
                        ratingCountTextView.setText("(" + ratingCount + " Rating)");
                    } else {
                        ratingCountTextView.setText("(" + ratingCount + " Ratings)");
                    }
                    userProfileTextView.setText(store_rating);
                    managerNameTextView.setText("Hi, " + managerName);
                    managerNumberTextView.setText(managerPhone);

                    // The manager's photo name is appended to the user image base URL; the
                    // placeholder shows until Picasso has loaded the image.
                    Picasso.get().load(ApiConstant.IMAGE_URL_USER + managerPhoto).placeholder(R.drawable.place_holder_user).into(managerImageView);
                    // Attached only after the switch has been set from data, which keeps user
                    // toggles as the only source of updates.
                    switchListener();
                } else {
                    String messageStr = mainObject.getString("message");
                    Toast.makeText(getActivity(), messageStr, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(String error) {

            }
        });

    }


    /**
     * Maps the switch state to the strings "1" and "0" that the status endpoint takes. Each call
     * replaces any previous listener rather than adding another.
     */
    private void switchListener() {

        accpetingOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateStoreStatusService("1");
                } else {
                    updateStoreStatusService("0");
                }
            }
        });

    }

    /**
     * Sends the new availability with PUT to the same path that getStoreStatusService reads with
     * GET.
     */
    private void updateStoreStatusService(String available_status) {
        progressDialog.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("available_status", available_status);

        ServiceHandler.ApiCalling(getActivity(), Request.Method.PUT, ApiConstant.GET_STORE_STATUS + store_id, params, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (getView() == null) return;
                progressDialog.setVisibility(View.GONE);

                JSONObject mainObject = new JSONObject(response);

                // The server's message is shown for every parsed reply, and the switch stays as
                // the user set it whatever that message says.
                String messageStr = mainObject.getString("message");
                Toast.makeText(getActivity(), messageStr, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(String error) {
                if (getView() == null) return;
                progressDialog.setVisibility(View.GONE);
                // The request failed, so the switch goes back to the state the server kept.
                accpetingOrderSwitch.setOnCheckedChangeListener(null);
                // Restores the opposite of what was sent: turning the store off sends "0", and on
                // failure "0".equals("0") is true, so the switch goes back to on.
                accpetingOrderSwitch.setChecked(available_status.equals("0"));
                // Reattached only after setChecked, so restoring the old state does not start
                // another request.
                switchListener();
                Toast.makeText(getActivity(), getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Fills the header from values saved by the last successful getStoreStatusService. Missing
     * keys come back as "". The store's phone, latitude, longitude and photo are not cached, so
     * those fields stay null until a server response arrives.
     */
    private void getStoreStatusLocally() {
        store_title = sharedPreferences.getString("store_title", "");
        store_address = sharedPreferences.getString("store_address", "");
        String managerPhone = sharedPreferences.getString("manager_phone", "");
        String ratingCount = sharedPreferences.getString("rating_count", "");
        store_rating = sharedPreferences.getString("store_rating", "");
        String managerName = sharedPreferences.getString("manager_name", "");

        usernameTextView.setText(store_title);
        managerNameTextView.setText("Hi, " + managerName);
        userAddressTextView.setText(store_address);
        userProfileTextView.setText(store_rating);
        // Before anything is cached, ratingCount is "" and the text reads "( Ratings)".
        if (ratingCount.equalsIgnoreCase("1")) {
            ratingCountTextView.setText("(" + ratingCount + " Rating)");
        } else {
            ratingCountTextView.setText("(" + ratingCount + " Ratings)");
        }
        managerNumberTextView.setText(managerPhone);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Cached values fill the header at once; the network reply that follows then overwrites
        // them with the server's values.
        getStoreStatusLocally();
        getStoreStatusService();
    }
}
