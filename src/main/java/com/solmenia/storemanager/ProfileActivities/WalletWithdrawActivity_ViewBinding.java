/*
 * Connects each view field of WalletWithdrawActivity to the view with the matching id, and
 * releases those references. The one-argument constructor searches the window's decor view. The
 * two-argument constructor assigns every field from the given source, failing if an id is missing
 * or has the wrong view class. unbind nulls the same fields and the stored target, and a second
 * call throws.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

public class WalletWithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It is null after unbind.
   */
  private WalletWithdrawActivity target;

  @UiThread
  public WalletWithdrawActivity_ViewBinding(WalletWithdrawActivity target) {
    // The decor view is used as the search root, so this needs setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletWithdrawActivity_ViewBinding(WalletWithdrawActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or cannot be cast to the given class. The
    // quoted name identifies the field in that error.
    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_textView, "field 'statusTextView'", TextView.class);
    target.availTextView = Utils.findRequiredViewAsType(source, R.id.avail_textView, "field 'availTextView'", TextView.class);
    target.symbolTextView = Utils.findRequiredViewAsType(source, R.id.symbol_textView, "field 'symbolTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_textView, "field 'priceTextView'", TextView.class);
    target.statusRelativeLayout = Utils.findRequiredViewAsType(source, R.id.status_relativeLayout, "field 'statusRelativeLayout'", RelativeLayout.class);
    target.sendRequestButton = Utils.findRequiredViewAsType(source, R.id.send_requestButton, "field 'sendRequestButton'", Button.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletWithdrawActivity target = this.target;
    // A repeated unbind is rejected, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity no longer holds the
    // views through these fields.
    target.backRelativeLayout = null;
    target.titleTextView = null;
    target.headerRelativeLayout = null;
    target.statusTextView = null;
    target.availTextView = null;
    target.symbolTextView = null;
    target.priceTextView = null;
    target.statusRelativeLayout = null;
    target.sendRequestButton = null;
    target.progressDialog = null;
  }
}
