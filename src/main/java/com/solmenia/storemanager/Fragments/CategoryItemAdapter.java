/*
 * Shows categories as swipeable rows, each with a name, photo, sub-category count and status
 * switch. Swiping reveals edit and delete actions. Edit passes the category to
 * CategoryItemFragment's bottom sheet. Delete asks for confirmation, calls the delete endpoint,
 * then asks ManageCategoriesActivity to reload. Flipping the switch sends a PUT with the new
 * status. The static AddEditItemsActivity.addItem flag turns the rows into a picking mode: swiping
 * is locked and tapping a row's details sends its id and title to ManageCategoriesActivity. The
 * spinner passed in is hidden when each request finishes.
 */
package com.solmenia.storemanager.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ItemsCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.MyViewHolder> {

    List<ItemsCategoryPojo> itemsPojoList;
    Context context;
    /**
     * Read once in the constructor from the app's private preferences, with an empty string as the
     * default when the key is missing.
     */
    String currency;
    SharedPreferences sharedPreferences;
    CategoryItemFragment categoryItemFragment;
    /**
     * Keeps each row's swipe state by category id so it survives view recycling. setOpenOnlyOne in
     * the constructor makes opening one row close any other open row.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Owned by the caller; this adapter only toggles its visibility around network calls.
     */
    CamomileSpinner progressDialog;

    /**
     * context must be a ManageCategoriesActivity for deleting and picking, because those paths
     * cast it.
     */
    public CategoryItemAdapter(Context context, List<ItemsCategoryPojo> itemsPojoList, CategoryItemFragment categoryItemFragment, CamomileSpinner progressDialog) {
        this.context = context;
        this.itemsPojoList = itemsPojoList;
        this.categoryItemFragment = categoryItemFragment;
        this.progressDialog = progressDialog;

        sharedPreferences = context.getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");

        viewBinderHelper.setOpenOnlyOne(true);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Divides pixels by the screen density; for example, 210 px at density 3.0 gives 70 dp.
     */
    public float convertPxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Binds swipe state by category id rather than position, so an open row stays open with
        // its category if rows shift.
        viewBinderHelper.bind(holder.mainSwipeLayout, itemsPojoList.get(position).getCategory_id());

        // An is_shown value of "1" gives the row a fixed height of 70 dp in pixels (140 px at
        // density 2.0). Any other value collapses the row to zero height, so it takes no space but
        // still counts in getItemCount.
        if (itemsPojoList.get(position).getIs_shown().equalsIgnoreCase("1")) {

            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    70, context.getResources().getDisplayMetrics());

            // One LayoutParams instance is shared by all three nested layouts, so they always get
            // the same size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            holder.mainSwipeLayout.setLayoutParams(layoutParams);
            holder.mainRelativeLayout.setLayoutParams(layoutParams);
            holder.mainFrameLayout.setLayoutParams(layoutParams);

        } else {

            // The margins and height are set to zero explicitly so a collapsed row leaves no gap.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.height = 0;

            holder.mainSwipeLayout.setLayoutParams(layoutParams);
            holder.mainRelativeLayout.setLayoutParams(layoutParams);
            holder.mainFrameLayout.setLayoutParams(layoutParams);

        }

        ItemsCategoryPojo itemsPojo = itemsPojoList.get(position);

        String status = itemsPojo.getCategory_status();
        // The old listener is removed before setChecked. Otherwise, setting a recycled switch
        // would fire the previous row's listener and send a status request.
        holder.itemSwitch.setOnCheckedChangeListener(null);

        // Only "1" (in any case) shows the switch on; any other status, including empty, shows it
        // off.
        if (status.equalsIgnoreCase("1")) {
            holder.itemSwitch.setChecked(true);
        } else {
            holder.itemSwitch.setChecked(false);
        }

        String subCategoryCount = itemsPojo.getTotal_sub_categories();

        // Uses the singular only for exactly "1"; for example, "0" gives "0 Subcategories".
        if (subCategoryCount.equalsIgnoreCase("1")) {
            holder.priceTextView.setText(subCategoryCount + " Subcategory");
        } else {
            holder.priceTextView.setText(subCategoryCount + " Subcategories");
        }

        holder.itemNameTextView.setTypeface(holder.itemNameTextView.getTypeface(), Typeface.BOLD);
        holder.itemNameTextView.setText(itemsPojo.getCategory_title());

        // The image URL is the category base URL plus the photo name.
        Glide.with(context).load(ApiConstant.IMAGE_URL_CATEGORY + itemsPojo.getCategory_photo()).into(holder.foodImageView);

        // This blue fill shows behind the circle, which also sits behind the category name shown
        // when there is no photo.
        holder.foodImageView.setCircleBackgroundColor(Color.parseColor("#3b96f0"));

        // With no photo name, the title text is shown over the circle instead; otherwise that text
        // is removed from the layout.
        if (itemsPojo.getCategory_photo().isEmpty()) {

            holder.categoryNameTextView.setVisibility(View.VISIBLE);

            holder.categoryNameTextView.setText(itemsPojo.getCategory_title());

        } else {
            holder.categoryNameTextView.setVisibility(View.GONE);
        }

        holder.editRelativeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the revealed actions with animation before the bottom sheet
                        // opens.
                        holder.mainSwipeLayout.close(true);
                        categoryItemFragment.editCategoryBottomSheet("edit_category", itemsPojo, null);

                    }
                }
        );

        holder.deleteRelativeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.mainSwipeLayout.close(true);

                        // Passes the position captured at bind time along with the id.
                        deleteCategoryAlertDialog(itemsPojo.getCategory_id(), position);
                    }
                }
        );

        // In picking mode, swiping is locked so edit and delete cannot be reached.
        if (AddEditItemsActivity.addItem) {
            holder.mainSwipeLayout.setLockDrag(true);
        } else {
            holder.mainSwipeLayout.setLockDrag(false);
        }


        holder.categoryDetailsRelativeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Outside picking mode, tapping the details area does nothing.
                        if (AddEditItemsActivity.addItem) {

                            // Reads from the list by the position captured when this row was
                            // bound.
                            String category_id = itemsPojoList.get(position).getCategory_id();
                            String category_title = itemsPojoList.get(position).getCategory_title();

                            ((ManageCategoriesActivity) context).addItemsByIntent(category_id, category_title);
                        }

                    }
                }
        );

        holder.itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Both branches send "1" or "0" for the switch's new state. The model changes only
                // once the server reports success.
                if (isChecked) {
                    String category_id = itemsPojo.getCategory_id();
                    updateCategoryStatusService("1", category_id, position);

                } else {
                    String category_id = itemsPojo.getCategory_id();
                    updateCategoryStatusService("0", category_id, position);
                }
            }
        });


    }

    /**
     * Sends the new status for one category. The local model changes only when status_text is
     * "Success". The response message is toasted either way; on an error the rows are bound again
     * from the unchanged model, so the switch goes back, and a toast says so.
     */
    private void updateCategoryStatusService(String status, String category_id, int position) {

        // Only the status goes in the params map; the category id is appended to the endpoint
        // path.
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);

        ServiceHandler.ApiCalling(context, Request.Method.PUT, ApiConstant.UPDATE_CATEGORY_STATUS + category_id, params,
                new VolleyListener() {
                    @Override
                    public void onError(String msg) {
                        progressDialog.setVisibility(View.GONE);
                        notifyDataSetChanged();
                        Toast.makeText(context, context.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) throws JSONException {

                        progressDialog.setVisibility(View.GONE);

                        JSONObject jsonObject = new JSONObject(response);

                        // If status_text is anything other than Success, the switch keeps its new
                        // position until the row is next bound, which restores it from the
                        // unchanged model.
                        if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                            itemsPojoList.get(position).setCategory_status(status);
                        }

                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                }
        );

    }

    /**
     * Builds a confirmation dialog from confirmation_dialog. Yes dismisses it, shows the spinner
     * and starts the delete; No only dismisses it.
     */
    private void deleteCategoryAlertDialog(String category_id, int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null);
        alertDialogBuilder.setView(dialogView);

        Button yesButton, noButton;
        TextView desrciptionTextView;

        final AlertDialog dialog = alertDialogBuilder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        // The dialog is already showing, but its views exist because dialogView was inflated
        // before create.
        desrciptionTextView = dialogView.findViewById(R.id.descriptionTextView);
        desrciptionTextView.setText("Do you want to delete?");
        yesButton = dialogView.findViewById(R.id.yesButton);
        noButton = dialogView.findViewById(R.id.noButton);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                progressDialog.setVisibility(View.VISIBLE);
                deleteCategory(category_id, position);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends DELETE to the delete endpoint with the category id appended. On Success, it asks
     * ManageCategoriesActivity to reload categories with an empty argument and rebinds this
     * adapter.
     */
    private void deleteCategory(String category_id, int position) {

        progressDialog.setVisibility(View.VISIBLE);

        ServiceHandler.GetApiCalling(context, Request.Method.DELETE, ApiConstant.DELETE_CATEGORY + category_id, new VolleyListener() {
            @Override
            public void onError(String msg) {
                // On error, only the spinner is hidden; no message is shown and the list stays as
                // it is.
                progressDialog.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(String response) throws JSONException {

                progressDialog.setVisibility(View.GONE);

                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    ((ManageCategoriesActivity) context).getCategoryListService("");

                    // Rebinds from the list as it is now; this method does not remove the deleted
                    // entry itself.
                    CategoryItemAdapter.this.notifyDataSetChanged();
                }

                // The server's message is shown whatever status_text says.
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsPojoList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row. The three main layouts are resized
     * in onBindViewHolder to show or collapse the row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout deleteRelativeLayout, editRelativeLayout, categoryDetailsRelativeLayout, mainRelativeLayout;
        Switch itemSwitch;
        SwipeRevealLayout mainSwipeLayout;
        TextView itemNameTextView, priceTextView, categoryNameTextView;
        CircleImageView foodImageView;
        FrameLayout mainFrameLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mainFrameLayout = itemView.findViewById(R.id.mainFrameLayout);
            mainRelativeLayout = itemView.findViewById(R.id.mainRelativeLayout);
            categoryNameTextView = itemView.findViewById(R.id.categoryNameTextView);

            categoryDetailsRelativeLayout = itemView.findViewById(R.id.categoryDetailsRelativeLayout);
            deleteRelativeLayout = itemView.findViewById(R.id.deleteRelativeLayout);
            editRelativeLayout = itemView.findViewById(R.id.editRelativeLayout);

            mainSwipeLayout = itemView.findViewById(R.id.mainSwipeLayout);
            itemSwitch = itemView.findViewById(R.id.itemSwitch);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            foodImageView = itemView.findViewById(R.id.foodImageView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);

        }
    }
}
