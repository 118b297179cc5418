// Stand-in for the iOS-style dialog library's DialogUtils, which no registry serves: reads a
// colour resource in the context's theme.
package com.gmail.samehadar.iosdialog.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class DialogUtils {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
