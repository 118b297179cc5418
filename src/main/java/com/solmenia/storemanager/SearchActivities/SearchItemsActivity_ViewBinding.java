/*
 * Fills SearchItemsActivity's nine annotated view fields from a view tree and later clears them.
 * The one-argument constructor uses the activity's window decor view as the source. The
 * two-argument one looks up each id and casts it to the field's type through
 * Utils.findRequiredViewAsType. unbind drops the target and nulls every field, and it can run once
 * per binding.
 */
package com.solmenia.storemanager.SearchActivities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

public class SearchItemsActivity_ViewBinding implements Unbinder
{
    private SearchItemsActivity target;

    @UiThread
    public SearchItemsActivity_ViewBinding(SearchItemsActivity target) {
        // Uses the window decor view, so setContentView must already have run when this binding is
        // made.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchItemsActivity_ViewBinding(SearchItemsActivity target, View source) {
        this.target = target;

        target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
        target.itemsTextView = Utils.findRequiredViewAsType(source, R.id.itemsTextView, "field 'itemsTextView'", TextView.class);
        target.addNewItemsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.addNewItemsRelativeLayout, "field 'addNewItemsRelativeLayout'", RelativeLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        target.searchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchRelativeLayout, "field 'searchRelativeLayout'", RelativeLayout.class);
        target.searchOrderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchOrderRelativeLayout, "field 'searchOrderRelativeLayout'", RelativeLayout.class);
        target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
        target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
        // The progressDialog field is bound to the id progressBar.
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchItemsActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call trips the guard above.
        this.target = null;

        target.backRelativeLayout = null;
        target.itemsTextView = null;
        target.addNewItemsRelativeLayout = null;
        target.searchEditText = null;
        target.searchRelativeLayout = null;
        target.searchOrderRelativeLayout = null;
        target.headerRelativeLayout = null;
        target.searchRecyclerView = null;
        target.progressDialog = null;
    }
}
