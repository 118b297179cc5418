/*
 * Shows the current store's items whose text matches what the user types, refreshing the list on
 * every edit. onCreate binds the views, then initView reads the store_id and other values from
 * shared preferences and wires the clicks, and setAdapter creates the list that the adapter
 * displays. Each text change records the text, shows or hides the clear button, and sends a GET
 * request with store_id and the encoded query. A reply rebuilds the shared itemsPojoList in place,
 * but only if it answers the query typed now. onResume repeats the search with the last typed text
 * when the network is up.
 */
package com.solmenia.storemanager.SearchActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.Adapters.SubItemsAdapter;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ItemsPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own click listener for the back and clear views, dispatching on view id in
 * onClick.
 */
public class SearchItemsActivity extends AppCompatActivity implements View.OnClickListener
{
    @BindView(R.id.backRelativeLayout) RelativeLayout backRelativeLayout;
    @BindView(R.id.itemsTextView) TextView itemsTextView;
    @BindView(R.id.addNewItemsRelativeLayout) RelativeLayout addNewItemsRelativeLayout;
    @BindView(R.id.searchEditText) EditText searchEditText;
    @BindView(R.id.searchRelativeLayout) RelativeLayout searchRelativeLayout;
    @BindView(R.id.searchOrderRelativeLayout) RelativeLayout searchOrderRelativeLayout;
    @BindView(R.id.headerRelativeLayout) RelativeLayout headerRelativeLayout;
    @BindView(R.id.searchRecyclerView) RecyclerView searchRecyclerView;
    /**
     * Bound to R.id.progressBar; it is made visible when a request is sent and hidden again by
     * either callback.
     */
    @BindView(R.id.progressBar) CamomileSpinner progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * searchQuery is the trimmed text of the latest request, and searchText is the raw text from
     * onTextChanged. Both start empty, so the first onResume searches with an empty search
     * parameter.
     */
    String currency,searchQuery="",store_id,store_title,user_id,searchText="";
    SubItemsAdapter adapter;
    List<ItemsPojo> itemsPojoList;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply the font path while layouts inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The default font is set before setContentView so that the inflated views pick it up.
        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath(ApiConstant.FONT_REGULAR)
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
        setContentView(R.layout.activity_search_items);
        // Binding must come before initView, which uses progressDialog and the other bound views.
        ButterKnife.bind(this);
        initView();
        editTextListener();
        // setAdapter creates itemsPojoList. onResume, which runs after onCreate, clears that list,
        // so the call must stay in onCreate.
        setAdapter();
    }

    private void editTextListener()
    {
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Keeps the untrimmed text, which onResume later sends as is.
                searchText=String.valueOf(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Spaces count as text here: "  " shows the clear button, yet searchQuery becomes
                // "".
                if (editable.toString().length()>0)
                {
                    searchRelativeLayout.setVisibility(View.VISIBLE);

                }
                else {
                    searchRelativeLayout.setVisibility(View.GONE);
                }
                searchQuery=editable.toString().trim();
                // Every edit sends its own request. Typing "ab" sends "a" and then "ab". If the
                // reply for "a" arrives after "ab" was typed, "a" no longer equals searchQuery, so
                // that reply is dropped.
                getItemsSearchListService();

            }
        });
    }

    private void getItemsSearchListService()
    {
        progressDialog.setVisibility(View.VISIBLE);
        // Captures the query sent by this request, for the staleness check in onResponse.
        final String query = searchQuery;
        // SEARCH_ITEMS ends with "?", so the store_id parameter follows it by name. Uri.encode
        // escapes the query, so spaces or '&' cannot break the query string.
        ServiceHandler.GetApiCalling(this, Request.Method.GET, ApiConstant.SEARCH_ITEMS+"store_id="+store_id+"&search="+Uri.encode(searchQuery), new VolleyListener() {
            @Override
            public void onError(String result) {
                // On error only the spinner is hidden, and the list keeps its previous contents.
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                progressDialog.setVisibility(View.GONE);
                // Items come from data.data. Every field except description is required, because
                // getString throws when a key is absent, while optString gives an empty string.
                JSONObject jsonObject = new JSONObject(response);
                // The list changes only on "Success" for the query now typed; any other status
                // or a reply to an older query keeps the previous results.
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success") && query.equals(searchQuery)) {
                    // The list is cleared rather than replaced, because the adapter holds this
                    // same list.
                    itemsPojoList.clear();
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        ItemsPojo pojo = new ItemsPojo();
                        pojo.setItem_active_status(itemObject.getString("item_active_status"));
                        pojo.setItem_categories(itemObject.getString("item_categories"));
                        pojo.setItem_id(itemObject.getString("item_id"));
                        pojo.setItem_price(itemObject.getString("item_price"));
                        pojo.setItem_title(itemObject.getString("item_title"));
                        pojo.setPhoto(itemObject.getString("photo"));
                        pojo.setStore_id(itemObject.getString("store_id"));
                        pojo.setThumb_photo(itemObject.getString("thumb_photo"));
                        // The reply's "unit" value is stored as the item's quantity.
                        pojo.setQuantity(itemObject.getString("unit"));
                        pojo.setItem_description(itemObject.optString("description"));
                        itemsPojoList.add(pojo);
                    }
                    // The adapter gets one full refresh after all items are added.
                    adapter.notifyDataSetChanged();

                }

            }
        });
    }

    /**
     * The adapter keeps a reference to itemsPojoList. Later code must mutate this list, never
     * reassign it.
     */
    private void setAdapter() {
        itemsPojoList =new ArrayList<>();
        searchRecyclerView= findViewById(R.id.searchRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubItemsAdapter(this,itemsPojoList,"",progressDialog);
        searchRecyclerView.setAdapter(adapter);
    }

    private void initView()
    {
        // The spinner is configured and started here, and visibility alone decides when it is
        // seen.
        progressDialog.recreateWithParams(this, DialogUtils.getColor(this,R.color.loader_color),50, true);
        progressDialog.start();
        // Each preference defaults to "" when absent, so an unset store_id yields "store_id=" in
        // the request.
        sharedPreferences=getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        currency =sharedPreferences.getString("currency","");
        store_id =sharedPreferences.getString("store_id","");
        store_title =sharedPreferences.getString("store_title","");
        user_id =sharedPreferences.getString("user_id","");
        backRelativeLayout=findViewById(R.id.backRelativeLayout);
        itemsTextView=findViewById(R.id.itemsTextView);
        searchEditText=findViewById(R.id.searchEditText);
        searchRelativeLayout=findViewById(R.id.searchRelativeLayout);
        itemsTextView.setTypeface(itemsTextView.getTypeface(), Typeface.BOLD);
        backRelativeLayout.setOnClickListener(this);
        // Both clicks are handled by onClick below.
        searchRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.backRelativeLayout:
                onBackPressed();
                break;

            case R.id.searchRelativeLayout:
                // Emptying the field fires afterTextChanged, which hides this button and sends a
                // search with an empty query.
                searchEditText.setText("");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network only a toast is shown, and the list keeps what it had.
        if (!ViewsHandler.isNetworkAvailable(this)){
            Toast.makeText(this,getResources().getString(R.string.noInternetConnection),Toast.LENGTH_SHORT).show();
        }
        else {
            // Reuses the raw text, so trailing spaces are sent: "shoe " goes out from here, while
            // typing would have sent "shoe".
            searchQuery=searchText;
            // The list shows empty until the new reply arrives.
            itemsPojoList.clear();
            adapter.notifyDataSetChanged();
            getItemsSearchListService();
        }
    }
}
