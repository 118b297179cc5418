/*
 * Connects ManageCategoriesActivity's view fields to the views in its layout, and later
 * disconnects them. Building the binding fills every field by looking its id up under a root view.
 * unbind() nulls the same fields. The stored target is the only state: it is set in the
 * constructor and cleared by the first unbind(), and that first call is the only one that
 * succeeds.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmenia.storemanager.R;

public class ManageCategoriesActivity_ViewBinding implements Unbinder {
  private ManageCategoriesActivity target;

  /**
   * Searches from the activity window's decor view, so the activity's content must already be set
   * before this runs.
   */
  @UiThread
  public ManageCategoriesActivity_ViewBinding(ManageCategoriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageCategoriesActivity_ViewBinding(ManageCategoriesActivity target, View source) {
    // Kept so that unbind() knows which activity's fields to reset.
    this.target = target;

    // Each required lookup throws if its id is missing under source or the view has another class;
    // the quoted field name goes into that error message.
    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.itemsTextView = Utils.findRequiredViewAsType(source, R.id.itemsTextView, "field 'itemsTextView'", TextView.class);
    target.searchMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchMainRelativeLayout, "field 'searchMainRelativeLayout'", RelativeLayout.class);
    // The only lookup typed as EditText; the layout's searchEditText must be an EditText or a
    // subclass of it.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.searchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchRelativeLayout, "field 'searchRelativeLayout'", RelativeLayout.class);
    target.searchOrderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchOrderRelativeLayout, "field 'searchOrderRelativeLayout'", RelativeLayout.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.tabsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.tabsRelativeLayout, "field 'tabsRelativeLayout'", RelativeLayout.class);
    target.placeholderRelative = Utils.findRequiredViewAsType(source, R.id.placeholderRelative, "field 'placeholderRelative'", RelativeLayout.class);
    target.textViewplaceholder = Utils.findRequiredViewAsType(source, R.id.textViewplaceholder, "field 'textViewplaceholder'", TextView.class);
    target.noDataRelativeLayout = Utils.findRequiredViewAsType(source, R.id.noDataRelativeLayout, "field 'noDataRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCategoriesActivity target = this.target;
    // Guards against a second unbind(): once target has been cleared, calling again throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that this binding no longer keeps the activity reachable.
    this.target = null;

    // After these assignments the activity's view fields are null, so any later access to them in
    // the activity sees null.
    target.backRelativeLayout = null;
    target.itemsTextView = null;
    target.searchMainRelativeLayout = null;
    target.searchEditText = null;
    target.searchRelativeLayout = null;
    target.searchOrderRelativeLayout = null;
    target.headerRelativeLayout = null;
    target.tabsRelativeLayout = null;
    target.placeholderRelative = null;
    target.textViewplaceholder = null;
    target.noDataRelativeLayout = null;
  }
}
