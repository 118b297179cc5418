/*
 * Adapter for the outer list of item sub-categories. Each row shows the category title with its
 * item count and holds a nested RecyclerView whose SubItemsAdapter lists that category's items.
 * The tab title and spinner given to the constructor are passed on to every nested adapter.
 * Tapping a row's add area calls ItemsFragment.getInstance().addNewItemIntent with the row's
 * category id and title plus the tab title.
 */
package com.solmenia.storemanager.Fragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.Adapters.SubItemsAdapter;
import com.solmenia.storemanager.Fragments.HomePageFragments.ItemsFragment;
import com.solmenia.storemanager.ProfileActivities.ItemSubCategoryPojo;
import com.solmenia.storemanager.R;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {

    List<ItemSubCategoryPojo> itemSubCategoryPojoList;
    Context context;
    String tab_category_title;
    CamomileSpinner progressDialog;

    public ItemsAdapter(Context context, List<ItemSubCategoryPojo> itemSubCategoryPojoList,
                        String tab_category_title, CamomileSpinner progressDialog) {
        this.progressDialog = progressDialog;
        this.itemSubCategoryPojoList = itemSubCategoryPojoList;
        this.context = context;
        this.tab_category_title = tab_category_title;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_items_layout,
                viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ItemSubCategoryPojo items = itemSubCategoryPojoList.get(position);
        // The count is kept as a string so it can be compared with "1" below; for example, three
        // items give "3".
        final String itemsCount = String.valueOf(items.getItemsPojoList().size());

        // Only the last row's nested list gets a 130 px bottom margin, so it can scroll clear of
        // anything at the bottom of the screen. A reused holder's margin is cleared for the others.
        if (position == itemSubCategoryPojoList.size()-1)
        {
            Log.e("Giving margin","Giving margin");
            Log.e("Giving margin",itemSubCategoryPojoList.get(position).getCategory_title());

            // The cast throws ClassCastException if the nested list's layout params do not extend
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    holder.subItemsRecyclerView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 130);
            holder.subItemsRecyclerView.setLayoutParams(layoutParams);
        }
        else
        {
            ((ViewGroup.MarginLayoutParams) holder.subItemsRecyclerView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // Example: one item gives "Shirts (1 item)", while 0 or 2 give "Shirts (0 items)" or
        // "Shirts (2 items)".
        if (itemsCount.equalsIgnoreCase("1"))
        {
            holder.itemsTitleTextView.setText(items.getCategory_title() + " (" + itemsCount + " item)");
        }
        else {
            holder.itemsTitleTextView.setText(items.getCategory_title() + " (" + itemsCount + " items)");
        }



        // A new layout manager and adapter are made on each bind, so a recycled holder shows the
        // current category and not the one it held before.
        holder.subItemsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        SubItemsAdapter subItemsAdapter = new SubItemsAdapter(context, items.getItemsPojoList(),
                tab_category_title, progressDialog);
        // With nested scrolling off, the inner list does not scroll by itself and moves with the
        // outer list.
        holder.subItemsRecyclerView.setNestedScrollingEnabled(false);
        holder.subItemsRecyclerView.setAdapter(subItemsAdapter);

        // The listener captures this bind's items and replaces any listener left from an earlier
        // bind of the same holder.
        holder.addRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String category_id = items.getCategory_id();
                String category_title = items.getCategory_title();

                // Relies on ItemsFragment's static instance being available at the moment of the
                // tap.
                ItemsFragment.getInstance().addNewItemIntent(category_id, category_title, tab_category_title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemSubCategoryPojoList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemsTitleTextView;
        RecyclerView subItemsRecyclerView;
        RelativeLayout addRelativeLayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            addRelativeLayout = itemView.findViewById(R.id.addRelativeLayout);
            itemsTitleTextView = itemView.findViewById(R.id.itemsTitleTextView);
            subItemsRecyclerView = itemView.findViewById(R.id.subItemsRecyclerView);

        }
    }
}
