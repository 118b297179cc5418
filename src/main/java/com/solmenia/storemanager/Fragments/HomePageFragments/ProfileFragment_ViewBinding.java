/*
 * Binds the views of a profile layout into the fields of a ProfileFragment and later releases
 * them, through ButterKnife's Unbinder contract. The constructor looks up each view by resource ID
 * in the given root and stores it, cast, in the matching fragment field, and unbind() sets those
 * same fields back to null. The two methods work as a pair per instance: construct once when the
 * view exists, and call unbind() once when it goes away. The held target reference is what marks
 * the binding as still live.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written. It is non-null from construction until the first
   * unbind(), and that null check is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Must run on the main thread, since it reads the view tree. Each lookup uses ButterKnife's
   * findRequiredViewAsType, which throws an exception naming the quoted field when the ID is
   * absent from source or the view is not of the requested class. A layout missing any one of
   * these IDs therefore stops binding at that lookup rather than leaving a null field.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.userAddressTextView = Utils.findRequiredViewAsType(source, R.id.userAddressTextView, "field 'userAddressTextView'", TextView.class);
    target.userProfileTextView = Utils.findRequiredViewAsType(source, R.id.userProfileTextView, "field 'userProfileTextView'", TextView.class);
    target.ratingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ratingRelativeLayout, "field 'ratingRelativeLayout'", RelativeLayout.class);
    target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.ratingCountTextView, "field 'ratingCountTextView'", TextView.class);
    target.ratingMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ratingMainRelativeLayout, "field 'ratingMainRelativeLayout'", RelativeLayout.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.deliverImageVew = Utils.findRequiredViewAsType(source, R.id.deliverImageVew, "field 'deliverImageVew'", ImageView.class);
    target.accpetingOrderSwitch = Utils.findRequiredViewAsType(source, R.id.accpetingOrderSwitch, "field 'accpetingOrderSwitch'", Switch.class);
    target.changeImageVew = Utils.findRequiredViewAsType(source, R.id.changeImageVew, "field 'changeImageVew'", ImageView.class);
    target.managingCategoriesRelativeLayout = Utils.findRequiredViewAsType(source, R.id.managingCategoriesRelativeLayout, "field 'managingCategoriesRelativeLayout'", RelativeLayout.class);
    target.changeManageImageVew = Utils.findRequiredViewAsType(source, R.id.changeManageImageVew, "field 'changeManageImageVew'", ImageView.class);
    target.managingServicesRelativeLayout = Utils.findRequiredViewAsType(source, R.id.managingServicesRelativeLayout, "field 'managingServicesRelativeLayout'", RelativeLayout.class);
    target.editProfileImageView = Utils.findRequiredViewAsType(source, R.id.editProfileImageView, "field 'editProfileImageView'", ImageView.class);
    // This lookup casts to CircleImageView rather than a plain ImageView, so the layout's view
    // with this ID must be of that type or a subclass.
    target.managerImageView = Utils.findRequiredViewAsType(source, R.id.managerImageView, "field 'managerImageView'", CircleImageView.class);
    target.managerNameTextView = Utils.findRequiredViewAsType(source, R.id.managerNameTextView, "field 'managerNameTextView'", TextView.class);
    target.managerNumberTextView = Utils.findRequiredViewAsType(source, R.id.managerNumberTextView, "field 'managerNumberTextView'", TextView.class);
    target.userProfileRelativeLayout = Utils.findRequiredViewAsType(source, R.id.userProfileRelativeLayout, "field 'userProfileRelativeLayout'", RelativeLayout.class);
    target.socialImageVew = Utils.findRequiredViewAsType(source, R.id.socialImageVew, "field 'socialImageVew'", ImageView.class);
    target.changePasswordRelativeLayout = Utils.findRequiredViewAsType(source, R.id.changePasswordRelativeLayout, "field 'changePasswordRelativeLayout'", RelativeLayout.class);
    target.helpImageVew = Utils.findRequiredViewAsType(source, R.id.helpImageVew, "field 'helpImageVew'", ImageView.class);
    target.helpAndFaqRelativeLayout = Utils.findRequiredViewAsType(source, R.id.helpAndFaqRelativeLayout, "field 'helpAndFaqRelativeLayout'", RelativeLayout.class);
    target.supportImageVew = Utils.findRequiredViewAsType(source, R.id.supportImageVew, "field 'supportImageVew'", ImageView.class);
    target.userSupportRelativeLayout = Utils.findRequiredViewAsType(source, R.id.userSupportRelativeLayout, "field 'userSupportRelativeLayout'", RelativeLayout.class);
    target.signOutTextView = Utils.findRequiredViewAsType(source, R.id.signOutTextView, "field 'signOutTextView'", TextView.class);
    target.apppVersionTextView = Utils.findRequiredViewAsType(source, R.id.apppVersionTextView, "field 'apppVersionTextView'", TextView.class);
    target.acceptingOrdersTextView = Utils.findRequiredViewAsType(source, R.id.acceptingOrdersTextView, "field 'acceptingOrdersTextView'", TextView.class);
    target.manageCategoriesTextView = Utils.findRequiredViewAsType(source, R.id.manageCategoriesTextView, "field 'manageCategoriesTextView'", TextView.class);
    target.manageServicesTextView = Utils.findRequiredViewAsType(source, R.id.manageServicesTextView, "field 'manageServicesTextView'", TextView.class);
    target.changePasswordTextview = Utils.findRequiredViewAsType(source, R.id.changePasswordTextview, "field 'changePasswordTextview'", TextView.class);
    target.helpANdFaqTextView = Utils.findRequiredViewAsType(source, R.id.helpANdFaqTextView, "field 'helpANdFaqTextView'", TextView.class);
    target.supportTextView = Utils.findRequiredViewAsType(source, R.id.supportTextView, "field 'supportTextView'", TextView.class);
    // The field name and the resource ID differ here: the spinner field is filled from
    // R.id.progressBar, and the quoted description names the field, not the ID.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
    target.walletImageVew = Utils.findRequiredViewAsType(source, R.id.walletImageVew, "field 'walletImageVew'", ImageView.class);
    target.walletTextView = Utils.findRequiredViewAsType(source, R.id.walletTextView, "field 'walletTextView'", TextView.class);
    target.walletRelativeLayout = Utils.findRequiredViewAsType(source, R.id.walletRelativeLayout, "field 'walletRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call on the same instance reaches here with target already null and throws, so
    // unbind() may be called at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, and the local copy is what the following
    // assignments write through.
    this.target = null;

    // From here every field set by the constructor is nulled, one for one, so fragment code that
    // touches these views after unbinding gets a NullPointerException instead of a stale view. A
    // field added to the constructor needs a matching assignment here.
    target.usernameTextView = null;
    target.userAddressTextView = null;
    target.userProfileTextView = null;
    target.ratingRelativeLayout = null;
    target.ratingCountTextView = null;
    target.ratingMainRelativeLayout = null;
    target.headerRelativeLayout = null;
    target.deliverImageVew = null;
    target.accpetingOrderSwitch = null;
    target.changeImageVew = null;
    target.managingCategoriesRelativeLayout = null;
    target.changeManageImageVew = null;
    target.managingServicesRelativeLayout = null;
    target.editProfileImageView = null;
    target.managerImageView = null;
    target.managerNameTextView = null;
    target.managerNumberTextView = null;
    target.userProfileRelativeLayout = null;
    target.socialImageVew = null;
    target.changePasswordRelativeLayout = null;
    target.helpImageVew = null;
    target.helpAndFaqRelativeLayout = null;
    target.supportImageVew = null;
    target.userSupportRelativeLayout = null;
    target.signOutTextView = null;
    target.apppVersionTextView = null;
    target.acceptingOrdersTextView = null;
    target.manageCategoriesTextView = null;
    target.manageServicesTextView = null;
    target.changePasswordTextview = null;
    target.helpANdFaqTextView = null;
    target.supportTextView = null;
    target.progressDialog = null;
    target.walletImageVew = null;
    target.walletTextView = null;
    target.walletRelativeLayout = null;
  }
}
