/*
 * Connects HelpAndFaqNewActivity's view fields to the views in its layout, and later disconnects
 * them. The constructor looks up each view by id under a root view and assigns it to the matching
 * field of the activity. unbind() sets all those fields back to null and drops the reference to
 * the activity. The binding keeps one piece of state, the target, which is non-null from
 * construction until the first unbind() call, so unbind() can succeed only once per binding.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.R;

public class HelpAndFaqNewActivity_ViewBinding implements Unbinder {
  private HelpAndFaqNewActivity target;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the activity's
   * whole content. The layout must already be set on the window, or the required lookups below
   * fail.
   */
  @UiThread
  public HelpAndFaqNewActivity_ViewBinding(HelpAndFaqNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFaqNewActivity_ViewBinding(HelpAndFaqNewActivity target, View source) {
    // Stored so that unbind() can later reach the activity whose fields it must clear.
    this.target = target;

    // Each lookup is required. If no view with that id exists under source, or it is not of the
    // given class, the call throws. The quoted field name is used in that error to identify the
    // failing field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.supportTextView = Utils.findRequiredViewAsType(source, R.id.supportTextView, "field 'supportTextView'", TextView.class);
    target.headingLayout = Utils.findRequiredViewAsType(source, R.id.headingLayout, "field 'headingLayout'", RelativeLayout.class);
    target.topQuestionsTextView = Utils.findRequiredViewAsType(source, R.id.topQuestionsTextView, "field 'topQuestionsTextView'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tabRelativeLayout = Utils.findRequiredViewAsType(source, R.id.tabRelativeLayout, "field 'tabRelativeLayout'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The field name and the layout id differ here; the layout must contain pull_to_refresh for
    // this lookup to succeed.
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PullRefreshLayout.class);
    target.noRecordImageView = Utils.findRequiredViewAsType(source, R.id.noRecordImageView, "field 'noRecordImageView'", ImageView.class);
    target.noRecordTextView = Utils.findRequiredViewAsType(source, R.id.noRecordTextView, "field 'noRecordTextView'", TextView.class);
    target.notifiedTextView = Utils.findRequiredViewAsType(source, R.id.notifiedTextView, "field 'notifiedTextView'", TextView.class);
    target.okayButton = Utils.findRequiredViewAsType(source, R.id.okayButton, "field 'okayButton'", TextView.class);
    target.noDataCardView = Utils.findRequiredViewAsType(source, R.id.noDataCardView, "field 'noDataCardView'", RelativeLayout.class);
    target.noConnectionImageView = Utils.findRequiredViewAsType(source, R.id.noConnectionImageView, "field 'noConnectionImageView'", ImageView.class);
    target.noNetworkTextView = Utils.findRequiredViewAsType(source, R.id.noNetworkTextView, "field 'noNetworkTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refreshButton, "field 'refreshButton'", TextView.class);
    target.noConnectionCardView = Utils.findRequiredViewAsType(source, R.id.noConnectionCardView, "field 'noConnectionCardView'", RelativeLayout.class);
    // The progressDialog field is filled from R.id.progressBar, so renaming either side must keep
    // this pairing intact.
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFaqNewActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is an error, not a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's hold on its view tree; any use of these fields
    // after unbind() sees null.
    target.backButton = null;
    target.titleTextView = null;
    target.supportTextView = null;
    target.headingLayout = null;
    target.topQuestionsTextView = null;
    target.tabLayout = null;
    target.tabRelativeLayout = null;
    target.viewpager = null;
    target.pullToRefresh = null;
    target.noRecordImageView = null;
    target.noRecordTextView = null;
    target.notifiedTextView = null;
    target.okayButton = null;
    target.noDataCardView = null;
    target.noConnectionImageView = null;
    target.noNetworkTextView = null;
    target.contentTextView = null;
    target.refreshButton = null;
    target.noConnectionCardView = null;
    target.progressDialog = null;
  }
}
