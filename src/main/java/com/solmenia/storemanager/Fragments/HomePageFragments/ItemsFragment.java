/*
 * Shows a store's item catalogue as one tab per category. On each resume, refresh tap or add/edit
 * result, it fetches the store's full category list, rebuilds the tabs and pager, and reselects
 * the tab whose title matches the one passed in. Bound views are attached in onCreateView and
 * released in onDestroy, so every network callback checks getView() before touching them. The
 * store id read from shared preferences in initView goes into the request URL, and the parsed
 * categories are handed to the application object. Add and edit screens start for a result, and
 * the tab title that comes back drives the next reload and tab selection.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.Adapters.ItemTabsAdapter;
import com.solmenia.storemanager.AddEditItemsActivity;
import com.solmenia.storemanager.GlobalClasses.GlobalAccessActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.CategoryItemsSettingPojo;
import com.solmenia.storemanager.ProfileActivities.ItemSubCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ItemsCategoryPojo;
import com.solmenia.storemanager.ProfileActivities.ItemsPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.SearchActivities.SearchItemsActivity;
import com.solmenia.storemanager.Utilities.NonSwipeableViewPager;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate, so getInstance returns the most recently created fragment, or null before
     * any has been created; onDestroy does not clear it.
     */
    private static ItemsFragment instance = null;
    View fragmentView;
    Unbinder unbinder;
    GlobalAccessActivity globalVariable;
    @BindView(R.id.itemsTextView)
    TextView itemsTextView;
    @BindView(R.id.searchMainRelativeLayout)
    RelativeLayout searchMainRelativeLayout;
    @BindView(R.id.refreshRelativeLayout)
    RelativeLayout refreshRelativeLayout;
    @BindView(R.id.searchEditText)
    EditText searchEditText;
    @BindView(R.id.searchRelativeLayout)
    RelativeLayout searchRelativeLayout;
    @BindView(R.id.searchOrderRelativeLayout)
    RelativeLayout searchOrderRelativeLayout;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.tabsRelativeLayout)
    RelativeLayout tabsRelativeLayout;
    @BindView(R.id.addNewItemFloatingButton)
    FloatingActionButton addNewItemFloatingButton;
    @BindView(R.id.placeholderRelative)
    RelativeLayout placeholderRelative;
    @BindView(R.id.textViewplaceholder)
    TextView textViewplaceholder;
    @BindView(R.id.progressBar)
    CamomileSpinner progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Read once in initView from shared preferences, each defaulting to "" when its key is absent;
     * store_id is appended to the items request URL.
     */
    String currency, store_id, store_title, user_id;
    /**
     * Parsed categories in reply order; cleared when a request goes out and rebuilt by a
     * successful reply.
     */
    List<ItemsCategoryPojo> allDataArrayList;
    ItemTabsAdapter mAdapter;
    /**
     * Category titles in the same order as allDataArrayList; they are given to the tab adapter and
     * searched to pick the tab to select. Null until the first successful reply.
     */
    List<String> popupTitles;
    /**
     * After a successful reply this holds exactly one settings entry, because the list is cleared
     * first.
     */
    List<CategoryItemsSettingPojo> itemsSettingList;
    /**
     * The same code is used by every add/edit launch, so onActivityResult can recognise any of
     * them returning.
     */
    private int ADD_EDIT_ITEM_REQUEST_CODE = 20;
    /**
     * Title of the tab to reselect; set from an add/edit result and reused by every later
     * onResume. With "", no tab is chosen by name.
     */
    String tab_category_title="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_EDIT_ITEM_REQUEST_CODE) {
            if (data != null) {
                // A result with no data or without a "status" extra leaves tab_category_title
                // unchanged and triggers no reload here.
                if (data.hasExtra("status")) {
                    tab_category_title=data.getStringExtra("tab_category_title");
                    Log.e("addEditResult","addEditResult");

                    Log.e("tabCategoryTitle",tab_category_title);

                    getItemListService(tab_category_title);

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_items, container, false);
        // Binding must come before initView, which reads the bound views; the Unbinder is kept so
        // onDestroy can release them.
        unbinder = ButterKnife.bind(this, fragmentView);
        // This cast requires the app's Application class to be GlobalAccessActivity.
        globalVariable = (GlobalAccessActivity) getActivity().getApplicationContext();
        initView();
        return fragmentView;
    }

    /**
     * Can return null if no ItemsFragment has been created yet, so callers must check.
     */
    public static ItemsFragment getInstance() {
        return instance;
    }

    private void initView() {
        itemsSettingList = new ArrayList<>();
        allDataArrayList = new ArrayList<>();
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_SEMIBOLD);
        progressDialog.recreateWithParams(getActivity(),
                DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        // The spinner is started once here and never stopped; getItemListService only changes its
        // visibility.
        progressDialog.start();
        sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        currency = sharedPreferences.getString("currency", "");
        store_id = sharedPreferences.getString("store_id", "");
        store_title = sharedPreferences.getString("store_title", "");
        user_id = sharedPreferences.getString("user_id", "");

        itemsTextView.setTypeface(typeface);


        refreshRelativeLayout.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        searchMainRelativeLayout.setOnClickListener(this);
        addNewItemFloatingButton.setOnClickListener(this);
    }

    /**
     * Opens the add/edit screen to create an item in the given category. tab_category_ti is sent
     * as "tab_category_title", the same extra that onActivityResult reads from the result to
     * choose the tab after reloading.
     */
    public void addNewItemIntent(String category_id,String category_title,String tab_category_ti) {
        Intent intent = new Intent(getActivity(), AddEditItemsActivity.class);
        intent.putExtra("category_id",category_id);
        intent.putExtra("category_title",category_title);
        intent.putExtra("tab_category_title",tab_category_ti);


        startActivityForResult(intent, ADD_EDIT_ITEM_REQUEST_CODE);
    }

    /**
     * Opens the same screen for an existing item, identified by id, without any category extras.
     */
    public void editItemIntent(String itemId,String tab_category_ti) {

        Intent intent = new Intent(getActivity(), AddEditItemsActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("tab_category_title", tab_category_ti);

        startActivityForResult(intent, ADD_EDIT_ITEM_REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null; replies that arrive later are stopped by the
        // getView() checks in getItemListService.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addNewItemFloatingButton:
                // Starts the add/edit screen with no extras, so no category or tab title is passed
                // from this button.
                Intent intent = new Intent(getActivity(), AddEditItemsActivity.class);
                startActivityForResult(intent, ADD_EDIT_ITEM_REQUEST_CODE);
                break;

            case R.id.refreshRelativeLayout:
                // Re-enabled 2 seconds after a reply arrives, or at once when offline or on an
                // error. Until then, repeated taps have no effect.
                refreshRelativeLayout.setEnabled(false);
                if (!ViewsHandler.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                    refreshRelativeLayout.setEnabled(true);
                } else {

                    // Passes the selected tab's title so the same tab is selected again after the
                    // reload; with no tab yet (no categories), none is to be selected.
                    getItemListService(tabLayout.getSelectedTabPosition() < 0 ? "" : popupTitles.get(tabLayout.getSelectedTabPosition()));
                }

                break;

            case R.id.searchMainRelativeLayout:
                // Started without a result request, so coming back from search reloads only
                // through onResume.
                startActivity(new Intent(getActivity(), SearchItemsActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While online, every resume reloads the full list; when offline, only the toast is shown
        // and the current tabs stay as they are.
        if (!ViewsHandler.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        } else {
            // Both branches pass tab_category_title; "" matches no tab unless some category's
            // title is itself empty.
            if (tab_category_title.equalsIgnoreCase("")){
                getItemListService("");

            }else {
                getItemListService(tab_category_title);
            }
        }
}

    /**
     * category_title does not filter the request; every category for the store is fetched. It is
     * used only afterwards, to pick which tab to select. Both lists are cleared when the call goes
     * out and again by a successful reply, so each reply is a full rebuild rather than an append,
     * even when two reloads are out at once (an add/edit result and the resume after it).
     */
    public void getItemListService(final String category_title) {
        itemsSettingList.clear();
        allDataArrayList.clear();
        progressDialog.setVisibility(View.VISIBLE);

        // A GET request for the whole store, with store_id appended to the list URL; the reply
        // body arrives in onResponse as a string.
        ServiceHandler.GetApiCalling(
                getActivity(), Request.Method.GET, ApiConstant.GET_ITEMS_LIST + "&store_id=" + store_id,
                new VolleyListener() {
                    @Override
                    public void onError(String error) {
                        // A reply that comes after the view is gone (the screen left or rotated)
                        // has nothing left to show.
                        if (getView() == null) return;
                        // The tabs, pager and placeholder keep their last state, even though both
                        // lists were already cleared when the call went out.
                        progressDialog.setVisibility(View.GONE);
                        refreshRelativeLayout.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String result) throws JSONException {
                        if (getView() == null) return;
                        JSONObject object = new JSONObject(result);
                        // Any other status_text, compared ignoring case, goes to the else branch,
                        // which shows the server's "message".
                        if (object.getString("status_text").equalsIgnoreCase("Success")) {

                            // A fresh list on every reply, so the adapter built below never
                            // receives titles from an earlier reply.
                            popupTitles = new ArrayList<>();
                            allDataArrayList.clear();
                            itemsSettingList.clear();
                            // Every key read with getString is required here; a missing key throws
                            // JSONException out of onResponse.
                            JSONObject json_key_settings = object.getJSONObject("setting_key");
                            String category_level = json_key_settings.getString("category_level");
                            String show_category_image = json_key_settings.getString("category_photo");
                            String show_sub_category_image = json_key_settings.getString("subcategory_photo");
                            // Only a category_level of "2" shows the tab strip; any other value
                            // hides it.
                            if (category_level.equalsIgnoreCase("2")) {
                                tabsRelativeLayout.setVisibility(View.VISIBLE);
                            } else {
                                tabsRelativeLayout.setVisibility(View.GONE);
                            }
                            // An earlier failure's notice goes once a reply succeeds.
                            textViewplaceholder.setVisibility(View.GONE);

                            JSONArray dataArray = object.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                // Inside this loop, category_title is the reply's title and hides
                                // the parameter; after the loop, in the tab selection below, the
                                // name means the parameter again.
                                String category_title = jsonObject.getString("category_title");
                                String category_photo = jsonObject.getString("category_photo");
                                String category_id = jsonObject.getString("category_id");
                                JSONArray itemsArray = jsonObject.getJSONArray("items");
                                List<ItemsPojo> itemsPojoList = new ArrayList<>();
                                for (int j = 0; j < itemsArray.length(); j++) {
                                    JSONObject itemObject = itemsArray.getJSONObject(j);
                                    ItemsPojo itemsPojo = new ItemsPojo();
                                    // Top-level items get the full set of fields; the "tags" key
                                    // is stored as item_tags and "unit" as quantity.
                                    itemsPojo.setCreated_at_formatted(itemObject.getString("created_at_formatted"));
                                    itemsPojo.setInstruction_exist(itemObject.getString("instruction_exist"));
                                    itemsPojo.setItem_active_status(itemObject.getString("item_active_status"));
                                    itemsPojo.setItem_categories(itemObject.getString("item_categories"));
                                    itemsPojo.setItem_discount(itemObject.getString("item_discount"));
                                    itemsPojo.setItem_discount_expiry_date(itemObject.getString("item_discount_expiry_date"));
                                    itemsPojo.setItem_id(itemObject.getString("item_id"));
                                    itemsPojo.setItem_price(itemObject.getString("item_price"));
                                    itemsPojo.setItem_stock_count(itemObject.getString("item_stock_count"));
                                    itemsPojo.setItem_stock_count_type(itemObject.getString("item_stock_count_type"));
                                    itemsPojo.setItem_tags(itemObject.getString("tags"));
                                    itemsPojo.setItem_title(itemObject.getString("item_title"));
                                    itemsPojo.setPhoto(itemObject.getString("photo"));
                                    itemsPojo.setStore_id(itemObject.getString("store_id"));
                                    itemsPojo.setThumb_photo(itemObject.getString("thumb_photo"));
                                    itemsPojo.setVariant_exist(itemObject.getString("variant_exist"));
                                    itemsPojo.setQuantity(itemObject.getString("unit"));
                                    itemsPojoList.add(itemsPojo);
                                }
                                JSONArray subCategoryArray = jsonObject.getJSONArray("subcategories");
                                List<ItemSubCategoryPojo> itemSubCategoryPojoList = new ArrayList<>();
                                for (int k = 0; k < subCategoryArray.length(); k++) {

                                    JSONObject subCategoryObject = subCategoryArray.getJSONObject(k);
                                    ItemSubCategoryPojo itemSubCategoryPojo = new ItemSubCategoryPojo();
                                    itemSubCategoryPojo.setCategory_id(subCategoryObject.getString("category_id"));
                                    itemSubCategoryPojo.setCategory_photo(subCategoryObject.getString("category_photo"));
                                    itemSubCategoryPojo.setCategory_title(subCategoryObject.getString("category_title"));
                                    itemSubCategoryPojo.setParent_id(subCategoryObject.getString("parent_id"));
                                    itemSubCategoryPojo.setStatus(subCategoryObject.getString("status"));
                                    itemSubCategoryPojo.setStore_id(subCategoryObject.getString("store_id"));

                                    JSONArray subItemsArray = subCategoryObject.getJSONArray("items");
                                    List<ItemsPojo> subItemsPojoList = new ArrayList<>();
                                    for (int j = 0; j < subItemsArray.length(); j++) {
                                        JSONObject itemObject = subItemsArray.getJSONObject(j);
                                        ItemsPojo itemsPojo = new ItemsPojo();
                                        // Subcategory items read fewer fields. Only description
                                        // uses optString, so a missing description gives ""
                                        // instead of an exception.
                                        itemsPojo.setItem_active_status(itemObject.getString("item_active_status"));
                                        itemsPojo.setItem_categories(itemObject.getString("item_categories"));
                                        itemsPojo.setItem_id(itemObject.getString("item_id"));
                                        itemsPojo.setItem_price(itemObject.getString("item_price"));
                                        itemsPojo.setItem_title(itemObject.getString("item_title"));
                                        itemsPojo.setPhoto(itemObject.getString("photo"));
                                        itemsPojo.setStore_id(itemObject.getString("store_id"));
                                        itemsPojo.setThumb_photo(itemObject.getString("thumb_photo"));
                                        itemsPojo.setQuantity(itemObject.getString("unit"));
                                        itemsPojo.setItem_description(itemObject.optString("description"));
                                        subItemsPojoList.add(itemsPojo);
                                    }
                                    itemSubCategoryPojo.setItemsPojoList(subItemsPojoList);
                                    itemSubCategoryPojoList.add(itemSubCategoryPojo);
                                }
                                ItemsCategoryPojo itemsCategoryPojo = new ItemsCategoryPojo();
                                itemsCategoryPojo.setCategory_id(category_id);
                                itemsCategoryPojo.setCategory_photo(category_photo);
                                itemsCategoryPojo.setCategory_title(category_title);
                                // Both the raw JSON arrays and the parsed lists are stored on the
                                // category.
                                itemsCategoryPojo.setItems(itemsArray);
                                itemsCategoryPojo.setSubcategories(subCategoryArray);
                                itemsCategoryPojo.setItemsPojoList(itemsPojoList);
                                itemsCategoryPojo.setItemSubCategoryPojoList(itemSubCategoryPojoList);
                                // Title, tab and category are appended together, so index t in
                                // popupTitles matches index t in allDataArrayList.
                                popupTitles.add(category_title);
                                // setupWithViewPager below rebuilds the tabs from the adapter's
                                // pages, replacing the tabs added here.
                                tabLayout.addTab(tabLayout.newTab());
                                allDataArrayList.add(itemsCategoryPojo);
                            }
                            // The full category list is shared through the application object; the
                            // adapter below is given only the titles.
                            globalVariable.setAllDataArrayList(allDataArrayList);

                            CategoryItemsSettingPojo itemsSettingPojo = new CategoryItemsSettingPojo();
                            itemsSettingPojo.setCategory_level(category_level);
                            itemsSettingPojo.setShow_category_image(show_category_image);
                            itemsSettingPojo.setShow_sub_category_image(show_sub_category_image);
                            itemsSettingList.add(itemsSettingPojo);
                            // A new adapter is built for every reply from the activity's fragment
                            // manager and the titles.
                            mAdapter = new ItemTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
                            viewPager.setAdapter(mAdapter);
                            tabLayout.setupWithViewPager(viewPager);


                            for(int t=0;t<popupTitles.size();t++){

                                Log.e("selectTab","selectTab");
                                Log.e("popupTitle",popupTitles.get(t));
                                Log.e("categoryTitle",category_title);


                                // The match ignores case: with titles [Fruit, Drinks] and
                                // "drinks", tab 1 is selected. If two titles match, the later
                                // select call wins.
                                if (popupTitles.get(t).equalsIgnoreCase(category_title)){
                                tabLayout.getTabAt(t).select();

                                }
                            }

                        } else {
                            // On a non-success status the tab strip is hidden and the placeholder
                            // shown; the pager keeps its last adapter.
                            tabsRelativeLayout.setVisibility(View.GONE);
                            textViewplaceholder.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.setVisibility(View.GONE);
                        // Runs after both the success and failure branches; onError re-enables at
                        // once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The view can be lost during the 2000 ms wait, so the check is
                                // made again before re-enabling.
                                if (getView() == null) return;
                                refreshRelativeLayout.setEnabled(true);
                            }
                        }, 2000);
                    }
                }
        );
    }

}
