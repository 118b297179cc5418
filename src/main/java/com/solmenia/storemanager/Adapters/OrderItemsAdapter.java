/*
 * Lists the line items of an order, one row each with an image, price, quantity, name, variant and
 * unit. The price is prefixed with a currency string taken from shared preferences, and the
 * divider under a row is hidden only on the last row.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.OrderItemsPojo;
import com.solmenia.storemanager.R;

import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.MyViewHolder> {

    Context context;
    List<OrderItemsPojo> orderItemsPojoList;
    String currency;
    /**
     * currency and sharedPreferences are overwritten on each bind rather than kept between calls.
     */
    SharedPreferences sharedPreferences;

    public OrderItemsAdapter(Context context, List<OrderItemsPojo> orderItemsPojoList) {
        this.context = context;
        this.orderItemsPojoList = orderItemsPojoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_orders_item_list_layout,
                parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Read again at every bind, so a changed stored currency shows the next time rows are
        // bound; if none is stored the price is shown with no prefix.
        sharedPreferences = context.getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");

        OrderItemsPojo orderItemsPojo = orderItemsPojoList.get(position);

        // The image address is the items base URL plus the item's image name; the placeholder
        // shows until the image loads.
        Glide.with(context).load(ApiConstant.IMAGE_URL_ITEMS + orderItemsPojo.getItem_image())
                .placeholder(R.drawable.placeholder_items_new)
                .into(holder.itemImageView);

        // Plain string joining, not number formatting: currency "$" and price "12.50" display as
        // "$12.50".
        holder.itemTotalPriceTextView.setText(currency + orderItemsPojo.getItem_price());
        // A quantity of "2" displays as "2 X ", which leads into the item name.
        holder.quantityTextView.setText(orderItemsPojo.getItem_quantity() + " X ");
        holder.itemNameTextView.setText(orderItemsPojo.getItem_title());
        holder.variantNameTextView.setText(orderItemsPojo.getVariant_title());
        holder.itemUnitTextView.setText(orderItemsPojo.getItem_unit());

        // For three items only position 2 hides its divider; the else branch is needed because a
        // recycled holder may still be hidden from an earlier last row.
        if (position == orderItemsPojoList.size() - 1) {
            holder.viewView.setVisibility(View.GONE);
        } else {
            holder.viewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return orderItemsPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView itemTotalPriceTextView, quantityTextView, itemNameTextView, itemUnitTextView, variantNameTextView;
        ImageView itemImageView;
        /**
         * The divider view whose visibility onBindViewHolder sets for each row.
         */
        View viewView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            viewView = itemView.findViewById(R.id.viewView);
            variantNameTextView = itemView.findViewById(R.id.variantNameTextView);
            itemUnitTextView = itemView.findViewById(R.id.itemUnitTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            quantityTextView = itemView.findViewById(R.id.quantityTextView);
            itemTotalPriceTextView = itemView.findViewById(R.id.itemTotalPriceTextView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
        }
    }
}
