/*
 * Shows the items of one category tab, or of a search, as swipeable RecyclerView rows, each with a
 * name, description, price line, image or letter placeholder, and an active switch.
 * onBindViewHolder wires three ways to act on a row: the switch calls updateItemStatusService, and
 * the swipe buttons or a long-press options dialog either open the item editor through
 * ItemsFragment or go through deleteItemAlertDialog to deleteItem. The dialog field keeps the last
 * long-press dialog so that a successful delete can close it. Statuses and deletions change the
 * caller's list itself, and a delete also makes ItemsFragment reload the tab named by
 * tab_category_title.
 */
package com.solmenia.storemanager.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.Fragments.HomePageFragments.ItemsFragment;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ItemsPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike SubCategoryAdapter, the spinner comes from the caller instead of a static field.
 */
public class SubItemsAdapter extends RecyclerView.Adapter<SubItemsAdapter.MyViewHolder> {
    Context context;
    List<ItemsPojo> itemsPojoList;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    SharedPreferences sharedPreferences;
    String currency;
    /**
     * Passed to the item editor and to the list reload after a delete, so it must name the tab
     * these items came from.
     */
    String tab_category_title;

    /**
     * Shown while a delete is in flight and hidden on both its response and its error path.
     */
    CamomileSpinner progressDialog;

    /**
     * The list is held by reference, so removals and status changes here alter the caller's list
     * directly.
     */
    public SubItemsAdapter(Context context, List<ItemsPojo> itemsPojoList, String tab_category_title, CamomileSpinner progressDialog) {
        this.context = context;
        this.itemsPojoList = itemsPojoList;
        this.tab_category_title = tab_category_title;
        this.progressDialog = progressDialog;

        // With this set, opening one row's swipe menu closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @NonNull
    @Override
    public SubItemsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_sub_items_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The currency is read again at every bind, so a changed preference shows on the next
        // bind; it defaults to an empty string.
        sharedPreferences = context.getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");

        // Keyed by item id, so the open or closed swipe state follows the item rather than the
        // holder.
        viewBinderHelper.bind(holder.mainSwipeLayout, itemsPojoList.get(position).getItem_id());
        final ItemsPojo itemsPojo = itemsPojoList.get(position);


        holder.itemNameTextView.setTypeface(holder.itemNameTextView.getTypeface(), Typeface.BOLD);
        holder.itemNameTextView.setText(itemsPojo.getItem_title());


        // The description is trimmed only for the test, so a description of only spaces hides the
        // view, while a non-blank one is shown exactly as stored.
        if (itemsPojo.getItem_description().trim().isEmpty()) {
            Log.e("Description not coming", "Description not coming");
            holder.priceTextView.setVisibility(View.GONE);

        } else {
            holder.priceTextView.setVisibility(View.VISIBLE);
            holder.priceTextView.setText(itemsPojo.getItem_description());
        }
        holder.priceTextView.setTextColor(context.getResources().getColor(R.color.gray));

        // For example, with currency "$", price "5" and quantity "kg" this reads "$5 per kg"; with
        // an empty quantity it reads "$5 per item".
        if (!itemsPojo.getQuantity().equalsIgnoreCase("")) {
            holder.quantityTextView.setText(currency + itemsPojo.getItem_price() + " per " + itemsPojo.getQuantity());
        } else {
            holder.quantityTextView.setText(currency + itemsPojo.getItem_price() + " per item");
        }


        Log.e("itemImageUrl", ApiConstant.IMAGE_URL_ITEMS + itemsPojo.getThumb_photo());

        // The image is scaled to 300 by 300 pixels before display; the callback chooses between
        // the real image and the letter placeholder.
        Picasso.get().load(ApiConstant.IMAGE_URL_ITEMS + itemsPojo.getThumb_photo())
                .resize(300, 300)
                .into(holder.foodImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // A loaded image hides the placeholder, which a recycled holder may still
                        // be showing from a failed load.
                        holder.imageRelativeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Without an image, show a round placeholder with the title's first letter
                        if (holder.foodImageView.getDrawable() == null) {
                            holder.imageRelativeLayout.setVisibility(View.VISIBLE);
                            GradientDrawable gd = new GradientDrawable();
                            gd.setShape(GradientDrawable.OVAL);
                            gd.setColor(Color.parseColor("#3b96f0"));
                            // Width and height both use the layout's height, so the oval is a
                            // circle; before the layout has been measured that height is 0.
                            gd.setSize(holder.imageRelativeLayout.getHeight(), holder.imageRelativeLayout.getHeight());
                            Log.d("placeholderSize", "Width " + holder.imageRelativeLayout.getHeight() + "Height =" + holder.imageRelativeLayout.getHeight());
                            holder.imageRelativeLayout.setBackground(gd);
                            // Only the first character of the title is used, so the title must not
                            // be empty here.
                            char firstLetter = itemsPojo.getItem_title().charAt(0);
                            holder.firstLetterPlaceHolderTextView.setText(String.valueOf(firstLetter));
                        }
                    }
                });

        // Clears the listener left by the previous row before any setChecked below, so binding
        // never sends a status update.
        holder.itemSwitch.setOnCheckedChangeListener(null);

        holder.mainFrameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.e("LongClickWorking", "LongClickWorking");

                // Builds an edit, delete and cancel options dialog for this row; it cannot be
                // dismissed by back or outside touch, only by its cancel choice or a successful
                // delete.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Inflated from the context itself, which is HomeActivity in the Items tab and
                // SearchItemsActivity in search.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_delete_options_layout, null);
                builder.setView(dialogView);
                builder.setCancelable(false);

                TextView editView = dialogView.findViewById(R.id.editTextView);
                TextView deleteView = dialogView.findViewById(R.id.deleteTextView);
                TextView cancelView = dialogView.findViewById(R.id.cancelTextView);


                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String item_id = itemsPojo.getItem_id();
                        // getInstance returns a shared ItemsFragment, so the editor is opened by
                        // that fragment whichever screen this adapter is on.
                        ItemsFragment.getInstance().editItemIntent(item_id, tab_category_title);
                    }
                });

                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the confirmation on top of the options dialog; the options dialog
                        // stays open until the delete succeeds.
                        deleteItemAlertDialog(itemsPojo.getItem_id(), position);
                    }
                });

                // Stored in the field rather than a local, so the cancel listener below and
                // deleteItem both reach this dialog.
                dialog = builder.create();
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning false leaves the long click unconsumed, so other handlers for it may
                // still run.
                return false;
            }
        });

        holder.editRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mainSwipeLayout.close(true);
                String item_id = itemsPojo.getItem_id();
                // Opens the same editor as the long-press option, after closing the swipe menu.
                ItemsFragment.getInstance().editItemIntent(item_id, tab_category_title);
            }
        });

        holder.deleteRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mainSwipeLayout.close(true);
                deleteItemAlertDialog(itemsPojo.getItem_id(), position);
            }
        });


        //itemSwitch Code Start
        holder.itemSwitch.setOnCheckedChangeListener(null);
        // Status "1" is active; any other value shows the switch off.
        if (itemsPojo.getItem_active_status().equalsIgnoreCase("1")) {
            holder.itemSwitch.setChecked(true);
        } else {
            holder.itemSwitch.setChecked(false);
        }

        holder.itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The status goes out right away. The list entry changes only on a Success reply,
                // so a failed call leaves the model at its old value until the next bind resets
                // the switch (an error binds the rows again at once).
                if (isChecked) {
                    Log.e("service working", " service working 1");


                    // The id is read from the list at the bind-time position, not from the
                    // itemsPojo captured above.
                    String item_id = itemsPojoList.get(position).getItem_id();
                    updateItemStatusService("1", item_id, position);
                } else {
                    Log.e("service working", " service working 0");

                    String item_id = itemsPojoList.get(position).getItem_id();
                    updateItemStatusService("0", item_id, position);
                }
            }
        });

    }

    /**
     * The last options dialog opened by a long press, or null before the first one; deleteItem
     * dismisses it after a successful delete.
     */
    AlertDialog dialog;

    /**
     * Asks for confirmation before deleting; only the yes button calls deleteItem.
     */
    private void deleteItemAlertDialog(String item_id, int position) {

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        dialogbuilder.setView(dialogView);

        // This local dialog is the confirmation, and it shadows the field; the buttons below close
        // only the confirmation, not the long-press dialog.
        AlertDialog dialog = dialogbuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView descriptionTextView = dialogView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setText("Do you want to delete?");


        Button yesButton = dialogView.findViewById(R.id.yesButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The JSONException can only come from building the request body; it is printed
                // and no request is sent.
                try {
                    deleteItem(item_id, position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
     * Deletes by sending {"item_deleted_status":"true"} to the item's delete URL. On Success the
     * row leaves this list (search has nothing else that reloads it), the Items tab's list is
     * reloaded from the server, and the last long-press dialog is closed if one exists. The
     * spinner is hidden on both the response and the error paths.
     */
    private void deleteItem(String item_id, int position) throws JSONException {
        // Shown before the request is built, so it is visible for the whole round trip.
        progressDialog.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        // The item_deleted_status value is sent as the string "true", not a JSON boolean.
        jsonObject.put("item_deleted_status", "true");
        String jsonString = jsonObject.toString();

        VolleyListener volleyListener = new VolleyListener() {
            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);
                org.json.JSONObject responseObject = new org.json.JSONObject(response);
                String statusText = responseObject.getString("status_text");
                if (statusText.equalsIgnoreCase("Success")) {
                    // The row is removed by the position captured at bind time, and then every row
                    // is bound again.
                    itemsPojoList.remove(position);
                    notifyDataSetChanged();
                    ItemsFragment.getInstance().getItemListService(tab_category_title);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // The server's message is shown whether or not the delete succeeded.
                Toast.makeText(context, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String result) {
                // A failed request only hides the spinner; no message is shown and the list is
                // unchanged.
                progressDialog.setVisibility(View.GONE);
            }
        };

        // A DELETE that carries the JSON body, sent to the delete URL with the item id appended.
        ServiceHandler.SendJsonApiCalling(context, Request.Method.DELETE, ApiConstant.DELETE_ITEM + item_id, jsonString, volleyListener);


    }

    /**
     * Sends the new active status for one item. The entry at the bind-time position is updated
     * only when status_text is Success. The server message is toasted either way; on an error the
     * rows are bound again from the unchanged entries, so the switch goes back, and a toast says so.
     */
    private void updateItemStatusService(String status, String item_id, int position) {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as form parameters with the single key "item_active_status", holding "1" or "0".
        params.put("item_active_status", status);
        VolleyListener volleyListener = new VolleyListener() {
            @Override
            public void onResponse(String response) throws org.json.JSONException {
                org.json.JSONObject responseObject = new org.json.JSONObject(response);
                // getString throws JSONException when a key is missing, and onResponse passes it
                // on to its caller.
                String statusText = responseObject.getString("status_text");
                if (statusText.equalsIgnoreCase("Success")) {
                    itemsPojoList.get(position).setItem_active_status(status);
                }
                Toast.makeText(context, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String result) {
                notifyDataSetChanged();
                Toast.makeText(context, context.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        };
        // A PUT to the item status URL with the item id appended.
        ServiceHandler.ApiCalling(context, Request.Method.PUT, ApiConstant.UPDATE_ITEMS_STATUS + item_id, params, volleyListener);

    }


    @Override
    public int getItemCount() {
        // The count follows the list, so it drops by one after each successful delete.
        return itemsPojoList.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Switch itemSwitch;
        ImageView foodImageView;
        SwipeRevealLayout mainSwipeLayout;
        RelativeLayout deleteRelativeLayout;
        RelativeLayout editRelativeLayout;

        FrameLayout mainFrameLayout;
        TextView priceTextView;
        TextView firstLetterPlaceHolderTextView;
        TextView itemNameTextView;
        TextView quantityTextView;

        /**
         * The letter placeholder; it is shown only when the image fails to load and the image view
         * has no drawable.
         */
        RelativeLayout imageRelativeLayout;
        RelativeLayout mainImageRelative;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mainFrameLayout = itemView.findViewById(R.id.mainFrameLayout);
            quantityTextView = itemView.findViewById(R.id.quantityTextView);
            deleteRelativeLayout = itemView.findViewById(R.id.deleteRelativeLayout);
            editRelativeLayout = itemView.findViewById(R.id.editRelativeLayout);
            mainSwipeLayout = itemView.findViewById(R.id.mainSwipeLayout);
            itemSwitch = itemView.findViewById(R.id.itemSwitch);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            foodImageView = itemView.findViewById(R.id.foodImageView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            firstLetterPlaceHolderTextView = itemView.findViewById(R.id.firstLetterPlaceHolderTextView);
            imageRelativeLayout = itemView.findViewById(R.id.imageRelativeLayout);

        }
    }
}
