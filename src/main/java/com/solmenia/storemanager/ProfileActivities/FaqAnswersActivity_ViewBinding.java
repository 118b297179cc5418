/*
 * Connects each view field of FaqAnswersActivity to its view in the inflated layout by resource
 * ID, and clears them all again on unbind. The one-argument constructor searches from the
 * activity's decor view. Any lookup fails with an error naming the field if its view is missing or
 * of a different class.
 */
package com.solmenia.storemanager.ProfileActivities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmenia.storemanager.R;

public class FaqAnswersActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here marks the binding as already cleared.
   */
  private FaqAnswersActivity target;

  @UiThread
  public FaqAnswersActivity_ViewBinding(FaqAnswersActivity target) {
    // Starts the search at the decor view so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqAnswersActivity_ViewBinding(FaqAnswersActivity target, View source) {
    this.target = target;

    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", RelativeLayout.class);
    target.categoryTitleTextView = Utils.findRequiredViewAsType(source, R.id.categoryTitleTextView, "field 'categoryTitleTextView'", TextView.class);
    target.headingLayout = Utils.findRequiredViewAsType(source, R.id.headingLayout, "field 'headingLayout'", RelativeLayout.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'questionTextView'", TextView.class);
    target.answerTextView = Utils.findRequiredViewAsType(source, R.id.answerTextView, "field 'answerTextView'", TextView.class);
    target.textViewHelpful = Utils.findRequiredViewAsType(source, R.id.textViewHelpful, "field 'textViewHelpful'", TextView.class);
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yesButton, "field 'yesButton'", Button.class);
    target.noButton = Utils.findRequiredViewAsType(source, R.id.noButton, "field 'noButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqAnswersActivity target = this.target;
    // A second unbind throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the activity from reaching views after unbind. Any such use
    // fails with a NullPointerException.
    target.backImageView = null;
    target.backButton = null;
    target.categoryTitleTextView = null;
    target.headingLayout = null;
    target.questionTextView = null;
    target.answerTextView = null;
    target.textViewHelpful = null;
    target.yesButton = null;
    target.noButton = null;
  }
}
