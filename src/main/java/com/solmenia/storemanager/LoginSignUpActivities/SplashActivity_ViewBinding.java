/*
 * Binds SplashActivity's two text views by looking them up by id in a view tree, by default the
 * window's decor view. unbind clears those fields again and can run only once per binding, since
 * it empties the stored target.
 */
package com.solmenia.storemanager.LoginSignUpActivities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmenia.storemanager.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.reservedTextView = Utils.findRequiredViewAsType(source, R.id.reservedTextView, "field 'reservedTextView'", TextView.class);
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.appVersionTextView, "field 'appVersionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds the target already set to null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservedTextView = null;
    target.appVersionTextView = null;
  }
}
