/*
 * Shows a list of variants in a RecyclerView. Each row shows two values from its VariantDataPojo
 * and an edit icon. Tapping the icon passes that row's object, the JSONObject given to the
 * constructor and the row's we_title to the hosting AddEditItemsActivity, so the adapter works
 * only when its Context is that activity.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.Modals.VariantDataPojo;
import com.solmenia.storemanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.MyViewHolder> {

    /**
     * The same object is passed unchanged with every edit request; this adapter never reads or
     * changes it.
     */
    JSONObject jsonObject;
    List<VariantDataPojo> list;
    Context context;

    /**
     * context must be an AddEditItemsActivity because the click handler casts it. The list is held
     * by reference, so changes to it appear only after a notify call.
     */
    public VariantAdapter(Context context, List<VariantDataPojo> list, JSONObject jsonObject) {
        this.context = context;
        this.list = list;
        this.jsonObject = jsonObject;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_variant_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The click listener below captures this object, so it keeps pointing at the entry bound
        // here.
        VariantDataPojo variantDataPojo = list.get(position);

        holder.titleItemsTextView.setText(variantDataPojo.getFirst_value());
        holder.priceTextView.setText(variantDataPojo.getSecond_value());

        holder.editVariantImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads we_title through the captured position rather than the captured
                        // object; both name the same entry unless the list changed without a
                        // rebind.
                        String we_title = list.get(position).getWe_title();
                        try {
                            ((AddEditItemsActivity) context).editVariantBottomSheet(variantDataPojo, jsonObject, we_title);
                        } catch (JSONException e) {
                            // A JSONException from opening the edit sheet is only printed, and the
                            // tap has no further effect.
                            e.printStackTrace();
                        }

                    }
                }
        );

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView editVariantImageView;
        TextView titleItemsTextView, priceTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            editVariantImageView = itemView.findViewById(R.id.editVariantImageView);
            titleItemsTextView = itemView.findViewById(R.id.titleItemsTextView);
            priceTextView = itemView.findViewById(R.id.priceTextView);

        }
    }
}
