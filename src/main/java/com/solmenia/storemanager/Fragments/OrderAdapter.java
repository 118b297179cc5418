/*
 * Adapter for a list of orders. Each row shows the order id, a status button coloured by the
 * order's status colour, the amount followed by the stored currency, the item count and the date.
 * The currency and user id are read from shared preferences on every bind. Tapping a row hands its
 * UserOrderPojo to the owning OrderTabViewPagerFragment's singleOrderDetailsService. round is a
 * separate helper that rounds half-up to a given number of decimal places.
 */
package com.solmenia.storemanager.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.UserOrderPojo;
import com.solmenia.storemanager.R;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    Context context;
    OrderTabViewPagerFragment ordersFragment;
    List<UserOrderPojo> userOrderPojoList;
    SharedPreferences sharedPreferences;
    String user_id;
    String currency;

    /**
     * The fragment is kept so that row taps can call singleOrderDetailsService on it.
     */
    public OrderAdapter(Context context, OrderTabViewPagerFragment ordersFragment, List<UserOrderPojo> userOrderPojoList) {
        this.context = context;
        this.ordersFragment = ordersFragment;
        this.userOrderPojoList = userOrderPojoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_orders_item_layout,
                viewGroup, false);
        return new OrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Preferences are read on each bind, so a changed currency shows on the next bind; an
        // unset key yields an empty string.
        sharedPreferences = context.getSharedPreferences(ApiConstant.MY_PREFERENCES,
                Context.MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");
        user_id = sharedPreferences.getString("user_id", "");

        UserOrderPojo userOrderPojo = userOrderPojoList.get(position);
        // The status colour must be hex digits without '#', for example "4CAF50" becoming
        // "#4CAF50"; anything Color.parseColor rejects throws IllegalArgumentException.
        int statusColor = Color.parseColor("#"+ userOrderPojo.getOrder_status_color());

        holder.orderStatusButton.setBackgroundColor(statusColor);

        holder.orderStatusButton.setText(userOrderPojo.getOrder_status());
        holder.orderIdTextView.setText("#" + userOrderPojo.getOrder_id());
        String price = userOrderPojo.getOrder_amount();
        // The currency is appended after the raw amount with no formatting, so "250" and "$" give
        // "250$".
        holder.orderAmountTextView.setText(price + currency);



        // total_items is a string; "1" gives "1 Item", any other value N gives "N Items", and null
        // throws NullPointerException.
        if (userOrderPojo.getTotal_items().equalsIgnoreCase("1")){
            holder.totalItemsTextView.setText(userOrderPojo.getTotal_items() + " Item");
        } else {
            holder.totalItemsTextView.setText(userOrderPojo.getTotal_items() + " Items");
        }
        holder.orderTimeTextView.setText(userOrderPojo.getOrder_date());
        // Bold is applied on each bind, on top of the view's current typeface.
        holder.viewDetailsTextView.setTypeface(holder.viewDetailsTextView.getTypeface(), Typeface.BOLD);
        holder.orderIdTextView.setTypeface(holder.orderIdTextView.getTypeface(), Typeface.BOLD);

        // The listener captures this bind's userOrderPojo, and a rebind of the holder replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               userOrderPojoList.get(position).getOrder_id();
               ordersFragment.singleOrderDetailsService(userOrderPojo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userOrderPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderTimeTextView, totalItemsTextView, orderAmountTextView, viewDetailsTextView,
                orderIdTextView;
        LinearLayout viewDetailsLinearLayout;
        Button orderStatusButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            orderTimeTextView = itemView.findViewById(R.id.orderTimeTextView);
            totalItemsTextView = itemView.findViewById(R.id.totalItemsTextView);
            orderAmountTextView = itemView.findViewById(R.id.orderAmountTextView);
            orderStatusButton = itemView.findViewById(R.id.orderStatusButton);
            viewDetailsLinearLayout = itemView.findViewById(R.id.viewDetailsLinearLayout);
            viewDetailsTextView = itemView.findViewById(R.id.viewDetailsTextView);
            orderIdTextView = itemView.findViewById(R.id.orderIdTextView);
        }
    }

    /**
     * Going through Double.toString uses the double's shortest decimal form. For example,
     * round(2.675, 2) scales "2.675" to 2.68, whereas new BigDecimal(2.675) holds a value just
     * below that and would give 2.67.
     */
    public BigDecimal round(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP);
    }
}
