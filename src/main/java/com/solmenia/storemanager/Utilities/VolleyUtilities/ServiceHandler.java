/*
 * The five public entry points differ only in what they pass to one private send: a form-parameter
 * map, a raw JSON body, or neither, and whether the stored access token goes out. send builds a
 * StringRequest whose headers, parameters and body come from those arguments. It then adds the
 * request to a single RequestQueue kept in static fields. On success the listener gets the raw
 * response text; on failure it gets the text errorText derives.
 */
package com.solmenia.storemanager.Utilities.VolleyUtilities;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Every server call goes through these static methods, on Volley. The forms without
 * "WithoutToken" send the token that sign-in stored in the ApiConstant.TOKEN_SHARED preferences.
 * The listener is called on the main thread; a JSONException it throws is caught here.
 */
public class ServiceHandler {

    /**
     * Shared by all calls; created on the first call and reused while the application context
     * stays the same.
     */
    private static RequestQueue requestQueue;
    /**
     * The application context the queue was built with, compared by reference to decide whether to
     * build a new queue.
     */
    private static Context queueContext;

    public static void GetApiCalling(Context context, int method, String url, VolleyListener listener) {
        // With neither params nor body, the request carries only its method, URL and headers.
        send(context, method, url, null, null, true, listener);
    }

    public static void GetApiCallingWithoutToken(Context context, int method, String url, VolleyListener listener) {
        send(context, method, url, null, null, false, listener);
    }

    public static void ApiCalling(Context context, int method, String url, Map<String, String> params, VolleyListener listener) {
        // Params go out through getParams as form fields; no JSON body is set.
        send(context, method, url, params, null, true, listener);
    }

    public static void SendJsonApiCalling(Context context, int method, String url, String jsonBody, VolleyListener listener) {
        // jsonBody is sent verbatim as UTF-8 with a JSON content type, and no parameter map is
        // sent.
        send(context, method, url, null, jsonBody, true, listener);
    }

    public static void SendJsonApiCallingWithoutToken(Context context, int method, String url, String jsonBody, VolleyListener listener) {
        send(context, method, url, null, jsonBody, false, listener);
    }

    private static void send(Context context, int method, String url, final Map<String, String> params,
                             final String jsonBody, boolean withToken, final VolleyListener listener) {
        // The token is read once, when the request is built, so a token saved later does not reach
        // requests already queued. A missing key, or withToken false, gives "".
        final String token = withToken ? context.getSharedPreferences(ApiConstant.TOKEN_SHARED, Context.MODE_PRIVATE)
                .getString("access_token", "") : "";

        StringRequest request = new StringRequest(method, url, response -> {
            try {
                listener.onResponse(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> listener.onError(errorText(error))) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // An empty token sends no Authorization header at all, rather than "Bearer "
                // followed by nothing.
                if (!token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Without a JSON body, StringRequest's default form-encoded content type is kept,
                // matching the parameter map.
                return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Without a JSON body, Volley's default body is used, built from getParams.
                return jsonBody != null ? jsonBody.getBytes(StandardCharsets.UTF_8) : super.getBody();
            }
        };

        // One queue for the application.
        if (queueContext != context.getApplicationContext()) {
            // On the first call queueContext is null, so a queue is always built then; afterwards
            // a new one is built only if a different application context appears.
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        requestQueue.add(request);
    }

    private static String errorText(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            // The body is decoded as UTF-8 whatever charset the reply declared, so, for example, a
            // JSON error object from a 4xx reply reaches the listener as text.
            return new String(response.data, StandardCharsets.UTF_8);
        }
        // String.valueOf turns a null message into the text "null", so the listener never receives
        // null.
        return String.valueOf(error.getMessage());
    }
}
