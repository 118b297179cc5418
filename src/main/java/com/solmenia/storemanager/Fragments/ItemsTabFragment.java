/*
 * Fragment for one items tab. getInstance stores the tab position, and onCreateView uses it to
 * index the category list shared through GlobalAccessActivity's getAllDataArrayList. It starts a
 * spinner and shows or hides the no-data view depending on whether that category's sub-category
 * list is empty. setAdapter then attaches an ItemsAdapter for those sub-categories, passing down
 * the category title and the spinner. No adapter is attached when the shared list is null or
 * empty, or when the category's sub-category list is null.
 */
package com.solmenia.storemanager.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.GlobalClasses.GlobalAccessActivity;
import com.solmenia.storemanager.ProfileActivities.ItemSubCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ItemsCategoryPojo;
import com.solmenia.storemanager.R;

import java.util.ArrayList;

public class ItemsTabFragment extends Fragment {
    RecyclerView itemsRecyclerView;
    ItemsAdapter itemsAdapter;
    ArrayList<ItemSubCategoryPojo> itemSubCategoryPojoList;

    int finalPosition;
    RelativeLayout noDataRelativeLayout;
    GlobalAccessActivity globalVariable;
    CamomileSpinner progressDialog;
    int position;
    /**
     * position indexes getAllDataArrayList, so it must be in range whenever that list is
     * non-empty, or get throws IndexOutOfBoundsException.
     */
    public static Fragment getInstance(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new ItemsTabFragment();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_items_tab, container, false);
        globalVariable = (GlobalAccessActivity) getActivity().getApplicationContext();
        // Without the argument this yields 0, while finalPosition below defaults to -1.
        position = getArguments().getInt("position");
        Log.e("Currentposition",String.valueOf(position));
        initView(v);

        // If the shared list is null or empty, or the sub-category list is null, the no-data view
        // keeps whatever visibility the layout gives it.
        if (globalVariable.getAllDataArrayList()!=null)
        {
            Log.e("dataListPosition",String.valueOf(position));
            if (!globalVariable.getAllDataArrayList().isEmpty())
            {
                Log.e("categoryPosition",String.valueOf(position));
                if (globalVariable.getAllDataArrayList().get(position).getItemSubCategoryPojoList()!=null)
                {
                    Log.e("subCategoryPosition",String.valueOf(position));
                    // For an empty sub-category list the no-data view shows; setAdapter still
                    // attaches an adapter, which has no rows.
                    if (globalVariable.getAllDataArrayList().get(position).getItemSubCategoryPojoList().isEmpty())
                    {
                        noDataRelativeLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        noDataRelativeLayout.setVisibility(View.GONE);
                    }
                }
            }

        }
        // Reads the same key as position, so the two values match whenever the argument is set.
        finalPosition = getArguments().getInt("position", -1);
        setAdapter(v);
        return v;
    }

    private void initView(View v)
    {
        noDataRelativeLayout = v.findViewById(R.id.noDataRelativeLayout);
        progressDialog = v.findViewById(R.id.progressBar);

        // The spinner is restyled with the loader colour and started at once; this same instance
        // goes to ItemsAdapter and on to each SubItemsAdapter.
        progressDialog.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        progressDialog.start();

    }
    private void setAdapter(View v)
    {
        itemsRecyclerView = v.findViewById(R.id.itemsRecyclerView);
        // The layout manager is set before the checks, so it is in place even when no adapter gets
        // attached.
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (globalVariable.getAllDataArrayList()!=null)
        {
            Log.e("dataListPosition",String.valueOf(position));
            if (!globalVariable.getAllDataArrayList().isEmpty())
            {
                Log.e("categoryPosition",String.valueOf(position));
                if (globalVariable.getAllDataArrayList().get(position).getItemSubCategoryPojoList()!=null)
                {
                    Log.e("subCategoryPosition",String.valueOf(position));
                    // The guards above index with position, while the adapter data is read with
                    // finalPosition; both are equal when the argument is present.
                    itemsAdapter = new ItemsAdapter(getActivity(),
                            globalVariable.getAllDataArrayList().get(finalPosition).getItemSubCategoryPojoList(),
                            globalVariable.getAllDataArrayList().get(finalPosition).getCategory_title(),
                            progressDialog);
                    itemsRecyclerView.setAdapter(itemsAdapter);
                }
            }

        }
    }
}
