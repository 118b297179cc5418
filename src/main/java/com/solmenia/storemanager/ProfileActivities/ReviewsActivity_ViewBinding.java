/*
 * Connects a ReviewsActivity's view fields to the views in its layout, and later disconnects them.
 * The constructor that takes only the activity searches the window's decor view, so the activity's
 * content must already be set. Each lookup fails with an exception naming the field when the id is
 * absent or the view has another type. unbind nulls every field the constructor set and can
 * succeed only once per binding.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

public class ReviewsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null after unbind, which marks the binding as already cleared.
   */
  private ReviewsActivity target;

  @UiThread
  public ReviewsActivity_ViewBinding(ReviewsActivity target) {
    // The decor view is the root of the whole window, so an id anywhere in the activity's layout
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewsActivity_ViewBinding(ReviewsActivity target, View source) {
    this.target = target;

    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.resturantNameTextView = Utils.findRequiredViewAsType(source, R.id.resturantNameTextView, "field 'resturantNameTextView'", TextView.class);
    target.totalReviewTextView = Utils.findRequiredViewAsType(source, R.id.totalReviewTextView, "field 'totalReviewTextView'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // Layout ids use underscores (laundry_name) while fields are camel case; the quoted text is
    // only the name reported when a lookup fails.
    target.laundryName = Utils.findRequiredViewAsType(source, R.id.laundry_name, "field 'laundryName'", TextView.class);
    target.deliverIn = Utils.findRequiredViewAsType(source, R.id.deliver_in, "field 'deliverIn'", TextView.class);
    target.dollar = Utils.findRequiredViewAsType(source, R.id.dollar, "field 'dollar'", TextView.class);
    target.startingFrom = Utils.findRequiredViewAsType(source, R.id.starting_from, "field 'startingFrom'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    // Bound as a plain View, so no type check is made for this id.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.commentTextView, "field 'commentTextView'", TextView.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", RelativeLayout.class);
    target.recyclerReview = Utils.findRequiredViewAsType(source, R.id.recycler_review, "field 'recyclerReview'", RecyclerView.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refreshButton, "field 'refreshButton'", TextView.class);
    target.noNetworkTextView = Utils.findRequiredViewAsType(source, R.id.noNetworkTextView, "field 'noNetworkTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    target.noRecordImageView = Utils.findRequiredViewAsType(source, R.id.noRecordImageView, "field 'noRecordImageView'", ImageView.class);
    target.noRecordTextView = Utils.findRequiredViewAsType(source, R.id.noRecordTextView, "field 'noRecordTextView'", TextView.class);
    target.notifiedTextView = Utils.findRequiredViewAsType(source, R.id.notifiedTextView, "field 'notifiedTextView'", TextView.class);
    target.okayButton = Utils.findRequiredViewAsType(source, R.id.okayButton, "field 'okayButton'", TextView.class);
    // Field name and id differ here: progressDialog is filled from R.id.progressBar, and that view
    // must be a CamomileSpinner.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
    target.noConnectionImageView = Utils.findRequiredViewAsType(source, R.id.noConnectionImageView, "field 'noConnectionImageView'", ImageView.class);
    target.noConnectionCardView = Utils.findRequiredViewAsType(source, R.id.noConnectionCardView, "field 'noConnectionCardView'", RelativeLayout.class);
    target.noDataCardView = Utils.findRequiredViewAsType(source, R.id.noDataCardView, "field 'noDataCardView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewsActivity target = this.target;
    // A second unbind on the same binding throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops referring to the activity whatever happens next.
    this.target = null;

    // Each view reference is dropped so the activity holds no view from its torn-down layout.
    target.backRelativeLayout = null;
    target.resturantNameTextView = null;
    target.totalReviewTextView = null;
    target.img = null;
    target.laundryName = null;
    target.deliverIn = null;
    target.dollar = null;
    target.startingFrom = null;
    target.ratingBar = null;
    target.view = null;
    target.commentTextView = null;
    target.headerRelativeLayout = null;
    target.review = null;
    target.recyclerReview = null;
    target.refreshButton = null;
    target.noNetworkTextView = null;
    target.contentTextView = null;
    target.noRecordImageView = null;
    target.noRecordTextView = null;
    target.notifiedTextView = null;
    target.okayButton = null;
    target.progressDialog = null;
    target.noConnectionImageView = null;
    target.noConnectionCardView = null;
    target.noDataCardView = null;
  }
}
