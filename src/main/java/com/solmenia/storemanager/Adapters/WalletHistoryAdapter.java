/*
 * Shows wallet point history in a RecyclerView, one row per UserWalletPojo with its date, points
 * and text. The row icon depends on the earn field: "0" picks the used-point icon and any other
 * value picks the added-point icon.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.UserWalletPojo;
import com.solmenia.storemanager.R;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.MyViewHolder> {

    Context context;
    ArrayList<UserWalletPojo> userWalletPojoArrayList;

    public WalletHistoryAdapter(Context context, ArrayList<UserWalletPojo> userWalletPojoArrayList) {
        this.context = context;
        // The list is kept by reference, so getItemCount always reports its current size.
        this.userWalletPojoArrayList = userWalletPojoArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_items_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // A Typeface is loaded from the asset path on every bind, and only the points text uses
        // it.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), ApiConstant.FONT_SEMIBOLD);
        holder.pointUsedTextView.setTypeface(typeface);
        UserWalletPojo userWalletPojo = userWalletPojoArrayList.get(position);
        holder.dateTextView.setText(userWalletPojo.getDate());
        holder.pointUsedTextView.setText(userWalletPojo.getPoints());
        holder.contentTextView.setText(userWalletPojo.getText());

        // The comparison ignores case. For example, earn "0" shows user_point_icon, while "1" or
        // "" shows added_point_icon.
        if (userWalletPojo.getEarn().equalsIgnoreCase("0")) {
            holder.typeImageView.setImageResource(R.drawable.user_point_icon);
        } else {
            holder.typeImageView.setImageResource(R.drawable.added_point_icon);
        }


    }

    @Override
    public int getItemCount() {
        return userWalletPojoArrayList.size();
    }

    /**
     * Holds the four row views, looked up once per inflated row and reused as RecyclerView rebinds
     * the row to other positions.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView typeImageView;
        TextView dateTextView, pointUsedTextView, contentTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            typeImageView = itemView.findViewById(R.id.typeImageView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            pointUsedTextView = itemView.findViewById(R.id.pointUsedTextView);
            contentTextView = itemView.findViewById(R.id.contentTextView);
        }
    }
}
