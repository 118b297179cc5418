/*
 * Connects LoginActivity's six view fields to the views in its layout and releases them again. The
 * one-argument constructor binds against the activity window's decor view. The two-argument
 * constructor looks up each id in the given source, and findRequiredViewAsType fails with the
 * named field if a view is missing or of another class. unbind clears its target first and then
 * nulls the same six fields, so a second call throws IllegalStateException.
 */
package com.solmenia.storemanager.LoginSignUpActivities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.solmenia.storemanager.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view holds the whole window, so every id in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.teamIdEditText = Utils.findRequiredViewAsType(source, R.id.teamIdEditText, "field 'teamIdEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
    target.forgotPasswordTextView = Utils.findRequiredViewAsType(source, R.id.forgotPasswordTextView, "field 'forgotPasswordTextView'", TextView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", CamomileSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamIdEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.forgotPasswordTextView = null;
    target.progressDialog = null;
  }
}
