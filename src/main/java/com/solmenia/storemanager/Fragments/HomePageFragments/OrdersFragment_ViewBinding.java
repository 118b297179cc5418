/*
 * Connects OrdersFragment's annotated view fields to the views in its inflated layout, and
 * disconnects them later. The constructor looks up each id in the source view and assigns the view
 * to the matching field on the target. unbind sets those same fields to null and drops the target
 * reference. OrdersFragment obtains one of these through ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView, so each binding serves one view lifetime.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.NonSwipeableViewPager;

public class OrdersFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Null marks a binding that is already cleared.
   */
  private OrdersFragment target;

  /**
   * Must run on the main thread, since it reads the view hierarchy.
   */
  @UiThread
  public OrdersFragment_ViewBinding(OrdersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error. A layout that lacks one of these ids
    // therefore fails when the fragment's view is created.
    target.storeNameTextView = Utils.findRequiredViewAsType(source, R.id.storeNameTextView, "field 'storeNameTextView'", TextView.class);
    target.dateSelectTextView = Utils.findRequiredViewAsType(source, R.id.dateSelectTextView, "field 'dateSelectTextView'", TextView.class);
    target.searchIconImageView = Utils.findRequiredViewAsType(source, R.id.searchIconImageView, "field 'searchIconImageView'", ImageView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.searchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchRelativeLayout, "field 'searchRelativeLayout'", RelativeLayout.class);
    target.searchOrderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searchOrderRelativeLayout, "field 'searchOrderRelativeLayout'", RelativeLayout.class);
    target.allTextView = Utils.findRequiredViewAsType(source, R.id.allTextView, "field 'allTextView'", TextView.class);
    // Fields declared as plain View use findRequiredView, which checks only that the id is
    // present, since any view fits.
    target.allView = Utils.findRequiredView(source, R.id.allView, "field 'allView'");
    target.allLinearLayout = Utils.findRequiredViewAsType(source, R.id.allLinearLayout, "field 'allLinearLayout'", LinearLayout.class);
    target.inProgressTextview = Utils.findRequiredViewAsType(source, R.id.inProgressTextview, "field 'inProgressTextview'", TextView.class);
    target.inProgressView = Utils.findRequiredView(source, R.id.inProgressView, "field 'inProgressView'");
    target.inProgressLinearLayout = Utils.findRequiredViewAsType(source, R.id.inProgressLinearLayout, "field 'inProgressLinearLayout'", LinearLayout.class);
    target.pendingTextView = Utils.findRequiredViewAsType(source, R.id.pendingTextView, "field 'pendingTextView'", TextView.class);
    target.pendingView = Utils.findRequiredView(source, R.id.pendingView, "field 'pendingView'");
    target.pendingLinearLayout = Utils.findRequiredViewAsType(source, R.id.pendingLinearLayout, "field 'pendingLinearLayout'", LinearLayout.class);
    target.completedTextView = Utils.findRequiredViewAsType(source, R.id.completedTextView, "field 'completedTextView'", TextView.class);
    target.completedView = Utils.findRequiredView(source, R.id.completedView, "field 'completedView'");
    target.completedLinearLayout = Utils.findRequiredViewAsType(source, R.id.completedLinearLayout, "field 'completedLinearLayout'", LinearLayout.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.viewsPager = Utils.findRequiredViewAsType(source, R.id.viewsPager, "field 'viewsPager'", NonSwipeableViewPager.class);
    target.totalOrdersTextView = Utils.findRequiredViewAsType(source, R.id.totalOrdersTextView, "field 'totalOrdersTextView'", TextView.class);
    target.placeholderRelative = Utils.findRequiredViewAsType(source, R.id.placeholderRelative, "field 'placeholderRelative'", RelativeLayout.class);
  }

  /**
   * An override must still call this method so the fields get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrdersFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the fragment no longer refers to the old
    // views after onDestroyView. Other fields of OrdersFragment are not touched.
    target.storeNameTextView = null;
    target.dateSelectTextView = null;
    target.searchIconImageView = null;
    target.searchEditText = null;
    target.searchRelativeLayout = null;
    target.searchOrderRelativeLayout = null;
    target.allTextView = null;
    target.allView = null;
    target.allLinearLayout = null;
    target.inProgressTextview = null;
    target.inProgressView = null;
    target.inProgressLinearLayout = null;
    target.pendingTextView = null;
    target.pendingView = null;
    target.pendingLinearLayout = null;
    target.completedTextView = null;
    target.completedView = null;
    target.completedLinearLayout = null;
    target.headerRelativeLayout = null;
    target.viewsPager = null;
    target.totalOrdersTextView = null;
    target.placeholderRelative = null;
  }
}
