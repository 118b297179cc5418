/*
 * Shows sub-categories as swipeable RecyclerView rows and sends status changes and deletions to
 * the server. onBindViewHolder fills each row from the shared list and wires its controls: the
 * switch calls updateCategoryStatusService, the swipe's delete button goes through
 * deleteCategoryAlertDialog to deleteCategory, and the edit button hands the entry to the owning
 * CategoryItemFragment. The static AddEditItemsActivity.addItem flag puts every row into a picking
 * mode: the switch is hidden, swiping is locked, and a tap passes the category to
 * ManageCategoriesActivity. The list is held by reference, so status updates write into the
 * caller's own entries, while a deletion makes ManageCategoriesActivity reload the sub-category
 * list.
 */
package com.solmenia.storemanager.Adapters;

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
import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.Fragments.CategoryItemFragment;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ItemSubCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is cast to ManageCategoriesActivity for row taps and after a delete, so the adapter
 * must be created from that activity.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {
    /**
     * Used for inflating dialogs, loading images, toasts and the activity casts, so it must be an
     * activity context rather than the application.
     */
    Context context;
    /**
     * Held by reference, not copied; every position passed to the listeners indexes into this
     * list.
     */
    List<ItemSubCategoryPojo> itemsPojoList;
    /**
     * Remembers which swipe row is open, keyed by category id, so a recycled holder does not show
     * another row's open state.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    SharedPreferences sharedPreferences;
    String currency;
    CategoryItemFragment categoryItemFragment;


    /**
     * The currency is read once here, from the app's private preferences, with an empty-string
     * default.
     */
    public SubCategoryAdapter(Context context, List<ItemSubCategoryPojo> itemsPojoList, CategoryItemFragment categoryItemFragment) {
        this.context = context;
        this.itemsPojoList = itemsPojoList;
        this.categoryItemFragment = categoryItemFragment;

        sharedPreferences = context.getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");
        // With this set, opening one row's swipe menu closes whichever row was open before.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @NonNull
    @Override
    public SubCategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Binding by category id, not by position, lets the open or closed swipe state follow the
        // category when rows move or are recycled.
        viewBinderHelper.bind(holder.mainSwipeLayout, itemsPojoList.get(position).getCategory_id());

        final ItemSubCategoryPojo itemsPojo = itemsPojoList.get(position);
        String status = itemsPojo.getStatus();
        String total_items_count = itemsPojo.getTotal_items_count();


        // The count arrives as a string, and only exactly "1" takes the singular: "1" gives "1
        // item", while "0" or "12" give "0 items" or "12 items".
        if (total_items_count.equalsIgnoreCase("1")) {
            holder.priceTextView.setText(total_items_count + " item");
        } else {
            holder.priceTextView.setText(total_items_count + " items");
        }


        // A recycled holder still carries the previous row's listener; clearing it first stops the
        // setChecked calls below from sending a status update for that row.
        holder.itemSwitch.setOnCheckedChangeListener(null);

        // Status "1" means active; any other value, including "0", shows the switch off.
        if (status.equalsIgnoreCase("1")) {
            holder.itemSwitch.setChecked(true);
        } else {
            holder.itemSwitch.setChecked(false);
        }

        // The flag is read at every bind, so changing it takes effect only when the rows are bound
        // again.
        if (AddEditItemsActivity.addItem) {
            holder.itemSwitch.setVisibility(View.GONE);
        } else {
            holder.itemSwitch.setVisibility(View.VISIBLE);
        }


        holder.itemNameTextView.setTypeface(holder.itemNameTextView.getTypeface(), Typeface.BOLD);
        holder.itemNameTextView.setText(itemsPojo.getCategory_title());
        // The image URL is the category base URL plus the stored photo name; with an empty name
        // only the base URL is requested.
        Glide.with(context
        ).load(ApiConstant.IMAGE_URL_CATEGORY + itemsPojo.getCategory_photo())
                .into(holder.foodImageView);

        // An empty photo name shows the title as text in categoryNameTextView instead.
        if (itemsPojo.getCategory_photo().isEmpty()) {
            holder.categoryNameTextView.setVisibility(View.VISIBLE);
            holder.categoryNameTextView.setText(itemsPojo.getCategory_title());
        } else {
            holder.categoryNameTextView.setVisibility(View.GONE);
        }

        holder.editRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mainSwipeLayout.close(true);
                // The null argument and the "edit_sub_category" mode are passed through to the
                // fragment, which decides how to fill its bottom sheet from the entry.
                categoryItemFragment.editCategoryBottomSheet("edit_sub_category", null, itemsPojo);
            }
        });

        holder.deleteRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe menu is closed before the confirmation appears, so the row is back in
                // its resting state whichever choice is made.
                holder.mainSwipeLayout.close(true);
                deleteCategoryAlertDialog(itemsPojo.getCategory_id(), position);
            }
        });


        if (AddEditItemsActivity.addItem) {
            holder.mainSwipeLayout.setLockDrag(true);
        } else {
            holder.mainSwipeLayout.setLockDrag(false);
        }

        holder.categoryDetailsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside the picking mode, a tap on the row body does nothing.
                if (AddEditItemsActivity.addItem) {
                    String category_id = itemsPojoList.get(position).getCategory_id();
                    String category_title = itemsPojoList.get(position).getCategory_title();

                    ((ManageCategoriesActivity) context).addItemsByIntent(category_id, category_title);
                }
            }
        });


        // Attached only after the switch has its bound state, so it fires only for the user's own
        // toggles.
        holder.itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    String category_id = itemsPojo.getCategory_id();
                    updateCategoryStatusService("1", category_id, position);
                } else {
                    String category_id = itemsPojo.getCategory_id();
                    updateCategoryStatusService("0", category_id, position);
                }
            }
        });


        // Only rows whose is_shown is "1" get a real height; every other row stays in the list but
        // takes no space.
        if (itemsPojoList.get(position).getIs_shown().equalsIgnoreCase("1")) {
            // 70 dp is turned into pixels for this screen, for example 140 px at a density of 2.0
            // or 210 px at 3.0.
            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, pixel);

            // One LayoutParams object is shared by the three nested layouts, so all of them get
            // the same width and height.
            holder.mainSwipeLayout.setLayoutParams(layoutParams);
            holder.mainRelativeLayout.setLayoutParams(layoutParams);
            holder.mainFrameLayout.setLayoutParams(layoutParams);

        } else {
            // Hidden rows collapse to zero height
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.height = 0;

            holder.mainSwipeLayout.setLayoutParams(layoutParams);
            holder.mainRelativeLayout.setLayoutParams(layoutParams);
            holder.mainFrameLayout.setLayoutParams(layoutParams);

        }
    }

    /**
     * Sends the new status for one category. The list entry at position is updated only when
     * status_text is "Success", compared case-insensitively. The server message is toasted either
     * way; on an error the rows are bound again from the unchanged list, so the switch goes back,
     * and a toast says so.
     */
    private void updateCategoryStatusService(String status, String category_id, int position) {
        // Sent as form parameters with the single key "status", holding "1" or "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        VolleyListener volleyListener = new VolleyListener() {
            @Override
            public void onResponse(String response) throws org.json.JSONException {
                org.json.JSONObject responseObject = new org.json.JSONObject(response);
                // getString throws JSONException when a key is missing, and onResponse passes that
                // on to its caller instead of handling it.
                String statusText = responseObject.getString("status_text");
                if (statusText.equalsIgnoreCase("Success")) {
                    itemsPojoList.get(position).setStatus(status);
                }
                Toast.makeText(context, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String result) {
                notifyDataSetChanged();
                Toast.makeText(context, context.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        };
        // A PUT to the status URL with the category id appended.
        ServiceHandler.ApiCalling(context, Request.Method.PUT, ApiConstant.UPDATE_CATEGORY_STATUS + category_id, params, volleyListener);

    }

    /**
     * Asks for confirmation; only the yes button leads on to deleteCategory, while the no button
     * just closes the dialog.
     */
    private void deleteCategoryAlertDialog(String category_id, int position) {
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        dialogbuilder.setView(dialogView);

        AlertDialog dialog = dialogbuilder.create();
        // The transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The views are looked up in dialogView, which exists from inflation on, so finding them
        // after show() still works.
        TextView descriptionTextView = dialogView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setText("Do you want to delete?");


        Button yesButton = dialogView.findViewById(R.id.yesButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The spinner is a static view on ManageCategoriesActivity, shared by whatever
                // else shows or hides it there.
                ManageCategoriesActivity.progressDialog.setVisibility(View.VISIBLE);

                deleteCategory(category_id, position);
            }
        });

        Button noButton = dialogView.findViewById(R.id.noButton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Deletes the category on the server. On Success it removes nothing locally; instead it asks
     * ManageCategoriesActivity to reload the "sub_category" list, and the removal shows up from
     * that reply.
     */
    private void deleteCategory(String category_id, int position) {
        ManageCategoriesActivity.progressDialog.setVisibility(View.VISIBLE);
        VolleyListener volleyListener = new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                // Hidden before the reply is parsed, so a JSON error below does not leave the
                // spinner showing.
                ManageCategoriesActivity.progressDialog.setVisibility(View.GONE);
                org.json.JSONObject responseObject = new org.json.JSONObject(response);
                String statusText = responseObject.getString("status_text");
                if (statusText.equalsIgnoreCase("Success")) {
                    ((ManageCategoriesActivity) context).getCategoryListService("sub_category");
                }
                Toast.makeText(context, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String result) {
                // A failed request only hides the spinner; no message is shown and the list is
                // unchanged.
                ManageCategoriesActivity.progressDialog.setVisibility(View.GONE);
            }
        };

        // The DELETE goes out without a body; the category id in the URL is all the server gets.
        ServiceHandler.GetApiCalling(context, Request.Method.DELETE, ApiConstant.DELETE_CATEGORY + category_id, volleyListener);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the ones collapsed to zero height because they are not
        // shown.
        return itemsPojoList.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Switch itemSwitch;
        CircleImageView foodImageView;
        SwipeRevealLayout mainSwipeLayout;
        RelativeLayout mainRelativeLayout;
        RelativeLayout deleteRelativeLayout;
        RelativeLayout editRelativeLayout;
        RelativeLayout categoryDetailsRelativeLayout;
        FrameLayout mainFrameLayout;
        TextView priceTextView;
        TextView categoryNameTextView;
        TextView itemNameTextView;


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
