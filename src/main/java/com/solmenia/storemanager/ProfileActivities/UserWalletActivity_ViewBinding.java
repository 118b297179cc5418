/*
 * Connects each view field of UserWalletActivity to the view with the matching id, and releases
 * those references. The one-argument constructor searches the activity window's decor view, so the
 * layout must already be set. The two-argument constructor assigns every field from the given
 * source view. unbind nulls the same fields and the stored target, so a second call throws.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

public class UserWalletActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were assigned. It is null after unbind, which is how a
   * repeated unbind is detected.
   */
  private UserWalletActivity target;

  @UiThread
  public UserWalletActivity_ViewBinding(UserWalletActivity target) {
    // Delegates with the decor view as the search root, so every id is looked up in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWalletActivity_ViewBinding(UserWalletActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is not in source or the view is not of the
    // given class. The quoted field name identifies the binding in that failure.
    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.totalPointsTextView = Utils.findRequiredViewAsType(source, R.id.totalPointsTextView, "field 'totalPointsTextView'", TextView.class);
    target.withdrawTextView = Utils.findRequiredViewAsType(source, R.id.withdrawTextView, "field 'withdrawTextView'", TextView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrowRight, "field 'arrowRight'", ImageView.class);
    target.withdrawLinearLayout = Utils.findRequiredViewAsType(source, R.id.withdrawLinearLayout, "field 'withdrawLinearLayout'", LinearLayout.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.totalTextView, "field 'totalTextView'", TextView.class);
    target.pointPerRsTextView = Utils.findRequiredViewAsType(source, R.id.pointPerRsTextView, "field 'pointPerRsTextView'", TextView.class);
    target.pointsLinear = Utils.findRequiredViewAsType(source, R.id.pointsLinear, "field 'pointsLinear'", LinearLayout.class);
    target.historyTextView = Utils.findRequiredViewAsType(source, R.id.historyTextView, "field 'historyTextView'", TextView.class);
    target.walletHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.walletHistoryRecyclerView, "field 'walletHistoryRecyclerView'", RecyclerView.class);
    target.noHistoryLinearLayout = Utils.findRequiredViewAsType(source, R.id.noHistoryLinearLayout, "field 'noHistoryLinearLayout'", LinearLayout.class);
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.mainLinearLayout, "field 'mainLinearLayout'", RelativeLayout.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWalletActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // keeps the activity reachable.
    this.target = null;

    // Each field set in the constructor is nulled here, which keeps the two lists of fields in
    // step.
    target.backRelativeLayout = null;
    target.titleTextView = null;
    target.headerRelativeLayout = null;
    target.totalPointsTextView = null;
    target.withdrawTextView = null;
    target.arrowRight = null;
    target.withdrawLinearLayout = null;
    target.totalTextView = null;
    target.pointPerRsTextView = null;
    target.pointsLinear = null;
    target.historyTextView = null;
    target.walletHistoryRecyclerView = null;
    target.noHistoryLinearLayout = null;
    target.mainLinearLayout = null;
    target.progressDialog = null;
  }
}
