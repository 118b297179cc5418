/*
 * Shows one page of a store's categories or sub-categories and lets the user add or edit them
 * through a bottom sheet with an optional photo. The page kind comes from the "position" argument
 * and from AddEditItemsActivity.addItem, which pick the adapter and whether the add button shows.
 * A photo chosen from the camera or gallery is written to a file whose path goes in PicturePath,
 * then FileUploadToServerTask posts it as multipart data and keeps the returned thumbnail name in
 * profile_image. The add or update call then sends profile_image with the title, and on success
 * clears it and asks ManageCategoriesActivity to reload its list. The fields for the bottom
 * sheet's views and spinners are shared across these steps, so each sheet rebinds them when it
 * opens.
 */
package com.solmenia.storemanager.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import com.android.volley.Request.Method;
import com.bumptech.glide.Glide;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ItemSubCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ItemsCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.BottomSheetUtilities.NonDraggableBottomSheet;
import com.solmenia.storemanager.Utilities.ImageHelperClass;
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItemFragment extends Fragment implements View.OnClickListener
{

    /**
     * Static, so each new fragment page replaces the adapter left by the page built before it.
     */
    public static CategoryItemAdapter categoryItemAdapter;
    public static CategorySubItemAdapter categorySubItemAdapter;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int SELECT_FILE = 4;
    /**
     * Set in onAttach; the update call's success toast uses it instead of getActivity().
     */
    public Context activity;
    SharedPreferences sharedPreferences;
    RecyclerView itemsRecyclerView;
    /**
     * Page index from the arguments: 0 is the categories page and any other value, including the
     * -1 default when the key is absent, is the sub-categories page.
     */
    int finalPosition;
    RelativeLayout addRelativeLayout, mainTitleRelativeLayout;
    TextView titleTextView, imageNameTextView, changeImageTextView;
    ImageView addImageView, categoryImageView;
    /**
     * PicturePath is the local file handed to the upload task; profile_image is the photo name
     * sent to the add and update calls, filled by the edit sheet or by an upload and reset to ""
     * after a successful save.
     */
    String ServerResult, PicturePath, profile_image = "";
    String user_id, store_id, category_description, subcategory_description, category_photo, subcategory_photo;
    /**
     * progressDialog belongs to the page; the other two are the spinners of the most recent add or
     * edit sheet and stay null until such a sheet has opened.
     */
    CamomileSpinner progressDialog, addCategoryProgress, editCategoryProgress;
    Bitmap bitmap;
    Uri tempUri;
    /**
     * Absolute path of the camera's output file, set by setImageUri before the camera starts and
     * read again by LoadingAfterClick once the capture returns.
     */
    String imgpath = "";
    StringBuilder result;
    LoadingAfterClick loadingAfterClick;
    ImageHelperClass imageHelperClass;

    /**
     * Builds a page with its index stored in the arguments, where onCreateView reads it back even
     * after the fragment is recreated.
     */
    public static Fragment getInstance(int position) {

        CategoryItemFragment f = new CategoryItemFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture does nothing, so profile_image keeps its earlier value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {

                // For a gallery pick the picture is read from the content Uri that comes back in
                // the result Intent.
                Uri uri = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Asks the media provider for the file path of the picked picture, so the upload
                // can read it as a plain File.
                String[] columnData = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, columnData, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(columnData[0]);
                // A picture with no file path (a cloud one, or a provider without the column) is
                // uploaded from the bitmap read above, saved as a file.
                PicturePath = columnIndex < 0 || cursor.isNull(columnIndex) ? imageHelperClass.getImageUri(getActivity(), bitmap).getPath() : cursor.getString(columnIndex);
                Log.d("PicturePath : ", PicturePath);

                // The cursor is only needed to read the path, so it is closed before the upload
                // starts.
                cursor.close();

                // Both spinners are null-checked because only a sheet that has been opened has set
                // its spinner.
                if(addCategoryProgress!=null)
                {
                    addCategoryProgress.setVisibility(View.VISIBLE);
                }
                if(editCategoryProgress!=null)
                {
                    editCategoryProgress.setVisibility(View.VISIBLE);
                }

                new FileUploadToServerTask().execute();
            }

            else if (requestCode == REQUEST_CAMERA)
            {
                // The camera app writes to the file named in EXTRA_OUTPUT, so the image is found
                // through imgpath, not through the result Intent.
                if(addCategoryProgress!=null)
                {
                    addCategoryProgress.setVisibility(View.VISIBLE);
                }
                if(editCategoryProgress!=null)
                {
                    editCategoryProgress.setVisibility(View.VISIBLE);
                }
                // Reading and saving the captured picture happens off the main thread; that task
                // starts the upload itself when it finishes.
                loadingAfterClick = (LoadingAfterClick) new LoadingAfterClick().execute();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_category_item, container, false);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Read before initView and setAdapter, since both branch on the page index.
        finalPosition = getArguments().getInt("position", -1);

        initView(view);

        // initView must run first: setAdapter hides mainTitleRelativeLayout, which initView has
        // just looked up.
        setAdapter(view);

        return view;
    }

    private void setAdapter(View view) {

        itemsRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // When AddEditItemsActivity.addItem is set, the categories page reuses the sub-category
        // adapter and hides its title bar; otherwise it gets the editable category adapter, which
        // also gets the activity's spinner.
        if (finalPosition == 0)
        {
            if(AddEditItemsActivity.addItem)
            {
                mainTitleRelativeLayout.setVisibility(View.GONE);
                categorySubItemAdapter = new CategorySubItemAdapter(getActivity(), ManageCategoriesActivity.allCategoryDataList, CategoryItemFragment.this);
                itemsRecyclerView.setAdapter(categorySubItemAdapter);
            }
            else
            {
                categoryItemAdapter = new CategoryItemAdapter(getActivity(), ManageCategoriesActivity.allCategoryDataList, CategoryItemFragment.this, ManageCategoriesActivity.progressDialog);
                itemsRecyclerView.setAdapter(categoryItemAdapter);
            }

        }

        else
        {
            // Every non-zero page shows the same category list through the sub-category adapter.
            categorySubItemAdapter = new CategorySubItemAdapter(getActivity(), ManageCategoriesActivity.allCategoryDataList, CategoryItemFragment.this);
            itemsRecyclerView.setAdapter(categorySubItemAdapter);
        }
    }

    private void initView(View view) {
        imageHelperClass = new ImageHelperClass(getActivity());
        // Store and user ids, plus the store's photo and description settings, come from saved
        // preferences; each is "" when never saved.
        sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        store_id = sharedPreferences.getString("store_id", "");
        // A value of "0" in either photo setting hides the image picker in the add and edit
        // sheets.
        category_photo = sharedPreferences.getString("category_photo", "");
        subcategory_photo = sharedPreferences.getString("subcategory_photo", "");
        subcategory_description = sharedPreferences.getString("subcategory_description", "");
        category_description = sharedPreferences.getString("category_description", "");
        mainTitleRelativeLayout = view.findViewById(R.id.mainTitleRelativeLayout);
        titleTextView = view.findViewById(R.id.titleTextView);
        addRelativeLayout = view.findViewById(R.id.addRelativeLayout);
        progressDialog = view.findViewById(R.id.progressBar);
        // Re-creates the page spinner with the app's loader colour before starting it.
        progressDialog.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        progressDialog.start();
        Log.e("initView", "initView");


        // Only the categories page gets a title bar, showing a count such as "12 Categories" for a
        // list of 12; the add button shows unless an item is being added.
        if (finalPosition==0)
        {
            addRelativeLayout.setVisibility(View.VISIBLE);
            titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD_ITALIC);
            titleTextView.setText(ManageCategoriesActivity.allCategoryDataList.size()+" Categories");
            mainTitleRelativeLayout.setVisibility(View.VISIBLE);
            Log.e("categoriesPage", "categoriesPage");

            if(AddEditItemsActivity.addItem)
            {
                addRelativeLayout.setVisibility(View.GONE);
            }

            else
            {
                addRelativeLayout.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            // The sub-categories page has no title bar and, since onClick handles only this
            // button, no way to add from the page itself.
            Log.e("subCategoriesPage", "subCategoriesPage");
            mainTitleRelativeLayout.setVisibility(View.GONE);
        }


        addRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the add button is registered with this listener, so it is the sole case handled.
        switch (v.getId())
        {
            case R.id.addRelativeLayout:
                // A top-level category is added with an empty parent id.
                addCategoryBottomSheet("category", "");
                break;
        }
    }

    /**
     * Opens the add sheet; value "sub_category" switches the titles and the photo setting to the
     * sub-category ones, and categoryID becomes the new entry's parent id.
     */
    public void addCategoryBottomSheet(String value, String categoryID) {
        View modalbottomsheet = View.inflate(getActivity(), R.layout.custom_add_category_layout, null);
        // pass your custom view in BottomSheetCustomDialog constuctor.
        final NonDraggableBottomSheet bottomSheetCustomDialog = new NonDraggableBottomSheet(modalbottomsheet);
        bottomSheetCustomDialog.show(getActivity().getSupportFragmentManager(), "BottomSheet Fragment");

        TextView dialogTitleTextView = modalbottomsheet.findViewById(R.id.dialogTitleTextView);
        dialogTitleTextView.setTypeface(dialogTitleTextView.getTypeface(), Typeface.BOLD);

        RelativeLayout bottomSheetBackLayout = modalbottomsheet.findViewById(R.id.bottomSheetBackRelative);
        // Kept in a field so onActivityResult and the upload task can show and hide this sheet's
        // spinner.
        addCategoryProgress = modalbottomsheet.findViewById(R.id.progressBar);
        addCategoryProgress.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        addCategoryProgress.start();

        LinearLayout addImageLayout = modalbottomsheet.findViewById(R.id.addImageLinearLayout);
        addImageView = modalbottomsheet.findViewById(R.id.addImageView);
        categoryImageView = modalbottomsheet.findViewById(R.id.categorysImageView);
        imageNameTextView = modalbottomsheet.findViewById(R.id.imageNameTextView);
        changeImageTextView = modalbottomsheet.findViewById(R.id.changeImageTextView);
        changeImageTextView.setTypeface(changeImageTextView.getTypeface(), Typeface.BOLD);

        Button addButton = modalbottomsheet.findViewById(R.id.addButton);

        TextView hintTextView = modalbottomsheet.findViewById(R.id.editTextHintTextView);

        EditText editTextCategory = modalbottomsheet.findViewById(R.id.editText);

        // The photo preview, its name and the change link stay hidden until an upload succeeds and
        // the upload task shows them.
        categoryImageView.setVisibility(View.INVISIBLE);
        imageNameTextView.setVisibility(View.INVISIBLE);
        changeImageTextView.setVisibility(View.INVISIBLE);


        // Any value other than "sub_category" is treated as a category and uses the category photo
        // setting.
        if (value.equalsIgnoreCase("sub_category"))
        {

            if (subcategory_photo.equalsIgnoreCase("0"))
            {
                addImageLayout.setVisibility(View.GONE);
            }
            else
            {
                addImageLayout.setVisibility(View.VISIBLE);
            }
        }

        else
        {
            if (category_photo.equalsIgnoreCase("0"))
            {
                addImageLayout.setVisibility(View.GONE);
            }
            else
            {
                addImageLayout.setVisibility(View.VISIBLE);
            }
        }


        // The layout's default texts serve the category case, so only the sub-category case needs
        // new ones.
        if (value.equalsIgnoreCase("sub_category"))
        {
            dialogTitleTextView.setText("Add Sub Category");
            hintTextView.setText("Sub Category Title");
        }


        changeImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                addImage();
            }
        });

        addImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addImage();
            }
        });


        bottomSheetBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                bottomSheetCustomDialog.dismiss();
            }
        });

        // The sheet is only dismissed once a non-empty title has been entered; an empty title
        // shows a toast and leaves it open.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes a title made only of spaces count as empty.
                if (editTextCategory.getText().toString().trim().isEmpty())
                {
                    if (value.equalsIgnoreCase("sub_category"))
                    {
                        Toast.makeText(getActivity(), "Enter Sub-Category Title", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Enter Category Title", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // The sheet closes at once; progress is then shown on the activity's spinner,
                    // not on the sheet's.
                    bottomSheetCustomDialog.dismiss();


                    // profile_image carries the name from the latest successful upload, or "" when
                    // no photo was added.
                    addCategoryService(store_id, editTextCategory.getText().toString().trim(), profile_image, bottomSheetCustomDialog, categoryID, value);
                }


            }
        });

    }

    /**
     * Posts a new category; on success the list for value is reloaded through the hosting
     * activity, which must be a ManageCategoriesActivity or the cast fails.
     */
    private void addCategoryService(String store_id, String category_title, String category_photo, NonDraggableBottomSheet bottomSheetCustomDialog, String categoryID, String value)
    {
        ManageCategoriesActivity.progressDialog.setVisibility(View.VISIBLE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("store_id", store_id);
        hashMap.put("category_title", category_title);
        hashMap.put("category_photo", category_photo);
        // An empty id creates a top-level category; a category id creates a sub-category under it.
        hashMap.put("parent_id", categoryID);

        ServiceHandler.ApiCalling(getActivity(), Method.POST, ApiConstant.ADD_CATEGORY, hashMap, new VolleyListener() {
            @Override
            public void onError(String e) {
                ManageCategoriesActivity.progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                ManageCategoriesActivity.progressDialog.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);

                // profile_image is cleared only on success, so a failed save keeps the uploaded
                // photo for a retry.
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success"))
                {
                    profile_image = "";
                    ((ManageCategoriesActivity) getActivity()).getCategoryListService(value);
                }

                // The server's message is shown whether or not the save succeeded.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Opens the same sheet in edit mode; value "edit_category" reads from itemsCategoryPojo and
     * any other value from itemSubCategoryPojo, so the one matching value must be non-null.
     */
    public void editCategoryBottomSheet(String value, ItemsCategoryPojo itemsCategoryPojo, ItemSubCategoryPojo itemSubCategoryPojo)
    {

        View modalbottomsheet = View.inflate(getActivity(), R.layout.custom_add_category_layout, null);
        // pass your custom view in BottomSheetCustomDialog constuctor.
        final NonDraggableBottomSheet bottomSheetCustomDialog = new NonDraggableBottomSheet(modalbottomsheet);
        bottomSheetCustomDialog.show(getActivity().getSupportFragmentManager(), "BottomSheet Fragment");

        TextView dialogTitleTextView = modalbottomsheet.findViewById(R.id.dialogTitleTextView);
        dialogTitleTextView.setTypeface(dialogTitleTextView.getTypeface(), Typeface.BOLD);

        RelativeLayout bottomSheetBackLayout = modalbottomsheet.findViewById(R.id.bottomSheetBackRelative);

        editCategoryProgress = modalbottomsheet.findViewById(R.id.progressBar);
        editCategoryProgress.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        editCategoryProgress.start();

        LinearLayout addImageLayout = modalbottomsheet.findViewById(R.id.addImageLinearLayout);
        addImageView = modalbottomsheet.findViewById(R.id.addImageView);
        categoryImageView = modalbottomsheet.findViewById(R.id.categorysImageView);
        imageNameTextView = modalbottomsheet.findViewById(R.id.imageNameTextView);
        changeImageTextView = modalbottomsheet.findViewById(R.id.changeImageTextView);
        changeImageTextView.setTypeface(changeImageTextView.getTypeface(), Typeface.BOLD);

        Button updateButton = modalbottomsheet.findViewById(R.id.addButton);

        TextView hintTextView = modalbottomsheet.findViewById(R.id.editTextHintTextView);

        EditText editTextCategory = modalbottomsheet.findViewById(R.id.editText);

        // Hidden first, like the add sheet, then shown again below since an existing entry already
        // has a photo.
        categoryImageView.setVisibility(View.INVISIBLE);
        imageNameTextView.setVisibility(View.INVISIBLE);
        changeImageTextView.setVisibility(View.INVISIBLE);

        // The add sheet's button is reused and only relabelled.
        updateButton.setText("update");


        // Apart from "edit_category" every value takes the sub-category photo setting.
        if (value.equalsIgnoreCase("edit_category"))
        {
            if (category_photo.equalsIgnoreCase("0"))
            {
                addImageLayout.setVisibility(View.GONE);
            }
            else
            {
                addImageLayout.setVisibility(View.VISIBLE);
            }
        }

        else
        {
            if (subcategory_photo.equalsIgnoreCase("0"))
            {
                addImageLayout.setVisibility(View.GONE);
            }
            else
            {
                addImageLayout.setVisibility(View.VISIBLE);
            }
        }


        // Fills the sheet from the entry being edited and loads its photo from IMAGE_URL_CATEGORY
        // plus the stored name, with a placeholder while loading.
        if (value.equalsIgnoreCase("edit_category"))
        {
            addImageView.setVisibility(View.INVISIBLE);
            categoryImageView.setVisibility(View.VISIBLE);
            imageNameTextView.setVisibility(View.VISIBLE);
            changeImageTextView.setVisibility(View.VISIBLE);
            imageNameTextView.setText(itemsCategoryPojo.getCategory_photo());
            dialogTitleTextView.setText("Edit Category");
            editTextCategory.setText(itemsCategoryPojo.getCategory_title());
            Glide.with(getActivity()).load(ApiConstant.IMAGE_URL_CATEGORY+itemsCategoryPojo.getCategory_photo()).placeholder(R.drawable.placeholder_items_new).into(categoryImageView);
            // Preset to the current photo so an update without a new upload keeps it; a successful
            // upload replaces it.
            profile_image = itemsCategoryPojo.getCategory_photo();

        }

        else
        {
            dialogTitleTextView.setText("Edit Sub Category");
            hintTextView.setText("Sub Category Title");
            addImageView.setVisibility(View.INVISIBLE);
            categoryImageView.setVisibility(View.VISIBLE);
            imageNameTextView.setVisibility(View.VISIBLE);
            changeImageTextView.setVisibility(View.VISIBLE);
            imageNameTextView.setText(itemSubCategoryPojo.getCategory_photo());

            editTextCategory.setText(itemSubCategoryPojo.getCategory_title());
            Glide.with(getActivity()).load(ApiConstant.IMAGE_URL_CATEGORY+itemSubCategoryPojo.getCategory_photo()).placeholder(R.drawable.placeholder_items_new).into(categoryImageView);
            // Same preset for a sub-category.
            profile_image = itemSubCategoryPojo.getCategory_photo();
        }


        changeImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addImage();
            }
        });

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImage();
            }
        });


        bottomSheetBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetCustomDialog.dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty title keeps the sheet open with a toast and sends nothing.
                if (editTextCategory.getText().toString().trim().isEmpty())
                {
                    // The sub-category message appears only for the exact value
                    // "edit_sub_category"; other values get the category message.
                    if (value.equalsIgnoreCase("edit_sub_category"))
                    {
                        Toast.makeText(getActivity(), "Enter Sub-Category Title", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Enter Category Title", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // The refresh kind passed on ("category" or "sub_category") decides which list
                    // the activity reloads after the update.
                    if (value.equalsIgnoreCase("edit_category"))
                    {
                        updateCategoryService(store_id, editTextCategory.getText().toString().trim(), profile_image, bottomSheetCustomDialog, itemsCategoryPojo.getCategory_id(), "category");
                        bottomSheetCustomDialog.dismiss();
                    }

                    else
                    {
                        updateCategoryService(store_id, editTextCategory.getText().toString().trim(), profile_image, bottomSheetCustomDialog, itemSubCategoryPojo.getCategory_id(), "sub_category");
                        bottomSheetCustomDialog.dismiss();
                    }

                }

            }
        });

    }

    /**
     * Offers camera, gallery or cancel; the chosen picture reaches onActivityResult, which starts
     * the upload.
     */
    private void addImage()
    {

        final CharSequence[] items = {getResources().getString(R.string.take_photo),
                getResources().getString(R.string.choose_library),
                getResources().getString(R.string.cancel_text)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.add_photo));
        // Options are matched by their shown text, so the three resource strings must differ from
        // each other.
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

    /*---------Intent for open camera*/

    private void cameraIntent() {
        // setImageUri must run before the camera starts, because it both names the output file and
        // records imgpath for the result.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri fileUri = setImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The output file set just above is what onActivityResult uses; this extra does not change
        // that path.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Names the capture file after the app name plus the current time in milliseconds with ".jpg",
     * so each capture gets a new name, and records its path in imgpath.
     */
    public Uri setImageUri() {

        // Store image in dcim
        Uri file;

        // Uses the shared DCIM folder when external storage is mounted, otherwise the app's
        // private files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File newFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/", getString(R.string.app_name)
                    + Calendar.getInstance().getTimeInMillis() + ".jpg");
            file = Uri.fromFile(newFile);
            imgpath = newFile.getAbsolutePath();
        }
        else {
            File newFile = new File(getActivity().getFilesDir(), getString(R.string.app_name)
                    + Calendar.getInstance().getTimeInMillis() + ".jpg");
            file = Uri.fromFile(newFile);
            imgpath = newFile.getAbsolutePath();
        }

        return file;
    }

    /*---------Intent for open gallery*/
    private void galleryIntent() {
        // Lets the user pick from the media store's external images; the chooser wraps the pick
        // Intent in case several apps can handle it.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Sends the new title and photo name with PUT to UPDATE_CATEGORY followed by "/" and the
     * entry's id; unlike adding, no parent id is sent.
     */
    private void updateCategoryService(String store_id, String category_title, String category_photo, NonDraggableBottomSheet bottomSheetCustomDialog, String categoryID, String value)
    {
        ManageCategoriesActivity.progressDialog.setVisibility(View.VISIBLE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("store_id", store_id);
        hashMap.put("category_title", category_title);
        hashMap.put("category_photo", category_photo);

        // On error only the spinner is hidden; no toast is shown.
        ServiceHandler.ApiCalling(getActivity(), Method.PUT, ApiConstant.UPDATE_CATEGORY + "/" + categoryID, hashMap, new VolleyListener() {
            @Override
            public void onError(String e) {
                ManageCategoriesActivity.progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                ManageCategoriesActivity.progressDialog.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);

                // Nothing is shown when the server does not report success.
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success"))
                {
                    profile_image = "";
                    // Uses the Context stored in onAttach.
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    ((ManageCategoriesActivity) getActivity()).getCategoryListService(value);
                }
            }
        });
    }

    /**
     * Posts PicturePath as one multipart file part named "image" and keeps the first line of the
     * reply in ServerResult, which onPostExecute reads.
     */
    private class FileUploadToServerTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // A failed upload leaves no earlier reply behind.
            ServerResult = null;
            try {
                // The boundary marks where the file part starts and ends in the multipart body.
                String boundary = "*****";
                String filepath = PicturePath;
                final File fileToUpload = new File(filepath);
                // A path that is not an existing file skips the request, so ServerResult stays
                // null and onPostExecute reports failure.
                if (fileToUpload.isFile()) {
                    try {
                        String serverUrl = ApiConstant.UPLOAD_CATEGORY_IMAGE;
                        FileInputStream fileInputStream = new FileInputStream(fileToUpload);
                        URL url = new URL(serverUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                        connection.setRequestProperty("Content-Type",
                                "multipart/form-data;boundary=" + boundary);
                        // The local path is sent both as this header and as the part's filename.
                        connection.setRequestProperty("image", filepath);
                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        // Part header: boundary line, content disposition with field name and
                        // filename, then a blank line before the bytes.
                        outputStream.writeBytes("--" + boundary + "\r\n");
                        outputStream
                                .writeBytes("Content-Disposition: form-data; name=\"image\";filename=\""
                                        + filepath + "\"\r\n");
                        // The blank line ends the part headers; the file's bytes follow at once.
                        outputStream.writeBytes("\r\n");
                        int bytesAvailable = fileInputStream.available();
                        // Chunks are capped at 1 MiB: a 2,500,000-byte file is sent as 1,048,576 +
                        // 1,048,576 + 402,848 bytes.
                        int maxBufferSize = 1024 * 1024;
                        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        byte[] buffer = new byte[bufferSize];
                        int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                        // When available() drops to 0 the next read asks for 0 bytes and returns
                        // 0, which ends the loop.
                        while (bytesRead > 0) {
                            outputStream.write(buffer, 0, bufferSize);
                            bytesAvailable = fileInputStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            bytesRead = fileInputStream.read(buffer, 0,
                                    bufferSize);
                        }
                        // Closing boundary with trailing "--" ends the multipart body.
                        outputStream.writeBytes("\r\n");
                        outputStream.writeBytes("--" + boundary + "--"
                                + "\r\n");
                        // Asking for the response code sends the request and waits for the reply
                        // before the body is read.
                        connection.getResponseCode();

                        connection.getResponseMessage();
                        BufferedReader reader =
                                new BufferedReader(
                                        new InputStreamReader(
                                                connection.getInputStream()));

                        try {
                            // Only the first line is kept, so the server's JSON reply is expected
                            // on a single line.
                            ServerResult = reader.readLine();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        fileInputStream.close();
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Returns the same value it stored in ServerResult, which onPostExecute checks.
            return ServerResult;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result1)
        {

            // Shows the local picture at once, whether or not the upload worked.
            Glide.with(getActivity()).load(PicturePath).placeholder(R.drawable.placeholder_items_new).into(categoryImageView);

            if(addCategoryProgress!=null)
            {
                addCategoryProgress.setVisibility(View.GONE);
            }
            if(editCategoryProgress!=null)
            {
                editCategoryProgress.setVisibility(View.GONE);
            }

            // A null result means no reply was read; a reply that parses but lacks a success
            // status changes nothing and shows no message.
            if(ServerResult!=null)
            {
                String result = ServerResult;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);

                    Log.e("imageData", result);

                    if (jsonObject.getString("status_text").equalsIgnoreCase("Success"))
                    {
                        // On success the reply's data object holds "image" and "thumb_image"; only
                        // the thumbnail name is kept.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        dataObject.getString("image");
                        String thumbImage = dataObject.getString("thumb_image");
                        // Saved for the add or update button, which sends it as category_photo.
                        profile_image = thumbImage;
                        Log.e("categoryImageUrl", ApiConstant.IMAGE_URL_CATEGORY+thumbImage);
                        imageNameTextView.setText(thumbImage);
                        categoryImageView.setVisibility(View.VISIBLE);
                        imageNameTextView.setVisibility(View.VISIBLE);
                        changeImageTextView.setVisibility(View.VISIBLE);
                        addImageView.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            else
            {
                // Shown when the file was missing or the request failed before a reply line was
                // read.
                Toast.makeText(getActivity(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }


        }

    }


    /**
     * After a camera capture, turns the file at imgpath into a bitmap, saves it through
     * ImageHelperClass, resolves the saved copy to a file path and starts the upload with it.
     */
    private class LoadingAfterClick extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids)
        {

            // imgpath must still hold the path set by setImageUri before the camera opened.
            Bitmap thumbnail = imageHelperClass.onCaptureImageResult(imgpath);

            tempUri = imageHelperClass.getImageUri(getActivity(), thumbnail);

            // The path comes from the saved copy's Uri, so the upload sends that copy and not the
            // camera's original file.
            File finalFile = new File(imageHelperClass.getRealPathFromURI(tempUri));

            PicturePath = String.valueOf(finalFile);
            bitmap = thumbnail;

            // The upload starts only after PicturePath has been set here.
            new FileUploadToServerTask().execute();

            return null;

        }

        @Override
        protected void onPostExecute(Void result)
        {
        }

    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Stored so calls made after an async reply can still use a Context.
        this.activity = context;
    }

}
