/*
 * Shows a list of item images, each loaded with Glide from the image base URL plus that image's
 * path. A cross icon on each image opens a confirmation dialog, and only on confirmation is a
 * DELETE request sent for that image's id. Control runs from onBindViewHolder's click handler to
 * deleteImageDialogBox, then to deleteImageService, and finally to the hosting
 * AddEditItemsActivity, which reloads the item form by id. The CamomileSpinner passed in is shared
 * with the host; it is shown while the request is pending and hidden on response or error. The
 * context must be an AddEditItemsActivity, because the success path casts it to one.
 */
package com.solmenia.storemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.ImagePojo;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    Context context;
    List<ImagePojo> imageList;
    CamomileSpinner progressDialog;
    String list_position, item_id;

    /**
     * The list reference is stored as given, so the rows reflect whatever that list holds when the
     * adapter binds.
     */
    public ImageAdapter(Context context, List<ImagePojo> imageList, String list_position, String item_id, CamomileSpinner progressDialog) {
        this.context = context;
        this.imageList = imageList;
        this.list_position = list_position;
        this.item_id = item_id;
        this.progressDialog = progressDialog;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_task_images_adapter_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // For an image path such as "a.jpg" the URL is IMAGE_URL_ITEMS followed by "a.jpg"; the
        // placeholder drawable shows until the load completes.
        Glide.with(context)
                .load(ApiConstant.IMAGE_URL_ITEMS + imageList.get(position).getImage_path())
                .placeholder(R.drawable.placeholder_items_new)
                .into(holder.imageView);

        holder.crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item_id is the same for every row, while image_id and image_path come from the
                // row at the position captured when this holder was bound.
                deleteImageDialogBox(item_id, imageList.get(position).getImage_id(), imageList.get(position).getImage_path());
            }
        });
    }

    //confirmation dialog box to delete an image
    private void deleteImageDialogBox(String item_id, String image_id, String image) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the dialog window supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView description = view.findViewById(R.id.descriptionTextView);
        description.setText("Do you want to delete this image?");

        Button yesButton = view.findViewById(R.id.yesButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so only the spinner remains visible while the
                // request runs.
                dialog.dismiss();
                progressDialog.setVisibility(View.VISIBLE);
                deleteImageService(item_id, image_id, image);
            }
        });

        Button noButton = view.findViewById(R.id.noButton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void deleteImageService(final String item_id, String image_id, String image) {
        progressDialog.setVisibility(View.VISIBLE);
        // The request URL is DELETE_ITEM_IMAGE with the image id appended; the listener receives
        // either the response body or an error string.
        ServiceHandler.GetApiCalling(context, Request.Method.DELETE, ApiConstant.DELETE_ITEM_IMAGE + image_id, new VolleyListener() {
            @Override
            public void onError(String s) {
                // On error the spinner is hidden with no message, and the list is left as it was.
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String s) throws JSONException {
                // The spinner is hidden before parsing, so a malformed body that throws
                // JSONException still leaves it hidden.
                progressDialog.setVisibility(View.GONE);
                JSONObject object = new JSONObject(s);
                // status_text is compared case-insensitively; a missing key makes getString throw
                // JSONException out of onResponse.
                if (object.getString("status_text").equalsIgnoreCase("Success")) {
                    // reload the item form so the image list is refreshed
                    ((AddEditItemsActivity) context).editItemFormService(item_id);
                }
                // The server's message is shown whether or not the delete succeeded.
                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return imageList.size();
    }

    /**
     * Caches the two image views once per row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, crossImageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            crossImageView = itemView.findViewById(R.id.crossImageView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
