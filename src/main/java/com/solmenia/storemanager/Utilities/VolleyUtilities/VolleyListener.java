/*
 * Callback receiving either a request's response string or an error message.
 */
package com.solmenia.storemanager.Utilities.VolleyUtilities;

import org.json.JSONException;

public interface VolleyListener {
    /**
     * Implementations may throw JSONException while parsing the response.
     */
    public void onResponse(String string) throws JSONException;
    public void onError(String error);
}
