/*
 * A bottom-sheet dialog fragment that shows the view passed to its constructor and holds the sheet
 * at the expanded state. onCreate applies the custom theme and turns off the dialog when there is
 * no content view. setupDialog installs the view, then reads the dialog's private "behavior" field
 * through reflection, expands it, and registers a callback. That callback answers a collapse or a
 * drag by setting the expanded state again. If the field lookup fails, the stack trace is printed
 * and the sheet keeps its default behavior.
 */
package com.solmenia.storemanager.Utilities.BottomSheetUtilities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solmenia.storemanager.R;

import java.lang.reflect.Field;

public class NonDraggableBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only by the one-argument constructor, so it is null after the framework recreates the
     * fragment.
     */
    View contentView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // A sheet the framework recreated has no content view, so it shows no dialog.
        if (contentView == null) {
            setShowsDialog(false);
        }
    }

    /** The framework recreates the sheet through this one, after a rotation or a restore. */
    public NonDraggableBottomSheet() {
    }

    @SuppressLint("ValidFragment")
    public NonDraggableBottomSheet(View contentView) {
       this.contentView = contentView;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        dialog.setContentView(contentView);
        try {
            // The dialog's behavior is private, so it is read via reflection to keep the sheet expanded
            Field behaviorField = dialog.getClass().getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            // The cast assumes the field holds a BottomSheetBehavior.
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(dialog);

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState)
                {
                    // A collapse is turned back into expanded through the behavior taken from the
                    // sheet view.
                    if (newState==BottomSheetBehavior.STATE_COLLAPSED){
                        BottomSheetBehavior bsb = BottomSheetBehavior.from(bottomSheet);
                        bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
                        Log.e("bottomSheet","collapsed");
                    }
                    // The start of a drag is answered by setting the expanded state again.
                    if (newState==BottomSheetBehavior.STATE_DRAGGING)
                    {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });

        } catch (NoSuchFieldException e) {
            // The content view was already set above, so the sheet still shows, only without the
            // forced expansion.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
