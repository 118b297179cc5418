package com.solmenia.storemanager.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks shared by the screens' forms. A failed field check shows its message as the field's
 * error.
 */
public class ViewsHandler {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the field holds a valid e-mail address.
     */
    public static boolean isEmailValid(EditText editText, String errorMsg) {
        if (Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
            return true;
        }
        editText.setError(errorMsg);
        editText.requestFocus();
        return false;
    }

    /**
     * True when the field holds text.
     */
    public static boolean isFilled(EditText editText, String errorMsg) {
        if (editText.getText().toString().trim().length() > 0) {
            return true;
        }
        editText.setError(errorMsg);
        editText.requestFocus();
        return false;
    }
}
