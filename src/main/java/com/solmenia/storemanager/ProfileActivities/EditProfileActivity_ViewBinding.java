/*
 * Links EditProfileActivity's view fields to its inflated layout by finding each required id and
 * assigning it directly into the activity. Binding from the one-argument constructor searches the
 * window's decor view, so the layout must already be inflated. unbind drops the activity reference
 * and sets all bound fields to null. Calling it again throws.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.doneTextView = Utils.findRequiredViewAsType(source, R.id.doneTextView, "field 'doneTextView'", TextView.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.viewCollectionLinearLayout = Utils.findRequiredViewAsType(source, R.id.viewCollectionLinearLayout, "field 'viewCollectionLinearLayout'", LinearLayout.class);
    // This spinner comes from the layout's progressBar id, though the field is named
    // progressDialog.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Because target is cleared on the first call, any later call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.backRelativeLayout = null;
    target.titleTextView = null;
    target.doneTextView = null;
    target.headerRelativeLayout = null;
    target.viewCollectionLinearLayout = null;
    target.progressDialog = null;
  }
}
