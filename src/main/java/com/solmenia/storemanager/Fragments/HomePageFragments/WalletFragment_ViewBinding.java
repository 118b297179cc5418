/*
 * Binds the views of a wallet layout into the @BindView fields of a WalletFragment and nulls them
 * again on unbind(). The constructor resolves each field by ID from the given root and throws an
 * exception naming the field if a view is missing or of the wrong class. unbind() may run only
 * once per instance, since it clears the held fragment reference and throws if that reference is
 * already null.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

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

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction to the first unbind(), so its null state marks a binding already
   * released.
   */
  private WalletFragment target;

  @UiThread
  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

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
    // This field is typed and cast as RelativeLayout, so the view with this ID must be a
    // RelativeLayout or a subclass.
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.mainLinearLayout, "field 'mainLinearLayout'", RelativeLayout.class);
    // Filled from R.id.progressBar. The quoted text names the field, and that text is what appears
    // in the error if the spinner is missing.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so WalletFragment code
    // that reaches a view after onDestroyView gets null. A new binding needs a matching assignment
    // in both methods.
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
