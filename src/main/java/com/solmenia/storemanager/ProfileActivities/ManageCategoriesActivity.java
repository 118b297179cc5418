/*
 * Lists a store's categories and sub-categories in one or two tabs, lets the user filter them by
 * title, and adds new ones through a bottom sheet with an optional uploaded image. onCreate binds
 * views, asks for storage and camera permissions, then getCategoryListService fetches the list and
 * fills the public static lists allCategoryDataList and categorySettingList before building the
 * tabs. For an image, addImage leads to the camera or gallery, onActivityResult sets PicturePath,
 * and FileUploadToServerTask posts the file and stores the returned thumbnail name in
 * profile_image. addCategoryService then sends that name with the title and reloads the list. The
 * sheet must be opened first, since it assigns the preview views and spinner that the upload
 * result updates.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.Fragments.CategoryItemFragment;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.BottomSheetUtilities.NonDraggableBottomSheet;
import com.solmenia.storemanager.Utilities.ImageHelperClass;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageCategoriesActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.noDataRelativeLayout)
    RelativeLayout noDataRelativeLayout;

    @BindView(R.id.backRelativeLayout)
    RelativeLayout backRelativeLayout;

    @BindView(R.id.tabsRelativeLayout)
    RelativeLayout tabsRelativeLayout;

    /**
     * Bound with findViewById in initViews rather than ButterKnife. Shown when the server reports
     * failure, and on success only when the category array is empty.
     */
    public static RelativeLayout addNewItemsRelativeLayout;

    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;

    @BindView(R.id.itemsTextView)
    TextView itemsTextView;

    @BindView(R.id.searchMainRelativeLayout)
    RelativeLayout searchMainRelativeLayout;

    @BindView(R.id.searchRelativeLayout)
    RelativeLayout searchRelativeLayout;

    @BindView(R.id.searchOrderRelativeLayout)
    RelativeLayout searchOrderRelativeLayout;

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.placeholderRelative)
    RelativeLayout placeholderRelative;

    @BindView(R.id.textViewplaceholder)
    TextView textViewplaceholder;


    /**
     * Shown while a list or add request runs and hidden in both the response and error callbacks.
     */
    public static CamomileSpinner progressDialog;

    /**
     * Rebuilt from scratch on each successful list response. filter never removes entries; it
     * flips each entry's is_shown flag between "1" and "0".
     */
    public static List<ItemsCategoryPojo> allCategoryDataList;

    /**
     * Holds the single settings entry added on each successful list response.
     */
    public static List<CategoryItemsSettingPojo> categorySettingList;

    /**
     * Given to setResult in addItemsByIntent in place of RESULT_OK, so the caller must check for
     * 10.
     */
    private int CATEGORY_RESULT_CODE = 10;

    SharedPreferences sharedPreferences;

    String currency;

    String store_id;

    String store_title;

    String user_id;

    TabLayout tabLayout;

    CategoryItemFragment categoryItemFragment;

    ViewPager viewPager;

    CategoryTabsAdapter mAdapter;

    /**
     * Tab titles, one or two entries depending on category_level. filter reuses them to rebuild
     * the adapter and to find the tab to reselect.
     */
    ArrayList<String> popupTitles;

    ImageHelperClass imageHelperClass;

    Bitmap bitmap;

    /**
     * Local path of the image to upload. Set in onActivityResult for the gallery and in
     * LoadingAfterClick for the camera, then read by FileUploadToServerTask.
     */
    String PicturePath;

    Uri tempUri;

    LoadingAfterClick loadingAfterClick;

    /**
     * Absolute path of the file the camera app writes to. setImageUri sets it and
     * LoadingAfterClick reads it.
     */
    String imgpath = "";

    /**
     * Copied from the setting_key object of the latest list response and null until one arrives.
     * addCategoryBottomSheet compares the photo flags with "0" to hide the image picker.
     */
    String category_level;
    String category_photo;
    String subcategory_photo;

    /**
     * Request code passed with the permission prompt in verifyStoragePermissions.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Matched in onActivityResult to route a camera result to LoadingAfterClick.
     */
    private static final int REQUEST_CAMERA = 3;

    /**
     * Matched in onActivityResult to route a gallery result straight to the upload.
     */
    private static final int SELECT_FILE = 4;


    /**
     * All three are requested together whenever either the write or the camera permission is
     * missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Thumbnail name from the last successful image upload, sent as category_photo when a category
     * is added. An empty string means no image, and a successful add resets it to empty.
     */
    String profile_image = "";

    /**
     * First line of the upload response. It is null when no reply was read, which onPostExecute
     * treats as a failed upload.
     */
    String ServerResult;

    /**
     * These five views belong to the most recently opened bottom sheet. Each call to
     * addCategoryBottomSheet replaces them, so an upload result always lands in the latest sheet.
     */
    CamomileSpinner addCategoryProgress;

    ImageView addImageView;

    ImageView categoryImageView;

    TextView imageNameTextView;

    TextView changeImageTextView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored. Only RESULT_OK continues to the upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                // For a gallery pick, the Intent carries the chosen image's content Uri.
                Uri uri = data.getData();
                try {
                    // If decoding throws, the field keeps whatever bitmap it held before, and that
                    // bitmap is the one saved when the path column is missing below.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String[] filePath = {MediaStore.Images.Media.DATA};
                // Asks the provider for the DATA column of the picked item. The cursor must be
                // moved to its first row before any value is read.
                Cursor c = getContentResolver().query(uri, filePath, null, null, null);
                c.moveToFirst();

                int columnIndex = c.getColumnIndex(filePath[0]);
                // A picture with no file path (a cloud one, or a provider without the column) is
                // uploaded from the bitmap read above, saved as a file.
                PicturePath = columnIndex < 0 || c.isNull(columnIndex) ? imageHelperClass.getImageUri(this, bitmap).getPath() : c.getString(columnIndex);
                Log.d("PicturePath : ", PicturePath);

                // Closed only after the path has been read, since the fallback above still uses
                // the cursor.
                c.close();

                // The spinner is null until a bottom sheet has been opened at least once.
                if (addCategoryProgress != null) {
                    addCategoryProgress.setVisibility(View.VISIBLE);
                }

                // The upload runs off the main thread, and its result is applied in onPostExecute.
                new FileUploadToServerTask().execute();
            } else if (requestCode == REQUEST_CAMERA) {
                if (addCategoryProgress != null) {
                    addCategoryProgress.setVisibility(View.VISIBLE);
                }

                // The camera result needs a background step that re-saves the captured file before
                // uploading, so it goes through LoadingAfterClick instead of uploading directly.
                loadingAfterClick = (LoadingAfterClick) new LoadingAfterClick().execute();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_categories);

        // Must run before initViews, which uses the bound backRelativeLayout.
        ButterKnife.bind(this);

        verifyStoragePermissions(ManageCategoriesActivity.this);

        // Coming from the profile clears the shared pick flag, so the response handler keeps every
        // tab visible. Otherwise the flag keeps whatever value other code gave it.
        if(getIntent().hasExtra("fromProfile")) {
            AddEditItemsActivity.addItem = false;
        }

        // Must run before the list request, because it creates the spinner and the two static
        // lists the response handler fills.
        initViews();

        // With no network nothing is fetched, and the screen keeps its initial layout.
        if (!ViewsHandler.isNetworkAvailable(ManageCategoriesActivity.this)) {
            Toast.makeText(ManageCategoriesActivity.this, getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        } else {
            getCategoryListService("");
        }
    }

    /**
     * Checks only the write and camera permissions but requests all three in PERMISSIONS_STORAGE.
     * It is static and takes the activity as an argument, so any activity can call it.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (permission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private void initViews(){
        // Missing preference keys fall back to empty strings. An empty store_id still goes into
        // the list and add requests.
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);

        currency = sharedPreferences.getString("currency", "");
        store_id = sharedPreferences.getString("store_id", "");
        store_title = sharedPreferences.getString("store_title", "");
        user_id = sharedPreferences.getString("store_id", "");

        tabLayout = findViewById(R.id.tabLayout);

        viewPager = findViewById(R.id.viewPager);

        imageHelperClass = new ImageHelperClass(ManageCategoriesActivity.this);

        progressDialog = findViewById(R.id.progressBar);
        progressDialog.recreateWithParams(ManageCategoriesActivity.this, DialogUtils.getColor(ManageCategoriesActivity.this, R.color.loader_color), 50, true);
        progressDialog.start();

        addNewItemsRelativeLayout = findViewById(R.id.addNewItemsRelativeLayout);

        // The lists are static, so creating them here drops any data left by an earlier instance
        // of this screen.
        allCategoryDataList = new ArrayList<>();

        categorySettingList = new ArrayList<>();

        backRelativeLayout.setOnClickListener(this);

        // The top-level add button opens the sheet in category mode with an empty parent_id.
        addNewItemsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCategoryBottomSheet("category", "");
            }
        });

    }

    /**
     * Fetches the store's category tree and rebuilds the tabs. Passing check_for "sub_category"
     * selects the second tab afterwards, when there is one; any other value leaves the first tab
     * selected.
     */
    public void getCategoryListService(final String check_for) {
        progressDialog.setVisibility(View.VISIBLE);

        ServiceHandler.GetApiCalling(ManageCategoriesActivity.this, Request.Method.GET, ApiConstant.GET_CATEGORY_LIST + store_id, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Clearing first makes each response replace the lists rather than append to them.
                allCategoryDataList.clear();
                categorySettingList.clear();

                progressDialog.setVisibility(View.GONE);

                // Malformed JSON, or any getString on a missing key, throws a JSONException out of
                // onResponse before the UI below is updated.
                JSONObject mainObject = new JSONObject(response);

                String status_text = mainObject.getString("status_text");

                // The settings are read before the status check. category_level, category_photo
                // and subcategory_photo therefore follow the latest response even when it does not
                // report success. A missing setting_key object throws and ends the handler. The
                // bottom sheets (this one's from these fields, CategoryItemFragment's from the
                // preferences) read the photo flags to decide whether to offer an image.
                JSONObject setting_key = mainObject.getJSONObject("setting_key");

                category_level = setting_key.getString("category_level");
                category_photo = setting_key.getString("category_photo");
                subcategory_photo = setting_key.getString("subcategory_photo");
                sharedPreferences.edit().putString("category_photo", category_photo).putString("subcategory_photo", subcategory_photo).apply();

                if (status_text.equalsIgnoreCase("Success")) {

                    // A fresh title list is built on each success, so the number of tabs always
                    // follows the latest category_level.
                    popupTitles = new ArrayList<>();

                    tabsRelativeLayout.setVisibility(View.VISIBLE);

                    JSONArray data = mainObject.getJSONArray("data");

                    // An empty data array shows the add button. A non-empty one hides it, because
                    // the per-category add controls then come from the pages.
                    if (data.length() < 1) {
                        addNewItemsRelativeLayout.setVisibility(View.VISIBLE);
                        noDataRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        addNewItemsRelativeLayout.setVisibility(View.GONE);
                        noDataRelativeLayout.setVisibility(View.GONE);
                    }

                    // One ItemsCategoryPojo is built per category, with its sub-categories parsed
                    // into a nested list.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObject = data.getJSONObject(i);

                        String main_category_id = dataObject.getString("category_id");
                        String main_category_title = dataObject.getString("category_title");
                        String main_category_photo = dataObject.getString("category_photo");
                        String description = dataObject.getString("description");
                        String category_status = dataObject.getString("status");

                        Log.e("main_category_title", main_category_title);
                        List<ItemSubCategoryPojo> itemSubCategoryPojoList = new ArrayList<>();

                        JSONArray subcategories = dataObject.getJSONArray("subcategories");
                        
                        for (int j = 0; j < subcategories.length(); j++) {
                            JSONObject subcategoriesObject = subcategories.getJSONObject(j);

                            String sub_category_id = subcategoriesObject.getString("category_id");
                            String sub_category_parent_id = subcategoriesObject.getString("parent_id");
                            String sub_category_title = subcategoriesObject.getString("category_title");
                            String sub_category_photo = subcategoriesObject.getString("category_photo");
                            String sub_category_store_id = subcategoriesObject.getString("store_id");
                            String sub_category_status = subcategoriesObject.getString("status");
                            // The item count is kept as the string the server sent, not parsed
                            // into a number.
                            String sub_total_items_count = subcategoriesObject.getString("item_count");

                            ItemSubCategoryPojo itemSubCategoryPojo = new ItemSubCategoryPojo();
                            itemSubCategoryPojo.setCategory_id(sub_category_id);
                            itemSubCategoryPojo.setTotal_items_count(sub_total_items_count);
                            // Every entry starts shown, so the full tree is visible until filter
                            // runs.
                            itemSubCategoryPojo.setIs_shown("1");
                            itemSubCategoryPojo.setCategory_photo(sub_category_photo);
                            itemSubCategoryPojo.setCategory_title(sub_category_title);
                            itemSubCategoryPojo.setParent_id(sub_category_parent_id);
                            itemSubCategoryPojo.setStore_id(sub_category_store_id);
                            itemSubCategoryPojo.setStatus(sub_category_status);

                            itemSubCategoryPojoList.add(itemSubCategoryPojo);
                        }

                        ItemsCategoryPojo itemsCategoryPojo = new ItemsCategoryPojo();
                        // The sub-category count is derived from the parsed list. A category with
                        // three sub-categories stores "3".
                        itemsCategoryPojo.setTotal_sub_categories(String.valueOf(itemSubCategoryPojoList.size()));
                        itemsCategoryPojo.setCategory_title(main_category_title);
                        itemsCategoryPojo.setCategory_id(main_category_id);
                        itemsCategoryPojo.setIs_shown("1");
                        itemsCategoryPojo.setCategory_photo(main_category_photo);
                        itemsCategoryPojo.setItemSubCategoryPojoList(itemSubCategoryPojoList);
                        // The raw JSON array is stored alongside the parsed list.
                        itemsCategoryPojo.setSubcategories(subcategories);
                        itemsCategoryPojo.setDescription(description);
                        itemsCategoryPojo.setCategory_status(category_status);

                        allCategoryDataList.add(itemsCategoryPojo);

                    }

                    CategoryItemsSettingPojo categoryItemsSettingPojo = new CategoryItemsSettingPojo();
                    categoryItemsSettingPojo.setCategory_level(category_level);
                    categoryItemsSettingPojo.setShow_category_image(category_photo);
                    categoryItemsSettingPojo.setShow_sub_category_image(subcategory_photo);

                    categorySettingList.add(categoryItemsSettingPojo);


                    // A level of "1" gives a single Categories tab. Any other value, such as "2",
                    // gives two tabs: Categories and Sub-Categories.
                    if (category_level.equalsIgnoreCase("1")) {
                        popupTitles.add("Categories");
                    } else {
                        popupTitles.add("Categories");
                        popupTitles.add("Sub-Categories");
                    }

                    // A new adapter on each response replaces the pager's pages so they are built
                    // again from the refreshed lists.
                    mAdapter = new CategoryTabsAdapter(getSupportFragmentManager(), popupTitles);

                    viewPager.setAdapter(mAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    // The index-1 tab is selected only when two tabs exist. After a sub-category
                    // add with level "1", the view stays on the only tab.
                    if (check_for.equalsIgnoreCase("sub_category")) {
                        if (popupTitles.size() == 2) {
                            tabLayout.getTabAt(1).select();
                        }
                    }

                    // In pick mode the tab strip is hidden and the first tab removed. With two
                    // tabs only Sub-Categories remains; with one tab no tab remains.
                    if (AddEditItemsActivity.addItem) {
                        tabLayout.setVisibility(View.GONE);
                        tabLayout.removeTabAt(0);
                    }

                    searchEditTextListener();

                    // A successful response always ends with the no-data view hidden, even when
                    // the empty check above showed it.
                    noDataRelativeLayout.setVisibility(View.GONE);

                } else {
                    // A non-success status hides the tabs, shows the add and no-data views, and
                    // shows the server's message.
                    tabsRelativeLayout.setVisibility(View.GONE);
                    addNewItemsRelativeLayout.setVisibility(View.VISIBLE);
                    noDataRelativeLayout.setVisibility(View.VISIBLE);

                    Toast.makeText(ManageCategoriesActivity.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String error) {
                // On error the lists keep their previous contents, since they are cleared only
                // when a response arrives.
                progressDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the chosen category to the calling activity as the category_id and category_title
     * extras, with result code 10, and closes this screen.
     */
    public void addItemsByIntent(String category_id, String category_title) {
        Intent intent = new Intent();
        intent.putExtra("category_id", category_id);
        intent.putExtra("category_title", category_title);
        setResult(CATEGORY_RESULT_CODE, intent);
        finish();
    }

    private void searchEditTextListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("searchTextChanged", "searchTextChanged");
                if (editable.toString().length() <= 0) {
                    searchRelativeLayout.setVisibility(View.GONE);
                }

                filter(editable.toString());
            }
        });
    }

    /**
     * Marks categories and sub-categories as shown or hidden by a case-insensitive substring match
     * in the default locale, then rebuilds the pages and reselects the tab that was open. Parents
     * and children are judged separately. With "dri", a "Drinks" category is marked "1" and a
     * "Food" category "0", while a "Dried Fruit" sub-category under Food is still marked "1".
     */
    private void filter(String text) {
        String stext = text.toLowerCase(Locale.getDefault());
        Log.e("filterText", stext);

        // running a for loop to compare elements.
        if (stext.length() == 0) {
            // An empty query resets every flag to "1" instead of matching against an empty string.
            Log.e("emptyFilterText", stext);
            for (int i = 0; i < allCategoryDataList.size(); i++) {

                allCategoryDataList.get(i).setIs_shown("1");

                for (int j = 0; j < allCategoryDataList.get(i).getItemSubCategoryPojoList().size(); j++) {
                    allCategoryDataList.get(i).getItemSubCategoryPojoList().get(j).setIs_shown("1");
                }
            }

        } else {
            Log.e("matchFilterText", stext);
            // mark matching categories and sub-categories as shown
            for (int i = 0; i < allCategoryDataList.size(); i++) {
                if (allCategoryDataList.get(i).getCategory_title().toLowerCase(Locale.getDefault()).contains(stext)) {
                    allCategoryDataList.get(i).setIs_shown("1");
                } else {
                    allCategoryDataList.get(i).setIs_shown("0");
                }

                for (int j = 0; j < allCategoryDataList.get(i).getItemSubCategoryPojoList().size(); j++) {
                    if (allCategoryDataList.get(i).getItemSubCategoryPojoList().get(j).getCategory_title().toLowerCase(Locale.getDefault()).contains(stext)) {
                        allCategoryDataList.get(i).getItemSubCategoryPojoList().get(j).setIs_shown("1");
                    } else {
                        allCategoryDataList.get(i).getItemSubCategoryPojoList().get(j).setIs_shown("0");
                    }
                }
            }
        }

        // Returns -1 when no tab is selected, and getTabAt(-1) then gives null.
        int current_tab_index = tabLayout.getSelectedTabPosition();

        TabLayout.Tab tab = tabLayout.getTabAt(current_tab_index);

        // No tab is selected once the pick mode removed the only one.
        CharSequence tabTitle = tab != null ? tab.getText() : null;

        // A null title turns into the text "null", which matches no entry in popupTitles, so no
        // tab is reselected below.
        String tab_title = String.valueOf(tabTitle);

        Log.e("tabTitle", tab_title);

        // Replacing the adapter rebuilds the pages after the flags change. setupWithViewPager then
        // rebuilds the tabs, so the earlier selection is lost and must be restored.
        mAdapter = new CategoryTabsAdapter(getSupportFragmentManager(), popupTitles);

        viewPager.setAdapter(mAdapter);

        tabLayout.setupWithViewPager(viewPager);

        for(int d = 0; d<popupTitles.size(); d++){
            Log.e("reselectTab", "reselectTab");
            Log.e("popupTitle",popupTitles.get(d));
            Log.e("selectedTabTitle",tab_title);

            // Titles are compared ignoring case. If "Sub-Categories" was open, d equals 1 and that
            // tab is selected again.
            if(popupTitles.get(d).equalsIgnoreCase(tab_title)){
                tabLayout.getTabAt(d).select();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is registered with this listener, so the single case covers every
        // call.
        switch (view.getId()) {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;
        }
    }

    /**
     * Opens the add sheet. check_for "sub_category" switches the title texts and uses the
     * sub-category photo flag, while any other value is treated as a top-level category. parent_id
     * is passed through unchanged to the add request.
     */
    public void addCategoryBottomSheet(final String check_for, final String parent_id) {
        final View view = View.inflate(ManageCategoriesActivity.this, R.layout.custom_add_category_layout, null);

        final NonDraggableBottomSheet bottomSheetCustomDialog = new NonDraggableBottomSheet(view);
        bottomSheetCustomDialog.show(getSupportFragmentManager(), "BottomSheet Fragment");

        TextView dialogTitleTextView = view.findViewById(R.id.dialogTitleTextView);
        dialogTitleTextView.setTypeface(dialogTitleTextView.getTypeface(), Typeface.BOLD);

        RelativeLayout bottomSheetBackRelative = view.findViewById(R.id.bottomSheetBackRelative);

        // These assignments replace the fields that onActivityResult and FileUploadToServerTask
        // update, tying later image results to this sheet.
        addCategoryProgress = view.findViewById(R.id.progressBar);
        addCategoryProgress.recreateWithParams(ManageCategoriesActivity.this, DialogUtils.getColor(ManageCategoriesActivity.this, R.color.loader_color), 50, true);
        addCategoryProgress.start();

        LinearLayout addImageLinearLayout = view.findViewById(R.id.addImageLinearLayout);

        addImageView = view.findViewById(R.id.addImageView);
        categoryImageView = view.findViewById(R.id.categorysImageView);
        imageNameTextView = view.findViewById(R.id.imageNameTextView);
        changeImageTextView = view.findViewById(R.id.changeImageTextView);

        changeImageTextView.setTypeface(changeImageTextView.getTypeface(), Typeface.BOLD);

        Button addButton = view.findViewById(R.id.addButton);

        TextView editTextHintTextView = view.findViewById(R.id.editTextHintTextView);

        EditText editText = view.findViewById(R.id.editText);

        // The preview, name and change link stay hidden until an upload succeeds. Until then only
        // the add-image icon is shown.
        categoryImageView.setVisibility(View.INVISIBLE);
        imageNameTextView.setVisibility(View.INVISIBLE);
        changeImageTextView.setVisibility(View.INVISIBLE);

        // A photo flag of "0" hides the image picker. Any other value, including "1", shows it.
        if (check_for.equalsIgnoreCase("sub_category")) {
            if (subcategory_photo.equalsIgnoreCase("0")) {
                addImageLinearLayout.setVisibility(View.GONE);
            } else {
                addImageLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (category_photo.equalsIgnoreCase("0")) {
                addImageLinearLayout.setVisibility(View.GONE);
            } else {
                addImageLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        if (check_for.equalsIgnoreCase("sub_category")) {
            dialogTitleTextView.setText("Add Sub Category");
            editTextHintTextView.setText("Sub Category Title");
        }

        changeImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addImage();
            }
        });

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addImage();
            }
        });
        
        bottomSheetBackRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetCustomDialog.dismiss();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is trimmed, so an entry made only of spaces is rejected with a toast
                // naming the expected kind.
                if (editText.getText().toString().trim().isEmpty()) {
                    if (check_for.equalsIgnoreCase("sub_category")) {
                        Toast.makeText(ManageCategoriesActivity.this, "Enter Sub-Category Title", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ManageCategoriesActivity.this, "Enter Category Title", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // profile_image is read at click time. It holds the thumbnail from the last
                    // successful upload, or an empty string if there was none.
                    bottomSheetCustomDialog.dismiss();

                    addCategoryService(store_id, editText.getText().toString().trim(), profile_image, bottomSheetCustomDialog, parent_id, check_for);
                }
            }
        });
    }

    /**
     * The category_photo parameter hides the field of the same name; it carries profile_image from
     * the sheet. The sheet parameter is not used in the body.
     */
    private void addCategoryService(String store_id, String category_title, String category_photo,
            final NonDraggableBottomSheet bottomSheetCustomDialog, String parent_id, final String check_for) {
        progressDialog.setVisibility(View.VISIBLE);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("store_id", store_id);
        hashMap.put("category_title", category_title);
        hashMap.put("category_photo", category_photo);
        hashMap.put("parent_id", parent_id);

        ServiceHandler.ApiCalling(ManageCategoriesActivity.this, Request.Method.POST, ApiConstant.ADD_CATEGORY, hashMap, new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);

                JSONObject jsonObject = new JSONObject(response);

                String status_text = jsonObject.getString("status_text");

                // Only on success is the image cleared and the list reloaded. check_for is passed
                // along so a sub-category add reopens on the second tab.
                if (status_text.equalsIgnoreCase("Success")) {

                    profile_image = "";

                    getCategoryListService(check_for);
                }

                // The server's message is shown for both success and failure responses.
                Toast.makeText(ManageCategoriesActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each option is identified by comparing its text with the same string resources used to build
     * the list.
     */
    private void addImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_library),
                getResources().getString(R.string.cancel_text)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(ManageCategoriesActivity.this);
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    cameraIntent();

                } else if (items[item].equals(getResources().getString(R.string.choose_library))) {
                    galleryIntent();
                } else if (items[item].equals(getResources().getString(R.string.cancel_text))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {

        // Lets the camera write to a file:// Uri, as CategoryItemFragment allows.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The output Uri comes from setImageUri, which also records imgpath for LoadingAfterClick
        // to read once the camera returns.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    /**
     * Picks the target file for the camera: DCIM on mounted external storage, otherwise the app's
     * private files directory. The name is the app name, the current time in milliseconds and
     * ".jpg", so each capture gets a new file.
     */
    public Uri setImageUri() {
        // Store image in DCIM when external storage is mounted, otherwise in app files
        Uri imgUri;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", getString(R.string.app_name) + Calendar.getInstance().getTimeInMillis() + ".jpg");
            imgUri = Uri.fromFile(file);
            this.imgpath = file.getAbsolutePath();
        } else {
            File file = new File(getFilesDir(), getString(R.string.app_name) + Calendar.getInstance().getTimeInMillis() + ".jpg");
            imgUri = Uri.fromFile(file);
            this.imgpath = file.getAbsolutePath();
        }
        return imgUri;
    }

    private void galleryIntent() {

        // The chooser wraps the pick intent, and its result arrives under SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Sends the file at PicturePath as a single multipart form field named "image" and returns the
     * first line of the response. Any failure returns null.
     */
    private class FileUploadToServerTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String ServerURL = ApiConstant.UPLOAD_CATEGORY_IMAGE;
            // A failed upload leaves no earlier reply behind.
            ServerResult = null;

            try {

                String path = PicturePath;

                File uploadFile = new File(path);

                // If the path is not a regular file, nothing is sent and null is returned, which
                // onPostExecute reports as a failed upload.
                if (uploadFile.isFile()) {

                    try {
                        // The body is laid out as "--" plus the boundary, the part header, a blank
                        // line, the file bytes, a line break, then "--" plus the boundary plus
                        // "--" to close.
                        String boundary = "*****";

                        // Open a HTTP connection to the URL
                        FileInputStream fileInputStream = new FileInputStream(uploadFile);
                        URL url = new URL(ServerURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                        conn.setDoInput(true);  // Allow Inputs
                        conn.setDoOutput(true); // Allow Outputs
                        conn.setUseCaches(false);   // Don't use a Cached Copy
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                        // The local path is sent in a request header as well as in the part's
                        // filename.
                        conn.setRequestProperty("image", path);

                        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                        dos.writeBytes("--" + boundary + "\r\n");
                        dos.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\"" + path + "\"" + "\r\n");

                        dos.writeBytes("\r\n");

                        // create a buffer of maximum size
                        int bytesAvailable = fileInputStream.available();
                        int maxBufferSize = 1024 * 1024;

                        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        byte[] buffers = new byte[bufferSize];

                        // read file and write it into form...
                        int bytesRead = fileInputStream.read(buffers, 0, bufferSize);

                        // Once no bytes remain, the next read asks for zero bytes and returns 0,
                        // which ends the loop.
                        while (bytesRead > 0) {
                            dos.write(buffers, 0, bufferSize);
                            bytesAvailable = fileInputStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesRead = fileInputStream.read(buffers, 0, bufferSize);
                        }

                        dos.writeBytes("\r\n");
                        dos.writeBytes("--" + boundary + "--" + "\r\n");


                        // Sends the request and waits for the status line. HttpURLConnection makes
                        // getInputStream throw for error statuses, and the catch below then leaves
                        // ServerResult null.
                        conn.getResponseCode();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        try {
                            // Only the first line is read, so the reply must be JSON on a single
                            // line.
                            ServerResult = reader.readLine();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // close the streams //
                        fileInputStream.close();
                        dos.flush();
                        dos.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return ServerResult;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            Glide.with(getApplicationContext())
                    .load(PicturePath)
                    .placeholder(R.drawable.placeholder_items_new)
                    .into(categoryImageView);

            if (addCategoryProgress != null) {
                addCategoryProgress.setVisibility(View.GONE);
            }

            if (ServerResult != null) {
                try {
                    String imageData = ServerResult;

                    JSONObject jsonObject = new JSONObject(imageData);

                    Log.e("imageData", imageData);

                    String status_text = jsonObject.getString("status_text");

                    // A reply whose status is not "Success" leaves the sheet unchanged and shows
                    // no message.
                    if (status_text.equalsIgnoreCase("Success")) {

                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        // The full image name is read but not kept. A missing key still throws and
                        // is caught below.
                        dataObject.getString("image");
                        String thumb_image = dataObject.getString("thumb_image");

                        // This thumbnail name is what addCategoryService later sends as
                        // category_photo.
                        profile_image = thumb_image;

                        Log.e("categoryImageUrl", ApiConstant.IMAGE_URL_CATEGORY + thumb_image);

                        imageNameTextView.setText(thumb_image);

                        categoryImageView.setVisibility(View.VISIBLE);
                        imageNameTextView.setVisibility(View.VISIBLE);
                        changeImageTextView.setVisibility(View.VISIBLE);
                        addImageView.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ManageCategoriesActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Handles a camera result: decodes the captured file at imgpath with the helper, saves it
     * again through getImageUri, resolves that copy's real path into PicturePath, and then starts
     * the upload.
     */
    private class LoadingAfterClick extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Bitmap capturedBitmap = imageHelperClass.onCaptureImageResult(imgpath);
            tempUri = imageHelperClass.getImageUri(ManageCategoriesActivity.this, capturedBitmap);
            File finalFile = new File(imageHelperClass.getRealPathFromURI(tempUri));
            PicturePath = String.valueOf(finalFile);
            bitmap = capturedBitmap;

            // The upload starts only after PicturePath is set, so it sends the re-saved copy
            // rather than the camera's original file.
            new FileUploadToServerTask().execute();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

}
