/*
 * Connects HomeActivity's view fields to the views in its layout by id, and disconnects them
 * again. A constructor looks up every id under a root view and writes each match into the matching
 * field. unbind nulls those same fields and may be called only once.
 */
package com.solmenia.storemanager.HomeActivities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmenia.storemanager.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The window's decor view is the root of the whole window, so any id in the layout set with
    // setContentView is found. That layout must therefore be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field name is only used in that failure message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.orderSelectedImageView = Utils.findRequiredViewAsType(source, R.id.orderSelectedImageView, "field 'orderSelectedImageView'", ImageView.class);
    target.orderUnselectedImageView = Utils.findRequiredViewAsType(source, R.id.orderUnselectedImageView, "field 'orderUnselectedImageView'", ImageView.class);
    target.ordersRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ordersRelativeLayout, "field 'ordersRelativeLayout'", RelativeLayout.class);
    target.itemsSelectedImageView = Utils.findRequiredViewAsType(source, R.id.itemsSelectedImageView, "field 'itemsSelectedImageView'", ImageView.class);
    target.itemsUnselectedImageView = Utils.findRequiredViewAsType(source, R.id.itemsUnselectedImageView, "field 'itemsUnselectedImageView'", ImageView.class);
    target.itemsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.itemsRelativeLayout, "field 'itemsRelativeLayout'", RelativeLayout.class);
    target.profileSelectedImageView = Utils.findRequiredViewAsType(source, R.id.profileSelectedImageView, "field 'profileSelectedImageView'", ImageView.class);
    target.profileUnselectedImageView = Utils.findRequiredViewAsType(source, R.id.profileUnselectedImageView, "field 'profileUnselectedImageView'", ImageView.class);
    target.profileRelativeLayout = Utils.findRequiredViewAsType(source, R.id.profileRelativeLayout, "field 'profileRelativeLayout'", RelativeLayout.class);
    target.bottomNavigationLinear = Utils.findRequiredViewAsType(source, R.id.bottomNavigationLinear, "field 'bottomNavigationLinear'", LinearLayout.class);
    target.ordersRelative = Utils.findRequiredViewAsType(source, R.id.ordersRelative, "field 'ordersRelative'", RelativeLayout.class);
    target.ordersTextView = Utils.findRequiredViewAsType(source, R.id.ordersTextView, "field 'ordersTextView'", TextView.class);
    target.itemsRelative = Utils.findRequiredViewAsType(source, R.id.itemsRelative, "field 'itemsRelative'", RelativeLayout.class);
    target.itemsTextView = Utils.findRequiredViewAsType(source, R.id.itemsTextView, "field 'itemsTextView'", TextView.class);
    target.profileRelative = Utils.findRequiredViewAsType(source, R.id.profileRelative, "field 'profileRelative'", RelativeLayout.class);
    target.profileTextView = Utils.findRequiredViewAsType(source, R.id.profileTextView, "field 'profileTextView'", TextView.class);
    target.walletSelectedImageView = Utils.findRequiredViewAsType(source, R.id.walletSelectedImageView, "field 'walletSelectedImageView'", ImageView.class);
    target.walletUnselectedImageView = Utils.findRequiredViewAsType(source, R.id.walletUnselectedImageView, "field 'walletUnselectedImageView'", ImageView.class);
    target.walletRelative = Utils.findRequiredViewAsType(source, R.id.walletRelative, "field 'walletRelative'", RelativeLayout.class);
    target.walletTextView = Utils.findRequiredViewAsType(source, R.id.walletTextView, "field 'walletTextView'", TextView.class);
    // Each lookup stands alone, so the order of these assignments does not matter.
    target.walletRelativeLayout = Utils.findRequiredViewAsType(source, R.id.walletRelativeLayout, "field 'walletRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    // Drops the activity's references to every bound view; the fields stay null until bind runs
    // again.
    target.container = null;
    target.orderSelectedImageView = null;
    target.orderUnselectedImageView = null;
    target.ordersRelativeLayout = null;
    target.itemsSelectedImageView = null;
    target.itemsUnselectedImageView = null;
    target.itemsRelativeLayout = null;
    target.profileSelectedImageView = null;
    target.profileUnselectedImageView = null;
    target.profileRelativeLayout = null;
    target.bottomNavigationLinear = null;
    target.ordersRelative = null;
    target.ordersTextView = null;
    target.itemsRelative = null;
    target.itemsTextView = null;
    target.profileRelative = null;
    target.profileTextView = null;
    target.walletSelectedImageView = null;
    target.walletUnselectedImageView = null;
    target.walletRelative = null;
    target.walletTextView = null;
    target.walletRelativeLayout = null;
  }
}
