/*
 * Feeds a ViewPager one OrderTabViewPagerFragment per entry in popupTitles, so the title list sets
 * both how many order tabs there are and their labels.
 */
package com.solmenia.storemanager.Adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solmenia.storemanager.Fragments.OrderTabViewPagerFragment;

import java.util.List;

public class OrderTabsAdapter extends FragmentStatePagerAdapter {
    List<String> popupTitles;

    public OrderTabsAdapter(@NonNull FragmentManager fm, List<String> popupTitles) {
        super(fm);
        this.popupTitles = popupTitles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Pages that were destroyed are asked for again, so the fragment depends only on its
        // position.
        return OrderTabViewPagerFragment.getInstance(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return popupTitles.get(position);
    }

    @Override
    public int getCount() {
        return popupTitles.size();
    }
}
