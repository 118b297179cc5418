/*
 * Builds one FaqFragment page per HeaderPojo. The header's title becomes the tab label, and its
 * position and type go to FaqFragment.getInstance.
 */
package com.solmenia.storemanager.ProfileActivities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solmenia.storemanager.Fragments.FaqFragment;
import com.solmenia.storemanager.Modals.HeaderPojo;

import java.util.List;

public class FaqTabAdapter extends FragmentStatePagerAdapter {


    /**
     * Held by reference, so the page count and titles follow whatever this list contains. Changing
     * it without notifying the adapter breaks the pager's view of its pages.
     */
    private List<HeaderPojo> popupTitles ;

    public FaqTabAdapter(FragmentManager fm,List<HeaderPojo> titles) {
        super(fm);
        this.popupTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter can destroy pages and ask for them again as the user swipes,
        // so a fresh fragment may be requested for the same position.
        return FaqFragment.getInstance(position,popupTitles.get(position).getType());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return popupTitles.get(position).getTitle();

    }

    @Override
    public int getCount() {
        return popupTitles.size();
    }
}
