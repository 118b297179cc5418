/*
 * Lists customer reviews, one row each with the reviewer's name, the review text, a one-letter
 * avatar, the rating and the creation time. Every value is read from the ReviewModel at the bound
 * position and shown as it comes, with no formatting.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.Modals.ReviewModel;
import com.solmenia.storemanager.ProfileActivities.ReviewsActivity;
import com.solmenia.storemanager.R;

import java.util.ArrayList;


public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    ArrayList<ReviewModel> reviewList;
    Context context;
    /**
     * names and service_type are never assigned or read in this class.
     */
    ArrayList<String> names;
    ArrayList<String> service_type;


    /**
     * The constructor takes a ReviewsActivity rather than any Context, so only that screen can
     * build this adapter.
     */
    public ReviewAdapter(ReviewsActivity context, ArrayList<ReviewModel> reviewList) {
        this.context = context;
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_restaurant_review_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The name is read once for the avatar check; for "Ann" the avatar shows "A", and a null
        // or empty name leaves it blank instead of failing on charAt.
        String userName = reviewList.get(position).getUserName();

        holder.usernameTextView.setText(reviewList.get(position).getUserName());
        holder.reviewTextView.setText(reviewList.get(position).getReview());

        // Show the first letter of the user name as the avatar
        holder.userProfileTextView.setText(userName != null && !userName.isEmpty()
                ? String.valueOf(userName.charAt(0)) : "");
        // Rating and creation time go straight to setText, so any formatting must already be in
        // the model's values.
        holder.rateTextView.setText(reviewList.get(position).getRating());
        holder.reviewCreatedTextView.setText(reviewList.get(position).getCreatedAt());

    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    /**
     * Caches the five text views of one review row so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView reviewCreatedTextView, reviewTextView, usernameTextView, userProfileTextView, rateTextView;


        public MyViewHolder(View itemView) {
            super(itemView);
            rateTextView = itemView.findViewById(R.id.rateTextView);
            reviewCreatedTextView = itemView.findViewById(R.id.reviewCreatedTextView);
            userProfileTextView = itemView.findViewById(R.id.userProfileTextView);
            usernameTextView = itemView.findViewById(R.id.usernameTextView);
            reviewTextView = itemView.findViewById(R.id.reviewTextView);
        }
    }
}
