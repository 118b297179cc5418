/*
 * Shows a vertical list of help entries filtered by a tab name. getInstance stores a position and
 * tab name in the arguments, and onCreateView reads them back, looks up the views, then builds the
 * list in setAdapter. Entries come from the help list held by GlobalAccessActivity, which is the
 * application context cast to that type. The tab "all", in any letter case, takes every entry; any
 * other tab keeps only entries whose type matches the tab name, ignoring case. An empty result
 * shows the no-data view instead of filling the RecyclerView.
 */
package com.solmenia.storemanager.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solmenia.storemanager.Adapters.FaqsAdapter;
import com.solmenia.storemanager.GlobalClasses.GlobalAccessActivity;
import com.solmenia.storemanager.Modals.HelpPojo;
import com.solmenia.storemanager.R;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView helpAndFaqRecyclerView;
    FaqsAdapter faqAdapter;
    private GlobalAccessActivity globalAccessActivity;
    private int position;
    String tab_name;
    RelativeLayout noDataCardView;
    @BindView(R.id.noConnectionCardView)
    RelativeLayout noConnectionCardView;
    View fragmentView;
    private String mParam1;
    private String mParam2;

    public FaqFragment() {
        // Required empty public constructor
    }

    /**
     * Packs position and tab_name under the keys "position" and "tab_name"; onCreateView reads
     * those same keys, so they must stay in step.
     */
    public static Fragment getInstance(int position, String tab_name)
    {
        Fragment faqFragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tab_name",tab_name);
        faqFragment.setArguments(args);
        return faqFragment;
    }

            @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_faq, container, false);

        // The cast only succeeds if the app's Application object is a GlobalAccessActivity, which
        // holds the shared help list.
        globalAccessActivity = (GlobalAccessActivity) getActivity().getApplicationContext();
        // Falls back to -1 when the argument is absent.
        position = getArguments().getInt("position", -1);
        tab_name = getArguments().getString("tab_name");
        // initViews must run first, because setAdapter uses noDataCardView and
        // helpAndFaqRecyclerView, which are null until looked up.
        initViews();
        setAdapter();
        return fragmentView;
    }

    private void setAdapter()
    {
        List<HelpPojo> helpPojoArrayList = new ArrayList<>();

        // tab_name must be non-null or equalsIgnoreCase throws; "all" in any case copies the whole
        // global list unfiltered.
        if (tab_name.equalsIgnoreCase("all"))
        {
            helpPojoArrayList.addAll(globalAccessActivity.getHelpPojoArrayList());
        }
        else {
            // Example: tab_name "Orders" keeps entries whose getType() is "orders" or "ORDERS", in
            // their original order.
            for (int i=0;i<globalAccessActivity.getHelpPojoArrayList().size();i++)
            {
                if (tab_name.equalsIgnoreCase(globalAccessActivity.getHelpPojoArrayList().get(i).getType()))
                {
                    helpPojoArrayList.add(globalAccessActivity.getHelpPojoArrayList().get(i));
                }
            }
        }
        // With no matches, the RecyclerView gets no layout manager or adapter, and only the
        // no-data view is visible.
        if (helpPojoArrayList.size() == 0){
            noDataCardView.setVisibility(View.VISIBLE);
        } else {
            noDataCardView.setVisibility(View.GONE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false);
            helpAndFaqRecyclerView.setLayoutManager(layoutManager);
            // Keeps up to 100 off-screen rows built, so scrolling back to them does not rebind.
            helpAndFaqRecyclerView.setItemViewCacheSize(100);
            helpAndFaqRecyclerView.setDrawingCacheEnabled(true);
            helpAndFaqRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The adapter gets the list built here, so later additions to or removals from the
            // global list do not change the rows shown.
            faqAdapter = new FaqsAdapter(getActivity(), helpPojoArrayList);
            helpAndFaqRecyclerView.setAdapter(faqAdapter);
        }
    }

    private void initViews()
    {
        noDataCardView = fragmentView.findViewById(R.id.noDataCardView);
        helpAndFaqRecyclerView = fragmentView.findViewById(R.id.helpAndFaqRecyclerView);

    }

}
