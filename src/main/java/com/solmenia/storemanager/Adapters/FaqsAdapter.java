/*
 * Shows FAQ questions in a list, opens an answer screen when a row is tapped, and narrows the list
 * to FAQs carrying a chosen header type. The adapter keeps two lists: items is what is drawn and
 * counted, and filterItems is the full set taken at construction. getFilter's worker step reads
 * only filterItems and hands back a new list, which publishResults then installs as items before
 * refreshing the view. An empty query gives back the full set, so clearing the query undoes any
 * earlier filtering.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.Modals.HelpPojo;
import com.solmenia.storemanager.ProfileActivities.FaqAnswersActivity;
import com.solmenia.storemanager.R;

import java.util.ArrayList;
import java.util.List;

public class FaqsAdapter extends RecyclerView.Adapter<FaqsAdapter.ViewHolder> implements Filterable {

    Context context;
    List<HelpPojo> items;
    /**
     * The full set that every filter pass starts from; it is only assigned in the constructor, so
     * each query is matched against all FAQs, not against the last result.
     */
    List<HelpPojo> filterItems;

    public FaqsAdapter(Context context, List<HelpPojo> items) {
        this.context = context;
        this.items = items;
        // Both fields start out as the same list object; later filtering replaces only items, so
        // filterItems keeps the original.
        filterItems = items;
    }

    @NonNull
    @Override
    public FaqsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_and_faq_row, parent,
                false);
        return new FaqsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions here index the list as currently shown, which may be a filtered subset.
        holder.textView.setText(items.get(position).getQuestion());
        holder.mainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String question = items.get(position).getQuestion();
                String answer = items.get(position).getAnswer();
                String id = items.get(position).getId();
                String like = items.get(position).getLike();
                String dislike = items.get(position).getDislike();

                // The tapped FAQ's five values travel as string extras, so the opened screen must
                // read them under these same key names.
                Intent intent = new Intent(context, FaqAnswersActivity.class);
                intent.putExtra("question", question);
                intent.putExtra("answer", answer);
                intent.putExtra("id", id);
                intent.putExtra("like", like);
                intent.putExtra("dislike", dislike);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Because the count follows items, after filtering only the matching FAQs are laid out.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this step off the main thread, so it only reads filterItems and
                // builds a fresh list.
                String charString = constraint.toString();
                List<HelpPojo> result;
                if (charString.isEmpty()) {
                    // An empty query returns the full set itself rather than a copy.
                    result = filterItems;
                } else {
                    List<HelpPojo> filteredList = new ArrayList<>();
                    for (HelpPojo item : filterItems) {
                        // A match is exact apart from case, not a substring. An FAQ with several
                        // matching headers is added once.
                        for (int i = 0; i < item.getHeaderPojos().size(); i++) {
                            String headerType = item.getHeaderPojos().get(i).getType();
                            // For example, the query "Orders" matches a header type of "ORDERS",
                            // but "Order" does not.
                            if (headerType.toLowerCase().equalsIgnoreCase(charString.toLowerCase())){
                                Log.e("matchedFaq", String.valueOf(item));
                                filteredList.add(item);
                                break;
                            }
                        }
                    }
                    // items is left alone off the main thread; publishResults swaps the result in.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Swaps in and refreshes, an empty result included.
                items = (List<HelpPojo>) results.values;
                // All rows are rebound, since no per-row change information is kept.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's question text and the clickable container that opens the answer screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        RelativeLayout mainRelativeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            mainRelativeLayout = itemView.findViewById(R.id.mainRelativeLayout);
        }
    }
}
