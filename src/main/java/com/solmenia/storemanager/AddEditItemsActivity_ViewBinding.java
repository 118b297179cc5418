/*
 * Copies the views of an inflated layout into AddEditItemsActivity's fields, and later clears
 * those same fields. The one-argument constructor passes the window's decor view to the
 * two-argument constructor. That constructor looks up each view by resource ID under the given
 * root and assigns it to the matching field. unbind then nulls every field it set. The lookups run
 * at construction, so the layout must already be in place, and unbind may be called only once.
 */
package com.solmenia.storemanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddEditItemsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null here means the bindings were already cleared,
   * which is what the guard in unbind checks.
   */
  private AddEditItemsActivity target;

  /**
   * The decor view is the window's top-level view, so every view in the activity's content layout
   * is reachable from it; the content view must be set before this runs, or the required lookups
   * fail.
   */
  @UiThread
  public AddEditItemsActivity_ViewBinding(AddEditItemsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEditItemsActivity_ViewBinding(AddEditItemsActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field from the description
    // string, when the ID is absent under source or the view is not of the given class; a renamed
    // or removed layout ID therefore fails here at construction rather than later.
    target.backRelativeLayout = Utils.findRequiredViewAsType(source, R.id.backRelativeLayout, "field 'backRelativeLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.updateTextView = Utils.findRequiredViewAsType(source, R.id.updateTextView, "field 'updateTextView'", TextView.class);
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.headerRelativeLayout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.addTextView = Utils.findRequiredViewAsType(source, R.id.addTextView, "field 'addTextView'", TextView.class);
    target.itemTitleEditText = Utils.findRequiredViewAsType(source, R.id.itemTitleEditText, "field 'itemTitleEditText'", EditText.class);
    target.itemPriceEditText = Utils.findRequiredViewAsType(source, R.id.itemPriceEditText, "field 'itemPriceEditText'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.categoryTitleTextView = Utils.findRequiredViewAsType(source, R.id.categoryTitleTextView, "field 'categoryTitleTextView'", TextView.class);
    target.categoryRelativeLayout = Utils.findRequiredViewAsType(source, R.id.categoryRelativeLayout, "field 'categoryRelativeLayout'", RelativeLayout.class);
    target.itemUnitEditText = Utils.findRequiredViewAsType(source, R.id.itemUnitEditText, "field 'itemUnitEditText'", EditText.class);
    target.itemDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.itemDescriptionEditText, "field 'itemDescriptionEditText'", EditText.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", Button.class);
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.mainLinearLayout, "field 'mainLinearLayout'", LinearLayout.class);
    target.addItemScrollView = Utils.findRequiredViewAsType(source, R.id.addItemScrollView, "field 'addItemScrollView'", ScrollView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'infoTextView'", TextView.class);
    // infoView, imagesView and variantsView are bound as plain View with no type cast, so any
    // widget carrying these IDs is accepted.
    target.infoView = Utils.findRequiredView(source, R.id.infoView, "field 'infoView'");
    target.infoLinearLayout = Utils.findRequiredViewAsType(source, R.id.infoLinearLayout, "field 'infoLinearLayout'", LinearLayout.class);
    target.imagesTextView = Utils.findRequiredViewAsType(source, R.id.imagesTextView, "field 'imagesTextView'", TextView.class);
    target.imagesView = Utils.findRequiredView(source, R.id.imagesView, "field 'imagesView'");
    target.imageLinearLayout = Utils.findRequiredViewAsType(source, R.id.imageLinearLayout, "field 'imageLinearLayout'", LinearLayout.class);
    target.variantsTextView = Utils.findRequiredViewAsType(source, R.id.variantsTextView, "field 'variantsTextView'", TextView.class);
    target.variantsView = Utils.findRequiredView(source, R.id.variantsView, "field 'variantsView'");
    target.variantsLinearLayout = Utils.findRequiredViewAsType(source, R.id.variantsLinearLayout, "field 'variantsLinearLayout'", LinearLayout.class);
    target.menuLinearLayout = Utils.findRequiredViewAsType(source, R.id.menuLinearLayout, "field 'menuLinearLayout'", LinearLayout.class);
    target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.containerLinearLayout, "field 'containerLinearLayout'", LinearLayout.class);
    target.containerImageLinearLayout = Utils.findRequiredViewAsType(source, R.id.containerImageLinearLayout, "field 'containerImageLinearLayout'", LinearLayout.class);
    target.containerVariantsLinearLayout = Utils.findRequiredViewAsType(source, R.id.containerVariantsLinearLayout, "field 'containerVariantsLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEditItemsActivity target = this.target;
    // A second unbind throws instead of silently repeating, which exposes double-unbind calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a later call hits the guard above even though this
    // call is still running.
    this.target = null;

    // Dropping these references lets the activity stop holding its view tree once unbound; this
    // list must match the assignments in the constructor, so a field added there must also be
    // nulled here.
    target.backRelativeLayout = null;
    target.titleTextView = null;
    target.updateTextView = null;
    target.headerRelativeLayout = null;
    target.itemImageView = null;
    target.addTextView = null;
    target.itemTitleEditText = null;
    target.itemPriceEditText = null;
    target.imageView = null;
    target.categoryTitleTextView = null;
    target.categoryRelativeLayout = null;
    target.itemUnitEditText = null;
    target.itemDescriptionEditText = null;
    target.addButton = null;
    target.mainLinearLayout = null;
    target.addItemScrollView = null;
    target.infoTextView = null;
    target.infoView = null;
    target.infoLinearLayout = null;
    target.imagesTextView = null;
    target.imagesView = null;
    target.imageLinearLayout = null;
    target.variantsTextView = null;
    target.variantsView = null;
    target.variantsLinearLayout = null;
    target.menuLinearLayout = null;
    target.containerLinearLayout = null;
    target.containerImageLinearLayout = null;
    target.containerVariantsLinearLayout = null;
  }
}
