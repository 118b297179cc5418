/*
 * Shows each category as a titled group with its sub-category count and a nested list of its
 * sub-categories, drawn by SubCategoryAdapter. Each group has an add button that opens the
 * fragment's bottom sheet for a new sub-category under that category's id. The button is hidden
 * while the static AddEditItemsActivity.addItem flag is set.
 */
package com.solmenia.storemanager.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.Adapters.SubCategoryAdapter;
import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.ProfileActivities.ItemsCategoryPojo;
import com.solmenia.storemanager.R;

import java.util.List;

public class CategorySubItemAdapter extends RecyclerView.Adapter<CategorySubItemAdapter.MyViewHolder> {

    List<ItemsCategoryPojo> itemsCategoryPojoList;
    Context context;
    /**
     * Passed to every nested SubCategoryAdapter, and also used here to open the add sheet.
     */
    CategoryItemFragment categoryItemFragment;

    public CategorySubItemAdapter(Context context, List<ItemsCategoryPojo> itemsCategoryPojoList, CategoryItemFragment categoryItemFragment) {
        this.itemsCategoryPojoList = itemsCategoryPojoList;
        this.context = context;
        this.categoryItemFragment = categoryItemFragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_items_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ItemsCategoryPojo itemsCategoryPojo = itemsCategoryPojoList.get(position);

        // The count is the size of the nested list. A count of 1 gives "(1 Subcategory)", while 0
        // or 3 give the plural form.
        int count = itemsCategoryPojo.getItemSubCategoryPojoList().size();

        if (count == 1) {
            holder.itemsTitleTextView.setText(itemsCategoryPojo.getCategory_title() + " (" + count + " Subcategory)");
        } else {
            holder.itemsTitleTextView.setText(itemsCategoryPojo.getCategory_title() + " (" + count + " Subcategories)");

        }

        // A new layout manager and adapter are created on every bind, so the nested list always
        // shows this row's current sub-categories, at the cost of rebuilding them each time.
        holder.subItemsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(context, itemsCategoryPojo.getItemSubCategoryPojoList(), categoryItemFragment);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer one.
        holder.subItemsRecyclerView.setNestedScrollingEnabled(false);
        holder.subItemsRecyclerView.setAdapter(subCategoryAdapter);

        holder.addRelativeLayout.setVisibility(View.VISIBLE);

        holder.addRelativeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is read by the position captured at bind time and sent to the add
                        // sheet as the parent category.
                        String category_id = itemsCategoryPojoList.get(position).getCategory_id();
                        categoryItemFragment.addCategoryBottomSheet("sub_category", category_id);

                    }
                }
        );

        // This check decides the final visibility, overriding the VISIBLE set above. In picking
        // mode the add button is hidden, so no sub-category can be added while a category is being
        // chosen.
        if (AddEditItemsActivity.addItem) {
            holder.addRelativeLayout.setVisibility(View.GONE);
        } else {
            holder.addRelativeLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return itemsCategoryPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView subItemsRecyclerView;
        TextView itemsTitleTextView;
        RelativeLayout addRelativeLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            addRelativeLayout = itemView.findViewById(R.id.addRelativeLayout);
            itemsTitleTextView = itemView.findViewById(R.id.itemsTitleTextView);
            subItemsRecyclerView = itemView.findViewById(R.id.subItemsRecyclerView);


        }
    }
}
