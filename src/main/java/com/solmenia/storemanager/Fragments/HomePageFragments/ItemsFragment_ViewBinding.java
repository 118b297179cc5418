/*
 * Connects each annotated view field of ItemsFragment to its view in the inflated layout, and
 * clears those fields again on unbind. The constructor looks up each view by id under source.
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * another type, so the layout ids and field types must agree. Each binding can be unbound only
 * once, and ItemsFragment calls unbind from onDestroy.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.NonSwipeableViewPager;

public class ItemsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call detects that and fails.
     */
    private ItemsFragment target;

    @UiThread
    public ItemsFragment_ViewBinding(ItemsFragment target, View source) {
        this.target = target;

        target.itemsTextView = Utils.findRequiredViewAsType(source, R.id.itemsTextView, "field 'itemsTextView'", TextView.class);
        target.searchMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchMainRelativeLayout, "field 'searchMainRelativeLayout'", RelativeLayout.class);
        target.refreshRelativeLayout = Utils.findRequiredViewAsType(source, R.id.refreshRelativeLayout, "field 'refreshRelativeLayout'", RelativeLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        target.searchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchRelativeLayout, "field 'searchRelativeLayout'", RelativeLayout.class);
        target.searchOrderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchOrderRelativeLayout, "field 'searchOrderRelativeLayout'", RelativeLayout.class);
        target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The only field typed as a plain View, so it is looked up without a type check.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
        target.tabsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.tabsRelativeLayout, "field 'tabsRelativeLayout'", RelativeLayout.class);
        target.addNewItemFloatingButton = Utils.findRequiredViewAsType(source, R.id.addNewItemFloatingButton, "field 'addNewItemFloatingButton'", FloatingActionButton.class);
        target.placeholderRelative = Utils.findRequiredViewAsType(source, R.id.placeholderRelative, "field 'placeholderRelative'", RelativeLayout.class);
        target.textViewplaceholder = Utils.findRequiredViewAsType(source, R.id.textViewplaceholder, "field 'textViewplaceholder'", TextView.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemsFragment target = this.target;
        // Calling unbind a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so every later unbind fails at the check above.
        this.target = null;

        target.itemsTextView = null;
        target.searchMainRelativeLayout = null;
        target.refreshRelativeLayout = null;
        target.searchEditText = null;
        target.searchRelativeLayout = null;
        target.searchOrderRelativeLayout = null;
        target.headerRelativeLayout = null;
        target.tabLayout = null;
        target.view = null;
        target.viewPager = null;
        target.tabsRelativeLayout = null;
        target.addNewItemFloatingButton = null;
        target.placeholderRelative = null;
        target.textViewplaceholder = null;
        target.progressDialog = null;
    }
}
