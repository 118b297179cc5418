/*
 * Backs a swipeable tab pager whose tab count and titles come from the list passed in. The list is
 * kept by reference, not copied, so changing it changes the count. Each page is a
 * CategoryItemFragment made from its position alone.
 */
package com.solmenia.storemanager.ProfileActivities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solmenia.storemanager.Fragments.CategoryItemFragment;

import java.util.List;

public class CategoryTabsAdapter extends FragmentStatePagerAdapter {

    List<String> popupTitles;

    public CategoryTabsAdapter(FragmentManager fm, List<String> popupTitles) {
        super(fm);
        this.popupTitles = popupTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryItemFragment.getInstance(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // Positions come from the pager in the range 0 to getCount() - 1, so the list must keep
        // that size while the pager is showing.
        return popupTitles.get(position);
    }

    @Override
    public int getCount() {
        return popupTitles.size();
    }
}
