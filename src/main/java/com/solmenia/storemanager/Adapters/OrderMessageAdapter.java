/*
 * Shows an order's message thread, drawing each message in one of two layouts depending on whether
 * its sender is the user saved in shared preferences. The saved user id is read once in the
 * constructor and compared against each message's user id during binding. Every row inflates both
 * layouts and shows just one of them.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.MessagePojo;
import com.solmenia.storemanager.R;

import java.util.List;

public class OrderMessageAdapter extends RecyclerView.Adapter<OrderMessageAdapter.MyViewHolder> {

    Context context;
    List<MessagePojo> messagePojoList;
    SharedPreferences sharedPreferences;
    /**
     * Captured at construction, so a change to the stored user id is not seen by an adapter that
     * already exists.
     */
    String user_id_shared;

    public OrderMessageAdapter(Context context, List<MessagePojo> messagePojoList) {
        this.context = context;
        this.messagePojoList = messagePojoList;
        sharedPreferences = context.getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        user_id_shared = sharedPreferences.getString("user_id", "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_orders_message_layout,
                parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MessagePojo messagePojo = messagePojoList.get(position);

        String user_id = messagePojo.getUser_id();
        String message = messagePojo.getMessage();
        String time = messagePojo.getTime();
        String user_name = messagePojo.getUser_name();

        // Ids are compared ignoring case, so "U12" matches "u12"; a match fills the sender layout
        // and anything else fills the user layout.
        if (user_id.equalsIgnoreCase(user_id_shared)) {
            // Both visibilities are set in each branch because holders are reused, and a row may
            // last have shown the other layout.
            holder.userMessageRelativeLayout.setVisibility(View.GONE);
            holder.senderMessageRelativeLayout.setVisibility(View.VISIBLE);

            holder.senderMessageTextView.setText(message);
            holder.senderMessageTimeTextView.setText(time);
            holder.senderNameTextView.setText(user_name);
        } else {
            holder.userMessageRelativeLayout.setVisibility(View.VISIBLE);
            holder.senderMessageRelativeLayout.setVisibility(View.GONE);

            holder.userMessageTextView.setText(message);
            holder.userMessageTimeTextView.setText(time);
            holder.userNameTextView.setText(user_name);

        }
    }

    @Override
    public int getItemCount() {
        return messagePojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The sender fields belong to the sender layout and the user fields to the other layout;
         * only the group shown for a row gets new text.
         */
        TextView senderNameTextView, senderMessageTextView, senderMessageTimeTextView,
                userMessageTextView, userNameTextView, userMessageTimeTextView;
        RelativeLayout userMessageRelativeLayout, senderMessageRelativeLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            userNameTextView = itemView.findViewById(R.id.userNameTextView);
            // The sender views are found under IDs whose names differ from the field names, so
            // renaming a layout ID means editing these lookups.
            senderNameTextView = itemView.findViewById(R.id.senderUserNameTextView);
            senderMessageTimeTextView = itemView.findViewById(R.id.sender_text_message_time);
            userMessageTimeTextView = itemView.findViewById(R.id.userMessageTimeTextView);
            senderMessageRelativeLayout = itemView.findViewById(R.id.senderMessageRelativeLayout);
            senderMessageTextView = itemView.findViewById(R.id.sender_text_message_body);
            userMessageTextView = itemView.findViewById(R.id.userMessageTextView);
            userMessageRelativeLayout = itemView.findViewById(R.id.userMessageRelativeLayout);
        }
    }
}
