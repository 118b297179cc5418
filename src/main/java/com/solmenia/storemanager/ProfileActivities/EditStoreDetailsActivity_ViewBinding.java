/*
 * Looks up each view of an EditStoreDetailsActivity by resource ID, stores it in the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor searches from the
 * activity window's decor view. The two-argument constructor does the same lookups against any
 * root view it is given. Each lookup goes through Utils.findRequiredViewAsType, which fails with
 * an error naming the field when the view is absent or of another class. unbind can succeed only
 * once per binding, because it uses the nulled target to detect a repeat.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditStoreDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private EditStoreDetailsActivity target;

  @UiThread
  public EditStoreDetailsActivity_ViewBinding(EditStoreDetailsActivity target) {
    // The decor view is the window's top-level view, so every view inflated into the activity,
    // header included, can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditStoreDetailsActivity_ViewBinding(EditStoreDetailsActivity target, View source) {
    this.target = target;

    // The quoted field text is used only in the error raised when R.id.backRelativeLayout is
    // missing or is not a RelativeLayout. Each lookup below follows the same pattern.
    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.doneTextView = Utils.findRequiredViewAsType(source, R.id.doneTextView, "field 'doneTextView'", TextView.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.storeImageView = Utils.findRequiredViewAsType(source, R.id.storeImageView, "field 'storeImageView'", CircleImageView.class);
    target.storeNameTextView = Utils.findRequiredViewAsType(source, R.id.storeNameTextView, "field 'storeNameTextView'", TextView.class);
    target.updateImageTextView = Utils.findRequiredViewAsType(source, R.id.updateImageTextView, "field 'updateImageTextView'", TextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.changeTextView, "field 'changeTextView'", TextView.class);
    target.changeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.changeRelativeLayout, "field 'changeRelativeLayout'", RelativeLayout.class);
    target.storeTitleEditText = Utils.findRequiredViewAsType(source, R.id.storeTitleEditText, "field 'storeTitleEditText'", EditText.class);
    target.storePhoneEditText = Utils.findRequiredViewAsType(source, R.id.storePhoneEditText, "field 'storePhoneEditText'", EditText.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
    target.storeAddressTextView = Utils.findRequiredViewAsType(source, R.id.storeAddressTextView, "field 'storeAddressTextView'", TextView.class);
    target.inputLinearLayout = Utils.findRequiredViewAsType(source, R.id.inputLinearLayout, "field 'inputLinearLayout'", LinearLayout.class);
    // The field named progressDialog is bound to the view with ID progressBar and must be a
    // CamomileSpinner.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
    target.imageRelativeLayout = Utils.findRequiredViewAsType(source, R.id.imageRelativeLayout, "field 'imageRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStoreDetailsActivity target = this.target;
    // After the first unbind the target is null, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity even though clearing uses the local copy.
    this.target = null;

    // Once every field below is nulled, any later use of these views from the activity fails with
    // a NullPointerException instead of touching detached views.
    target.backRelativeLayout = null;
    target.titleTextView = null;
    target.doneTextView = null;
    target.headerRelativeLayout = null;
    target.storeImageView = null;
    target.storeNameTextView = null;
    target.updateImageTextView = null;
    target.changeTextView = null;
    target.changeRelativeLayout = null;
    target.storeTitleEditText = null;
    target.storePhoneEditText = null;
    target.addressTextView = null;
    target.storeAddressTextView = null;
    target.inputLinearLayout = null;
    target.progressDialog = null;
    target.imageRelativeLayout = null;
  }
}
