/*
 * Loads, validates and submits an item form against the store's API. onCreate reads store_id from
 * preferences and, when an item_id extra is present, fills the form through editItemFormService.
 * saveItem then POSTs a new item or PUTs the edited one and hands the result back to the caller.
 * Pictures come back from the inherited picker through onImageUploaded, and forImagesPane decides
 * whether each one becomes the item photo or a gallery image. The form, the category picker and
 * uploads all write category_id and photo, and saveItem reads both. After a successful gallery or
 * variant change, reloadFormListener rebuilds the whole form from the server.
 */
package com.solmenia.storemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.bumptech.glide.Glide;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.Adapters.VariantAdapter;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.ImagePojo;
import com.solmenia.storemanager.Modals.VariantDataPojo;
import com.solmenia.storemanager.ProfileActivities.ImagePickerActivity;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;
import com.solmenia.storemanager.Utilities.BottomSheetUtilities.NonDraggableBottomSheet;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an item (no "item_id" extra) or edits one ("item_id"). In edit mode the Info, Images and
 * Variants strip switches between the form, the item's images and its variants.
 */
public class AddEditItemsActivity extends ImagePickerActivity implements View.OnClickListener {

    @BindView(R.id.backRelativeLayout) RelativeLayout backRelativeLayout;
    @BindView(R.id.titleTextView) TextView titleTextView;
    @BindView(R.id.updateTextView) TextView updateTextView;
    @BindView(R.id.headerRelativeLayout) RelativeLayout headerRelativeLayout;
    @BindView(R.id.itemImageView) ImageView itemImageView;
    @BindView(R.id.addTextView) TextView addTextView;
    @BindView(R.id.itemTitleEditText) EditText itemTitleEditText;
    @BindView(R.id.itemPriceEditText) EditText itemPriceEditText;
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.categoryTitleTextView) TextView categoryTitleTextView;
    @BindView(R.id.categoryRelativeLayout) RelativeLayout categoryRelativeLayout;
    @BindView(R.id.itemUnitEditText) EditText itemUnitEditText;
    @BindView(R.id.itemDescriptionEditText) EditText itemDescriptionEditText;
    @BindView(R.id.addButton) Button addButton;
    @BindView(R.id.mainLinearLayout) LinearLayout mainLinearLayout;
    @BindView(R.id.addItemScrollView) ScrollView addItemScrollView;
    @BindView(R.id.infoTextView) TextView infoTextView;
    @BindView(R.id.infoView) View infoView;
    @BindView(R.id.infoLinearLayout) LinearLayout infoLinearLayout;
    @BindView(R.id.imagesTextView) TextView imagesTextView;
    @BindView(R.id.imagesView) View imagesView;
    @BindView(R.id.imageLinearLayout) LinearLayout imageLinearLayout;
    @BindView(R.id.variantsTextView) TextView variantsTextView;
    @BindView(R.id.variantsView) View variantsView;
    @BindView(R.id.variantsLinearLayout) LinearLayout variantsLinearLayout;
    @BindView(R.id.menuLinearLayout) LinearLayout menuLinearLayout;
    @BindView(R.id.containerLinearLayout) LinearLayout containerLinearLayout;
    @BindView(R.id.containerImageLinearLayout) LinearLayout containerImageLinearLayout;
    @BindView(R.id.containerVariantsLinearLayout) LinearLayout containerVariantsLinearLayout;

    /**
     * Set before ManageCategoriesActivity is opened to pick a category, which then answers with
     * result code 10 and category_id, category_title.
     */
    public static boolean addItem;

    /**
     * Also the result code that onActivityResult expects, so only a reply that carries both codes
     * sets the category.
     */
    private static final int CATEGORY_REQUEST = 10;

    RecyclerView imagesRecyclerView, variantsRecyclerView;
    SharedPreferences sharedPreferences;
    /**
     * item_id stays null in add mode, and saveItem uses that to choose POST over PUT. category_id
     * and photo start empty, so the isEmpty check works and photo can be sent even when no picture
     * was chosen.
     */
    String store_id, item_id, tab_category_title, category_id = "", photo = "";
    // true while the picture being taken is for the Images pane rather than the item's photo
    boolean forImagesPane;
    /**
     * Cleared and refilled on each form load. Every reload builds its adapters over these same
     * list objects.
     */
    List<ImagePojo> imageList = new ArrayList<>();
    List<VariantDataPojo> variantList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_item_activity);
        ButterKnife.bind(this);

        // Hands the storage permission check to ManageCategoriesActivity's static helper before
        // the picker is used.
        ManageCategoriesActivity.verifyStoragePermissions(this);
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        // Empty string when no store is saved. saveItem sends it as store_id.
        store_id = sharedPreferences.getString("store_id", "");

        // progressDialog is declared by the superclass. It is started once here and afterwards
        // only shown or hidden around each request.
        progressDialog = findViewById(R.id.progressBar);
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this, R.color.loader_color), 50, true);
        progressDialog.start();
        imagesRecyclerView = findViewById(R.id.imagesRecyclerView);
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        variantsRecyclerView = findViewById(R.id.variantsRecyclerView);
        variantsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);

        // ItemsFragment reads this back from the result, and its Log.e cannot take null.
        tab_category_title = getIntent().hasExtra("tab_category_title") ? getIntent().getStringExtra("tab_category_title") : "";

        backRelativeLayout.setOnClickListener(this);
        updateTextView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        itemImageView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        categoryRelativeLayout.setOnClickListener(this);
        infoLinearLayout.setOnClickListener(this);
        imageLinearLayout.setOnClickListener(this);
        variantsLinearLayout.setOnClickListener(this);
        findViewById(R.id.addImageButton).setOnClickListener(this);
        findViewById(R.id.addVariantButton).setOnClickListener(this);

        // The Info pane is shown first in both modes. In add mode the strip is hidden, so Info
        // stays the only pane.
        showPane(containerLinearLayout);
        if (getIntent().hasExtra("item_id")) {
            item_id = getIntent().getStringExtra("item_id");
            titleTextView.setText("Edit Item");
            addButton.setVisibility(View.GONE);
            // When offline, only the toast appears. The form stays empty and nothing in this class
            // retries the load.
            if (!ViewsHandler.isNetworkAvailable(this)) {
                Toast.makeText(this, getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            } else {
                editItemFormService(item_id);
            }
        } else {
            titleTextView.setText("Add Item");
            updateTextView.setVisibility(View.GONE);
            menuLinearLayout.setVisibility(View.GONE);
            // A caller may preselect the category. saveItem then passes its category check without
            // the picker being opened.
            if (getIntent().hasExtra("category_id")) {
                category_id = getIntent().getStringExtra("category_id");
                categoryTitleTextView.setText(getIntent().getStringExtra("category_title"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Update (edit mode) and Add (add mode) both go to saveItem, which picks the request from
        // item_id.
        switch (v.getId()) {
            case R.id.backRelativeLayout:
                finish();
                break;
            case R.id.updateTextView:
            case R.id.addButton:
                saveItem();
                break;
            case R.id.itemImageView:
            case R.id.addTextView:
                // Must be set before addImage, because onImageUploaded reads it when the upload
                // reply arrives to decide where the image goes.
                forImagesPane = false;
                addImage();
                break;
            case R.id.addImageButton:
                forImagesPane = true;
                addImage();
                break;
            case R.id.categoryRelativeLayout:
                addItem = true;
                startActivityForResult(new Intent(this, ManageCategoriesActivity.class), CATEGORY_REQUEST);
                break;
            case R.id.infoLinearLayout:
                showPane(containerLinearLayout);
                break;
            case R.id.imageLinearLayout:
                showPane(containerImageLinearLayout);
                break;
            case R.id.variantsLinearLayout:
                showPane(containerVariantsLinearLayout);
                break;
            case R.id.addVariantButton:
                // null opens the sheet for a new variant on the current item.
                variantBottomSheet(null, item_id);
                break;
        }
    }

    /**
     * Shows exactly one of the three containers and marks its tab. The other containers become
     * GONE and give up their space. The other indicator views become INVISIBLE, so the tab strip
     * keeps its layout. Any other layout passed in hides all three panes.
     */
    private void showPane(LinearLayout pane) {
        containerLinearLayout.setVisibility(pane == containerLinearLayout ? View.VISIBLE : View.GONE);
        containerImageLinearLayout.setVisibility(pane == containerImageLinearLayout ? View.VISIBLE : View.GONE);
        containerVariantsLinearLayout.setVisibility(pane == containerVariantsLinearLayout ? View.VISIBLE : View.GONE);
        infoView.setVisibility(pane == containerLinearLayout ? View.VISIBLE : View.INVISIBLE);
        imagesView.setVisibility(pane == containerImageLinearLayout ? View.VISIBLE : View.INVISIBLE);
        variantsView.setVisibility(pane == containerVariantsLinearLayout ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both codes to equal 10 and data to be present. A cancelled picker leaves the
        // earlier category as it was.
        if (requestCode == CATEGORY_REQUEST && resultCode == CATEGORY_REQUEST && data != null) {
            category_id = data.getStringExtra("category_id");
            categoryTitleTextView.setText(data.getStringExtra("category_title"));
        }
    }

    /**
     * ImagePickerActivity hook; returns the item image upload endpoint.
     */
    @Override
    protected String uploadUrl() {
        return ApiConstant.UPLOAD_ITEM_IMAGE;
    }

    @Override
    protected void onImageUploaded(JSONObject data, File localFile) throws JSONException {
        // Routed by the flag that onClick set when the picture was requested.
        if (forImagesPane) {
            // A gallery image: the server's "image" path is attached to the item, and the form
            // reloads on success.
            addItemImageService(data.getString("image"));
        } else {
            // Sent as the item's photo on the next add or update.
            photo = data.getString("thumb_image");
            // Previews the local file rather than the server copy, so the preview needs no
            // download.
            Glide.with(this).load(localFile).placeholder(R.drawable.placeholder_items_new).into(itemImageView);
            addTextView.setText("Change Picture");
        }
    }

    /** Loads the item form: fills the fields and the image and variant lists. */
    public void editItemFormService(String item_id) {
        // Runs on first open and again after each successful gallery or variant change, refreshing
        // every field and both lists.
        progressDialog.setVisibility(View.VISIBLE);
        // GETs EDIT_ITEM_FORM with the id added to the path. On error only the spinner is hidden.
        ServiceHandler.GetApiCalling(this, Method.GET, ApiConstant.EDIT_ITEM_FORM + item_id, new VolleyListener() {
            @Override
            public void onError(String error) {
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);
                JSONObject object = new JSONObject(response);
                // A status other than Success shows the server's message and leaves the fields as
                // they were.
                if (!object.getString("status_text").equalsIgnoreCase("Success")) {
                    Toast.makeText(AddEditItemsActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                itemTitleEditText.setText(data.getString("item_title"));
                itemPriceEditText.setText(data.getString("item_price"));
                itemUnitEditText.setText(data.getString("unit"));
                itemDescriptionEditText.setText(data.getString("description"));
                // Overwrites category_id and photo, so a reload replaces any category pick or
                // photo upload not yet saved with the server's values.
                category_id = data.getString("category");
                categoryTitleTextView.setText(data.getString("category_title"));
                photo = data.getString("photo");
                // The stored photo value is added to IMAGE_URL_ITEMS for display. saveItem sends
                // it back unchanged unless a new upload replaces it.
                Glide.with(AddEditItemsActivity.this).load(ApiConstant.IMAGE_URL_ITEMS + photo)
                        .placeholder(R.drawable.placeholder_items_new).into(itemImageView);

                // Cleared first so a reload does not duplicate entries. A new adapter is then set
                // over the refilled list.
                imageList.clear();
                JSONArray images = data.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    ImagePojo imagePojo = new ImagePojo();
                    imagePojo.setImage_id(images.getJSONObject(i).getString("image_id"));
                    imagePojo.setImage_path(images.getJSONObject(i).getString("image_path"));
                    imageList.add(imagePojo);
                }
                // Each reload gives the new adapter the item_id and the shared spinner.
                imagesRecyclerView.setAdapter(new ImageAdapter(AddEditItemsActivity.this, imageList, "", item_id, progressDialog));

                variantList.clear();
                JSONArray variants = data.getJSONArray("variants");
                for (int i = 0; i < variants.length(); i++) {
                    JSONObject variant = variants.getJSONObject(i);
                    VariantDataPojo variantDataPojo = new VariantDataPojo();
                    variantDataPojo.setVariant_id(variant.getString("variant_id"));
                    variantDataPojo.setWe_title(variant.getString("we_title"));
                    variantDataPojo.setFirst_value(variant.getString("first_value"));
                    variantDataPojo.setSecond_value(variant.getString("second_value"));
                    variantList.add(variantDataPojo);
                }
                // The adapter also receives the whole data object, and editVariantBottomSheet
                // later reads item_id from it.
                variantsRecyclerView.setAdapter(new VariantAdapter(AddEditItemsActivity.this, variantList, data));
            }
        });
    }

    /**
     * Checks title, price and category in that order, and the first one missing stops the save
     * with a toast. Unit and description may be empty.
     */
    private void saveItem() {
        String title = itemTitleEditText.getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(this, "Enter Item Title", Toast.LENGTH_SHORT).show();
            return;
        }
        if (itemPriceEditText.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter Item Price", Toast.LENGTH_SHORT).show();
            return;
        }
        if (category_id.isEmpty()) {
            Toast.makeText(this, "Select Category", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("store_id", store_id);
        hashMap.put("item_title", title);
        hashMap.put("item_price", itemPriceEditText.getText().toString().trim());
        hashMap.put("unit", itemUnitEditText.getText().toString().trim());
        hashMap.put("description", itemDescriptionEditText.getText().toString().trim());
        hashMap.put("category", category_id);
        // Holds the upload's thumb_image, the loaded item's photo, or an empty string when neither
        // happened.
        hashMap.put("photo", photo);

        progressDialog.setVisibility(View.VISIBLE);
        // Edit mode sends PUT to UPDATE_ITEM plus the id; add mode sends POST to CREATE_ITEM. For
        // example, item_id "42" targets UPDATE_ITEM + "42".
        boolean edit = item_id != null;
        ServiceHandler.ApiCalling(this, edit ? Method.PUT : Method.POST, edit ? ApiConstant.UPDATE_ITEM + item_id : ApiConstant.CREATE_ITEM, hashMap, replyListener(new Runnable() {
            @Override
            public void run() {
                // Runs through replyListener. The caller gets RESULT_OK with status and the tab
                // title it passed in, and this screen closes.
                Intent intent = new Intent();
                intent.putExtra("status", "Success");
                intent.putExtra("tab_category_title", tab_category_title);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    /** Attaches an uploaded image to the item, then reloads the form. */
    private void addItemImageService(String image_path) {
        // item_id is the field, the item loaded for editing. The body pairs it with the path the
        // upload returned.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("item_id", item_id);
        hashMap.put("image_path", image_path);
        progressDialog.setVisibility(View.VISIBLE);
        ServiceHandler.ApiCalling(this, Method.POST, ApiConstant.ADD_ITEM_IMAGE, hashMap, reloadFormListener(item_id));
    }

    /** Called by VariantAdapter's edit icon; jsonObject is the item form the adapter was given. */
    public void editVariantBottomSheet(VariantDataPojo variantDataPojo, JSONObject jsonObject, String we_title) throws JSONException {
        // The item id is read from the form object the adapter holds, which on this screen is the
        // loaded item.
        variantBottomSheet(variantDataPojo, jsonObject.getString("item_id"));
    }

    /** Sheet to add a variant (variantDataPojo null) or to update or delete one. */
    private void variantBottomSheet(VariantDataPojo variantDataPojo, String item_id) {
        // Each call inflates a new sheet, so no typed values carry over between openings.
        View view = View.inflate(this, R.layout.add_edit_item_variant_sheet, null);
        final NonDraggableBottomSheet bottomSheet = new NonDraggableBottomSheet(view);
        bottomSheet.show(getSupportFragmentManager(), "BottomSheet Fragment");

        TextView dialogTitleTextView = view.findViewById(R.id.dialogTitleTextView);
        dialogTitleTextView.setTypeface(dialogTitleTextView.getTypeface(), Typeface.BOLD);
        EditText weTitleEditText = view.findViewById(R.id.weTitleEditText);
        EditText firstValueEditText = view.findViewById(R.id.firstValueEditText);
        EditText secondValueEditText = view.findViewById(R.id.secondValueEditText);
        Button saveButton = view.findViewById(R.id.saveButton);
        Button deleteButton = view.findViewById(R.id.deleteButton);

        // A given variant pre-fills the three fields, renames the title and the save button, and
        // shows Delete. Without one, the layout's defaults stay.
        if (variantDataPojo != null) {
            dialogTitleTextView.setText("Edit Variant");
            weTitleEditText.setText(variantDataPojo.getWe_title());
            firstValueEditText.setText(variantDataPojo.getFirst_value());
            secondValueEditText.setText(variantDataPojo.getSecond_value());
            saveButton.setText("Update");
            deleteButton.setVisibility(View.VISIBLE);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first value is required; we_title and second_value may be empty.
                if (firstValueEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddEditItemsActivity.this, "Enter Variant Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("item_id", item_id);
                hashMap.put("we_title", weTitleEditText.getText().toString().trim());
                hashMap.put("first_value", firstValueEditText.getText().toString().trim());
                hashMap.put("second_value", secondValueEditText.getText().toString().trim());
                // The sheet closes before the request is sent, so the typed values are gone
                // whatever the reply.
                bottomSheet.dismiss();
                progressDialog.setVisibility(View.VISIBLE);
                // With no variant it creates one with POST; otherwise it PUTs to UPDATE_VARIANT
                // plus the variant id. Both reload the form on success.
                if (variantDataPojo == null) {
                    ServiceHandler.ApiCalling(AddEditItemsActivity.this, Method.POST, ApiConstant.CREATE_VARIANT, hashMap, reloadFormListener(item_id));
                } else {
                    ServiceHandler.ApiCalling(AddEditItemsActivity.this, Method.PUT, ApiConstant.UPDATE_VARIANT + variantDataPojo.getVariant_id(), hashMap, reloadFormListener(item_id));
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                progressDialog.setVisibility(View.VISIBLE);
                // DELETE sends no body, only the variant id on the path.
                ServiceHandler.GetApiCalling(AddEditItemsActivity.this, Method.DELETE, ApiConstant.DELETE_VARIANT + variantDataPojo.getVariant_id(), reloadFormListener(item_id));
            }
        });
    }

    /** Toasts the reply's message and, on Success, reloads the form. */
    private VolleyListener reloadFormListener(final String item_id) {
        // item_id is final so the callback can reload the same item when the reply arrives.
        return replyListener(new Runnable() {
            @Override
            public void run() {
                editItemFormService(item_id);
            }
        });
    }
}
