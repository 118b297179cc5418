/*
 * Shows one status tab of a store's order list, plus the sheets that act on a single order. The
 * list is fetched in pages of 20 from a URL built from four things: the tab's status identifier,
 * the store id, the device time zone, and the date-range and order-id filters held statically in
 * OrdersFragment. Scrolling to the bottom follows the server's next-page link, and pull-to-refresh
 * reloads from the first page. singleOrderDetailsService fetches one order and opens a details
 * sheet built from the typed sections of the reply. From there the user can swipe to advance the
 * status, cancel with a reason, add notes, chat, call the customer, open a map or view images.
 * Every request goes through ServiceHandler, and each callback updates these views and
 * OrdersFragment's shared overlay and spinner.
 */
package com.solmenia.storemanager.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.solmenia.storemanager.Adapters.OrderItemsAdapter;
import com.solmenia.storemanager.Adapters.OrderMessageAdapter;
import com.solmenia.storemanager.Adapters.OrderTabsAdapter;
import com.solmenia.storemanager.Adapters.TaskNotesAdapter;
import com.solmenia.storemanager.Fragments.HomePageFragments.OrdersFragment;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.MessagePojo;
import com.solmenia.storemanager.Modals.OrderItemsPojo;
import com.solmenia.storemanager.Modals.UserOrderPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.BottomSheetUtilities.NonDraggableBottomSheet;
import com.solmenia.storemanager.Utilities.ViewsHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;
import com.solmenia.storemanager.Utilities.VolleyUtilities.VolleyListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields point at views of whichever sheet was opened last, not at the fragment's own
 * layout: detailsContainerLinearLayout, additionalInfoContainerLinearLayout,
 * updatePaymentRelativeLayout, orderDetailsProgress, cancelReasonRadioGroup, addNotesBottomSheet,
 * plus the messageList and action values. Opening a second sheet redirects every later use of them
 * to that sheet. The list state (userOrderPojoList, orderListUrl, ordersListNextPageUrl and the
 * two loading flags) belongs to this tab only and is shared by the initial load, paging,
 * pull-to-refresh and the reload after a status change.
 */
public class OrderTabViewPagerFragment extends Fragment {

    Unbinder unbinder;
    UserOrderPojo userOrderPojo;
    List<UserOrderPojo> userOrderPojoList;
    Typeface italic_typeface, italic_bold_typeface;
    TextView totalOrdersTextView;
    RelativeLayout noDataRelativeLayout, mainTitleRelativeLayout, placeholderrelative;
    RecyclerView ordersRecyclerView;
    /**
     * Starts empty, so the scroll listener requests no further page until the first response has
     * stored the server's next_page_url. It then holds that link as text, including the literal
     * "null" when the server sends a JSON null.
     */
    String user_id, orderListUrl, ordersListNextPageUrl = "";
    /**
     * Spinner inside the most recently opened details sheet. updateOrderStatus and addNoteService
     * show and hide it, so it must have been assigned by orderDetailsBottomSheet before either of
     * them runs.
     */
    CamomileSpinner orderDetailsProgress;
    /**
     * Containers of the current details sheet. orderDetailsBottomSheet reassigns them, and
     * parseJsonForLayouts fills them.
     */
    LinearLayout additionalInfoContainerLinearLayout, detailsContainerLinearLayout;
    /**
     * action is the status to send when the swipe is released, taken from the details reply's
     * "button" object. cancel_reason holds the text of the checked radio button, or the typed text
     * when "other" is chosen.
     */
    String action, cancel_reason, currency, store_id, store_title, user_name;
    SharedPreferences sharedPreferences;
    /**
     * Replaced with a new list each time a chat sheet opens. The fetch and send callbacks append
     * to whatever list this field holds when they run.
     */
    List<MessagePojo> messageList;
    TextView noNotesAddedTextView;
    PullRefreshLayout pullToRefreshLayout;
    String time_zone;
    NestedScrollView scrollView;
    CamomileSpinner progressMore;
    /**
     * scrollingCheck is true while a next-page request is in flight; it makes the response append
     * rather than replace, and blocks further page requests. pullToRefresh is true from a refresh
     * gesture until getUserOrderListService starts, so that path skips the full-screen overlay.
     */
    boolean scrollingCheck = false, pullToRefresh = false;
    /**
     * Index into OrdersFragment.homeTabsList, read from the fragment arguments. Every list URL
     * uses it to pick this tab's status identifier.
     */
    int finalPosition;
    TimeZone tz;
    OrderAdapter orderAdapter;
    View fragmentView;
    /**
     * Context saved in onAttach. The list response reads string resources through it rather than
     * through getActivity().
     */
    Context activity;
    /**
     * Holds the most recently shown add-note sheet, so its Cancel and Add handlers can dismiss it.
     */
    NonDraggableBottomSheet addNotesBottomSheet;
    RadioGroup cancelReasonRadioGroup;
    RelativeLayout updatePaymentRelativeLayout;

    /**
     * Factory that stores the tab position in the arguments. onCreateView reads it back with a
     * default of -1, and -1 would fail when used to index homeTabsList, so pages must be created
     * through this method.
     */
    public static Fragment getInstance(int position) {
        OrderTabViewPagerFragment fragment = new OrderTabViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_order_tab_view_pager, container, false);
        fragmentView = view;
        // Binds any annotated views to this fragment. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is non-null only when the fragment was built through getInstance.
        finalPosition = getArguments().getInt("position", -1);
        // The zone ID of the device's default time zone is sent as the timezone parameter on every
        // list and detail request.
        tz = TimeZone.getDefault();
        time_zone = tz.getID();
        // These two typefaces are loaded once here and reused for section titles in the cancel
        // sheet and in the details sections.
        italic_typeface = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_ITALIC);
        italic_bold_typeface = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_SEMIBOLD_ITALIC);

        // Order matters here. initView reads store_id and finds ordersRecyclerView and scrollView.
        // setAdapter needs those views and creates the list and adapter that the response callback
        // fills. pullToRefreshListener needs fragmentView. All three must run before the first
        // request is sent.
        initView();
        setAdapter();
        pullToRefreshListener();

        // When offline, only a toast is shown and no request is made, so the list stays empty
        // until the user pulls to refresh.
        if (!ViewsHandler.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        } else {
            // Chooses one of four query forms depending on which filters are set. With neither
            // filter, only status and timezone follow the store id. With a date range alone, it
            // adds &date= with the start and end dates joined by a comma. With a search id alone,
            // it adds &order_id=. With both, it adds the date pair first and then the order id.
            if (OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST
                        + "&include_address=true&order_by=updated_at&per_page=20" + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&timezone=" + time_zone;
            } else if (!OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                        "&include_address=true&order_by=updated_at&per_page=20"
                        + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date
                        + "&timezone=" + time_zone;
            } else if (OrdersFragment.start_date.isEmpty() && !OrdersFragment.search_order_id.isEmpty()) {
                orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                        "&include_address=true&order_by=updated_at&per_page=20"
                        + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&order_id=" + OrdersFragment.search_order_id
                        + "&timezone=" + time_zone;
            } else {
                orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                        "&include_address=true&order_by=updated_at&per_page=20"
                        + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date + "&order_id=" + OrdersFragment.search_order_id
                        + "&timezone=" + time_zone;
            }
            Log.e("orderListUrl", orderListUrl);
            // Neither loading flag is set at this point, so getUserOrderListService takes its
            // first-load path: it shows the overlay and spinner and clears the list on reply.
            getUserOrderListService();
        }
        return view;
    }

    private void pullToRefreshListener() {
        // The refresh gesture always reloads from the first page. It rebuilds the URL from the
        // base list address instead of reusing a next-page link that paging may have left in
        // orderListUrl.
        pullToRefreshLayout = fragmentView.findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Tells getUserOrderListService not to show the full-screen overlay, because the
                // pull layout already shows its own refreshing indicator.
                pullToRefresh = true;
                if (OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                    orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST
                            + "&include_address=true&order_by=updated_at&per_page=20" + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&timezone=" + time_zone;
                } else if (!OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                    orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                            "&include_address=true&order_by=updated_at&per_page=20"
                            + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date
                            + "&timezone=" + time_zone;
                } else if (OrdersFragment.start_date.isEmpty() && !OrdersFragment.search_order_id.isEmpty()) {
                    orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                            "&include_address=true&order_by=updated_at&per_page=20"
                            + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&order_id=" + OrdersFragment.search_order_id
                            + "&timezone=" + time_zone;
                } else {
                    orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                            "&include_address=true&order_by=updated_at&per_page=20"
                            + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date + "&order_id=" + OrdersFragment.search_order_id
                            + "&timezone=" + time_zone;
                }
                // Clearing the list before the request empties the list on screen while the
                // refresh runs. The response clears it again, since scrollingCheck is false on
                // this path.
                userOrderPojoList.clear();
                orderAdapter.notifyDataSetChanged();
                getUserOrderListService();

            }
        });
    }

    private void setAdapter() {
        // The adapter keeps this same list instance, so later add and clear calls only need a
        // notifyDataSetChanged to show up.
        userOrderPojoList = new ArrayList<>();
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter(getActivity(), this, userOrderPojoList);
        ordersRecyclerView.setAdapter(orderAdapter);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards against a scroll view with no children, which would otherwise make the
                // height calculation below dereference null.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires when the view is scrolled to its end while moving downward. For
                    // example, with content 3000 px tall inside a 1000 px viewport, any downward
                    // scroll reaching scrollY 2000 or more counts as the bottom.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        Log.e("scrollBottom", "scrollBottom");
                        Log.e("scrollBottom", ordersListNextPageUrl);

                        // Paging needs a first URL to exist and a stored next-page link. Before
                        // the first response, or after a response without the key, nothing is
                        // requested.
                        if (orderListUrl != null && !ordersListNextPageUrl.isEmpty()) {
                            Log.e("nextPageUrl", "nextPageUrl");
                            Log.e("nextPageUrl", ordersListNextPageUrl);

                            // A JSON null for next_page_url arrives here as the four letters
                            // "null", and this check stops that text from being followed as a link
                            // on the last page.
                            if (!ordersListNextPageUrl.equalsIgnoreCase("null") && !ordersListNextPageUrl.isEmpty() && ordersListNextPageUrl != null) {
                                Log.e("nextPageUrlCheck", "nextPageUrlCheck");
                                // The server's link is used as the base and the same filter query
                                // is appended, so the following page keeps this tab's status, date
                                // range and search id.
                                if (OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                                    orderListUrl = ordersListNextPageUrl
                                            + "&include_address=true&order_by=updated_at&per_page=20" + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&timezone=" + time_zone;
                                } else if (!OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                                    orderListUrl = ordersListNextPageUrl +
                                            "&include_address=true&order_by=updated_at&per_page=20"
                                            + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date
                                            + "&timezone=" + time_zone;
                                } else if (OrdersFragment.start_date.isEmpty() && !OrdersFragment.search_order_id.isEmpty()) {
                                    orderListUrl = ordersListNextPageUrl +
                                            "&include_address=true&order_by=updated_at&per_page=20"
                                            + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&order_id=" + OrdersFragment.search_order_id
                                            + "&timezone=" + time_zone;
                                } else {
                                    orderListUrl = ordersListNextPageUrl +
                                            "&include_address=true&order_by=updated_at&per_page=20"
                                            + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date + "&order_id=" + OrdersFragment.search_order_id
                                            + "&timezone=" + time_zone;
                                }
                                // The next page is only requested when a connection is available.
                                // Otherwise a toast is shown, and scrollingCheck stays false so a
                                // later scroll can try again.
                                if (!ViewsHandler.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Scroll events keep firing while the view sits at the bottom,
                                    // so this flag lets only one page request run at a time. It
                                    // stays true until the response or the error clears it.
                                    if (!scrollingCheck) {
                                        scrollingCheck = true;
                                        getUserOrderListService();
                                    }
                                }
                            } else {
                                Log.e("nextPageUrlCheck", "nextPageUrlCheck");
                                Log.e("Url", ordersListNextPageUrl);
                            }
                        }
                        Log.e("scrollEnd", "EndScroll");
                    }
                }
            }
        });
    }

    private void initView() {
        // Reads the logged-in store and user values from app preferences. Each key defaults to an
        // empty string when absent, which would then flow into every URL and request body as an
        // empty value.
        Typeface font_italic = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_ITALIC);
        sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        currency = sharedPreferences.getString("currency", "");
        store_id = sharedPreferences.getString("store_id", "");
        store_title = sharedPreferences.getString("store_title", "");
        user_name = sharedPreferences.getString("first_name", "");

        totalOrdersTextView = fragmentView.findViewById(R.id.totalOrdersTextView);
        noDataRelativeLayout = fragmentView.findViewById(R.id.noDataRelativeLayout);
        noDataRelativeLayout.setVisibility(View.GONE);
        mainTitleRelativeLayout = fragmentView.findViewById(R.id.mainTitleRelativeLayout);
        placeholderrelative = fragmentView.findViewById(R.id.placeholderRelative);
        ordersRecyclerView = fragmentView.findViewById(R.id.ordersRecyclerView);
        scrollView = fragmentView.findViewById(R.id.scrollView);

        progressMore = fragmentView.findViewById(R.id.progressMore);
        // The paging spinner is configured and started once here. From then on only its visibility
        // changes, in getUserOrderListService and its callbacks.
        progressMore.recreateWithParams(
                getActivity(),
                DialogUtils.getColor(getActivity(), R.color.loader_color),
                50,
                true
        );
        progressMore.start();

        noDataRelativeLayout.setVisibility(View.GONE);
        totalOrdersTextView.setTypeface(font_italic);
    }

    private void getUserOrderListService() {
        // Three loading modes, checked in priority order. A page load shows the small bottom
        // spinner plus the blocking view. A refresh only resets its flag. The first load shows the
        // blocking view and OrdersFragment's progress dialog.
        if (scrollingCheck) {
            progressMore.setVisibility(View.VISIBLE);
            OrdersFragment.dontTouchView.setVisibility(View.VISIBLE);
        } else if (pullToRefresh) {
            pullToRefresh = false;
        } else {
            OrdersFragment.dontTouchView.setVisibility(View.VISIBLE);
            OrdersFragment.progressDialog.setVisibility(View.VISIBLE);
        }

        // The request sends whatever orderListUrl holds at this moment, so every caller assigns
        // the URL before calling.
        ServiceHandler.GetApiCalling(getActivity(), Request.Method.GET, orderListUrl, new VolleyListener() {
            @Override
            public void onError(String error) {
                // On failure all indicators are hidden and the paging flag is cleared so the next
                // bottom scroll can retry. The list keeps whatever it already had.
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.setRefreshing(false);
                }
                if (scrollingCheck){
                    progressMore.setVisibility(View.GONE);
                    scrollingCheck = false;
                }
                OrdersFragment.progressDialog.setVisibility(View.GONE);
                OrdersFragment.dontTouchView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                // The shared overlay is hidden first, whatever the outcome, so the screen is
                // unblocked even if parsing fails.
                OrdersFragment.progressDialog.setVisibility(View.GONE);
                OrdersFragment.dontTouchView.setVisibility(View.GONE);

                // A paged reply is appended to the existing rows. Any other reply, whether first
                // load, refresh or reload after a status change, replaces the list.
                if (scrollingCheck) {
                    progressMore.setVisibility(View.GONE);
                    scrollingCheck = false;
                } else {
                    userOrderPojoList.clear();
                }
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.setRefreshing(false);
                }

                // A malformed body or a missing key throws JSONException out of this callback into
                // VolleyListener's caller. In that case the list is left as it was after the clear
                // above.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String total = jsonObject1.getString("total");
                    // The header reads the total count followed by the orders string resource. For
                    // example, a total of 12 gives "12" directly followed by that text, so any
                    // spacing has to live in the resource.
                    String orders = (String.format(activity.getResources().getString(R.string.orders)));
                    if (total.equalsIgnoreCase("1")) {
                        totalOrdersTextView.setText(total + orders);
                    } else {
                        totalOrdersTextView.setText(total + orders);
                    }
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    // The link is stored whenever the key exists, since getString never returns
                    // null. A missing key throws instead, and a JSON null is stored as the text
                    // "null".
                    if (jsonObject1.getString("next_page_url") != null || !jsonObject1.getString("next_page_url").isEmpty() || !jsonObject1.getString("next_page_url").equalsIgnoreCase("null")) {
                        ordersListNextPageUrl = jsonObject1.getString("next_page_url");
                    }

                    // An empty data array on a successful reply hides the title bar and shows the
                    // no-data layout. A non-empty one restores the title bar.
                    if (jsonArray.length() < 1) {
                        mainTitleRelativeLayout.setVisibility(View.GONE);
                        noDataRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        mainTitleRelativeLayout.setVisibility(View.VISIBLE);
                        noDataRelativeLayout.setVisibility(View.GONE);
                    }
                    // Each order becomes a UserOrderPojo with the fields the details sheet later
                    // needs: id, status text, label colour without a leading "#", date, item count
                    // and display total.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject getOrders = jsonArray.getJSONObject(i);
                        String order_id = getOrders.getString("order_id");
                        String order_status = getOrders.getString("order_status_display");
                        String order_status_color = getOrders.getString("label_color");
                        String order_date = getOrders.getString("created_at_formatted");
                        String total_items = getOrders.getString("product_count");
                        String order_amount = getOrders.getString("total_display");

                        userOrderPojo = new UserOrderPojo();
                        userOrderPojo.setOrder_id(order_id);
                        userOrderPojo.setOrder_status(order_status);
                        userOrderPojo.setOrder_status_color(order_status_color);
                        userOrderPojo.setOrder_date(order_date);
                        userOrderPojo.setTotal_items(total_items);
                        userOrderPojo.setOrder_amount(order_amount);

                        userOrderPojoList.add(userOrderPojo);
                    }
                    // One refresh of the whole list after the loop, rather than one per inserted
                    // row.
                    orderAdapter.notifyDataSetChanged();
                } else {
                    // A non-success status refreshes the adapter without touching the list. On
                    // non-paged loads the list was already cleared above, so the no-data layout
                    // replaces it.
                    orderAdapter.notifyDataSetChanged();
                    mainTitleRelativeLayout.setVisibility(View.GONE);
                    noDataRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding when the view is destroyed, so no bound field keeps the
        // old view hierarchy alive.
        unbinder.unbind();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so that resource lookups in the list callback have a context of their own.
        this.activity = context;
    }

    /**
     * Fetches one order's detail sections and opens the details sheet for them. Only
     * OrdersFragment's progress dialog is shown meanwhile, not the blocking view. On a non-success
     * reply the server's message is shown as a toast.
     */
    public void singleOrderDetailsService(UserOrderPojo userOrderPojo) {
        OrdersFragment.progressDialog.setVisibility(View.VISIBLE);
        // The order id is a path segment, followed by the user id and device time zone as query
        // parameters.
        ServiceHandler.GetApiCalling(getActivity(), Request.Method.GET, ApiConstant.GET_SINGLE_ORDER_INFO + userOrderPojo.getOrder_id()
                + "?user_id=" + user_id + "&timezone=" + time_zone, new VolleyListener() {
            @Override
            public void onError(String error) {
                OrdersFragment.progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                OrdersFragment.progressDialog.setVisibility(View.GONE);
                // A reply that comes after the view is gone (the screen left or rotated) has no
                // screen left to open the details on.
                if (getView() == null) return;
                Log.e("orderDetailsUrl", ApiConstant.GET_SINGLE_ORDER_INFO + userOrderPojo.getOrder_id()
                        + "?user_id=" + user_id + "&timezone=" + time_zone);

                JSONObject jsonObject = new JSONObject(response);
                // A "Success" status, compared ignoring case, opens the sheet. Any other status
                // shows the server's "message" text instead.
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    orderDetailsBottomSheet(jsonObject, userOrderPojo);
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the order details sheet from the detail reply. The header comes from the list row's
     * UserOrderPojo, the status can be overridden by the reply, and the sections come from
     * parseJsonForLayouts. The swipe action, the cancel reasons and the cancel control's
     * visibility come from the reply's "button" and "top_button" objects. The sheet cannot be
     * dismissed by tapping outside; only the back control closes it.
     */
    public void orderDetailsBottomSheet(JSONObject jsonObject, UserOrderPojo userOrderPojo) throws JSONException {
        View view = View.inflate(getActivity(), R.layout.custom_order_details_bottom_sheet_layout, null);
        final NonDraggableBottomSheet orderDetailsSheet = new NonDraggableBottomSheet(view);
        orderDetailsSheet.setCancelable(false);
        // The sheet is shown before its views are filled. A JSONException thrown further down
        // leaves it visible with only its header set.
        orderDetailsSheet.show(getActivity().getSupportFragmentManager(), "BottomSheet Fragment");

        // Stored in a field so that the status update and note requests started from this sheet
        // can show this sheet's spinner.
        orderDetailsProgress = view.findViewById(R.id.progressBar);
        orderDetailsProgress.recreateWithParams(
                getActivity(),
                DialogUtils.getColor(getActivity(), R.color.loader_color),
                50,
                true
        );
        orderDetailsProgress.start();
        TextView orderIdTextView = view.findViewById(R.id.orderIdTextView);
        Button orderStatusButton = view.findViewById(R.id.orderStatusButton);
        TextView gotIssuesTextView = view.findViewById(R.id.gotIssuesTextView);
        TextView detailsTextView = view.findViewById(R.id.detailsTextView);
        View detailsView = view.findViewById(R.id.detailsView);
        View additionalView = view.findViewById(R.id.additionalView);
        TextView dateTextView = view.findViewById(R.id.dateTextView);
        TextView totalItemsTextView = view.findViewById(R.id.totalItemsTextView);
        RelativeLayout backRelativeLayout = view.findViewById(R.id.bottomSheetBackRelative);
        TextView additionalTextView = view.findViewById(R.id.additionalTextView);

        // Reassigned on every open. The tab click handlers below use these fields, so they act on
        // the most recently opened sheet.
        detailsContainerLinearLayout = view.findViewById(R.id.detailsContainerLinearLayout);
        additionalInfoContainerLinearLayout = view.findViewById(R.id.additionalInfoContainerLinearLayout);

        TextView swipeButtonTextView = view.findViewById(R.id.swipeButtonTextView);
        final SeekBar acceptSeekBar = view.findViewById(R.id.swipeSeekBar);
        updatePaymentRelativeLayout = view.findViewById(R.id.updatePaymentRelativeLayout);
        RelativeLayout gotIssuesLayout = view.findViewById(R.id.gotIssuesLinearLayout);
        LinearLayout additionalLinearLayout = view.findViewById(R.id.additionalLinearLayout);
        LinearLayout detailsLinearLayout = view.findViewById(R.id.detailsLinearLayout);
        Button acceptButton = view.findViewById(R.id.acceptButton);

        gotIssuesTextView.setTypeface(gotIssuesTextView.getTypeface(), Typeface.BOLD);
        orderIdTextView.setTypeface(orderIdTextView.getTypeface(), Typeface.BOLD);
        // The order id is shown with a leading "#", for example "#1042" for id 1042.
        orderIdTextView.setText("#" + userOrderPojo.getOrder_id());
        orderStatusButton.setText(userOrderPojo.getOrder_status());
        // List-row colours come without a "#", so one is prepended. Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour string.
        orderStatusButton.setBackgroundColor(Color.parseColor("#" + userOrderPojo.getOrder_status_color()));

        backRelativeLayout.setOnClickListener(v -> orderDetailsSheet.dismiss());
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // A section of type "order_status_display" replaces the status text and colour taken from
        // the list row, so the sheet shows the status the detail reply reports.
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject getData = jsonArray.getJSONObject(i);
            String type = getData.getString("type");

            if (type.equalsIgnoreCase("order_status_display")) {
                JSONObject jsonObject1 = getData.getJSONObject("data");
                String order_status = jsonObject1.getString("order_status");
                String color_hex = jsonObject1.getString("label_color");
                String label_color = jsonObject1.getString("color");

                orderStatusButton.setText(order_status);
                // This colour is parsed exactly as sent, so here the server must include the
                // leading "#".
                orderStatusButton.setBackgroundColor(Color.parseColor(color_hex));
            } else if (type.equalsIgnoreCase("payment_summary")) {
                String total_amount = getData.getString("total");
                Log.e("total_amount_check", total_amount);
            }
        }

        dateTextView.setText(userOrderPojo.getOrder_date());
        String totalItems = userOrderPojo.getTotal_items();
        // The label is singular only when the count is exactly "1". For example, "1" gives "1
        // Item" and "3" gives "3 Items".
        if (totalItems.equalsIgnoreCase("1")) {
            totalItemsTextView.setText(totalItems + " Item");
        } else {
            totalItemsTextView.setText(totalItems + " Items");
        }

        // The two header tabs switch which container is visible and swap their text colours. Only
        // one of the two containers is shown at a time.
        additionalLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsView.setVisibility(View.INVISIBLE);
                additionalView.setVisibility(View.VISIBLE);
                additionalInfoContainerLinearLayout.setVisibility(View.VISIBLE);
                detailsContainerLinearLayout.setVisibility(View.GONE);
                detailsTextView.setTextColor(getActivity().getResources().getColor(R.color.gray));
                additionalTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        });

        detailsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsView.setVisibility(View.VISIBLE);
                additionalView.setVisibility(View.INVISIBLE);
                additionalInfoContainerLinearLayout.setVisibility(View.GONE);
                detailsContainerLinearLayout.setVisibility(View.VISIBLE);
                detailsTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
                additionalTextView.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        });

        // getJSONObject throws if "top_button" or "button" is missing, and that stops the rest of
        // the sheet from being built.
        JSONObject topButtonJsonObject = jsonObject.getJSONObject("top_button");

        String cancel_available = topButtonJsonObject.getString("cancel_available");
        // A value of "0" hides the cancel control but keeps its space (INVISIBLE). Any other value
        // shows it.
        if (cancel_available.equalsIgnoreCase("0")) {
            gotIssuesLayout.setVisibility(View.INVISIBLE);
        } else {
            gotIssuesLayout.setVisibility(View.VISIBLE);
        }

        // The action sent on swipe, and the label and colour of the swipe control, all come from
        // this object. The colour must be a valid parseColor string.
        JSONObject button = jsonObject.getJSONObject("button");
        String enabled = button.getString("enabled");
        String buttonText = button.getString("title");
        String color = button.getString("color");
        action = button.getString("action");

        Log.e("button", button.toString());

        List<String> cancelReasonArrayList = new ArrayList<>();
        // Copies the server's cancel reasons in order. getCancelReason later adds an extra "other"
        // choice after them.
        JSONArray cancelReason = topButtonJsonObject.getJSONArray("cancel_reasons");
        for (int i = 0; i < cancelReason.length(); i++) {
            String cancel = cancelReason.getString(i);
            cancelReasonArrayList.add(cancel);
        }

        // Only "1" enables and shows the swipe bar. Any other value disables the controls and
        // removes the bar from the layout.
        if (enabled.equalsIgnoreCase("1")) {
            acceptButton.setEnabled(true);
            swipeButtonTextView.setEnabled(true);
            acceptSeekBar.setEnabled(true);
            acceptSeekBar.setVisibility(View.VISIBLE);
        } else {
            acceptButton.setEnabled(false);
            swipeButtonTextView.setEnabled(false);
            acceptSeekBar.setEnabled(false);
            acceptSeekBar.setVisibility(View.GONE);
        }

        swipeButtonTextView.setText(buttonText);
        swipeButtonTextView.setBackgroundColor(Color.parseColor(color));
        acceptButton.setText(buttonText);
        acceptButton.setBackgroundColor(Color.parseColor(color));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        acceptSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The swipe only triggers the status update when dragged almost to the end
                if (seekBar.getProgress() < 85) {
                    // A release below 85, for example at 84, snaps the bar back to 0 and sends
                    // nothing. A release at 85 or more sends the action and then also resets the
                    // bar.
                    acceptSeekBar.setProgress(0);
                } else {
                    Log.e("action", action);
                    // Reads the action field at release time. That field holds the action of the
                    // last details sheet that was opened.
                    updateOrderStatus(action, userOrderPojo, orderDetailsSheet);
                    acceptSeekBar.setProgress(0);
                }
            }
        });

        // The containers are passed in as arguments, but they are the same objects as the fields
        // assigned above.
        parseJsonForLayouts(jsonObject, additionalInfoContainerLinearLayout, detailsContainerLinearLayout, userOrderPojo, updatePaymentRelativeLayout, orderDetailsSheet, action);

        // The reasons list is built once per details sheet. Each tap opens a new cancel sheet with
        // the same choices.
        gotIssuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrderBottomSheet(userOrderPojo, orderDetailsSheet, cancelReasonArrayList);
            }
        });
    }

    /**
     * Opens the cancel sheet for one order. It fills the radio group with the reasons plus
     * "other", shows a free-text box only for "other", and on confirm calls cancelOrderService.
     * The details sheet is passed along so it can be closed after a successful cancellation.
     */
    private void cancelOrderBottomSheet(UserOrderPojo userOrderPojo, NonDraggableBottomSheet orderDetailsSheet, List<String> cancelReasonArrayList) {
        View view = View.inflate(getActivity(), R.layout.custom_order_cancel_bottom_sheet_layout, null);

        // Cleared on every open so that a reason picked in an earlier cancel sheet does not carry
        // over.
        cancel_reason = "";
        final NonDraggableBottomSheet cancelSheet = new NonDraggableBottomSheet(view);
        TextView orderIdTextView = view.findViewById(R.id.orderIdTextView);
        CamomileSpinner progressBar = view.findViewById(R.id.progressBar);
        progressBar.recreateWithParams(
                getActivity(),
                DialogUtils.getColor(getActivity(), R.color.loader_color),
                50,
                true
        );
        progressBar.start();
        orderIdTextView.setText("#" + userOrderPojo.getOrder_id());
        RelativeLayout messageRelativeLayout = view.findViewById(R.id.messageRelativeLayout);
        messageRelativeLayout.setVisibility(View.GONE);
        TextView chooseReasonTextView = view.findViewById(R.id.chooseReasonTextView);
        chooseReasonTextView.setTypeface(italic_typeface);
        orderIdTextView.setTypeface(orderIdTextView.getTypeface(), Typeface.BOLD);
        RelativeLayout backCancelReasonRelativeLayout = view.findViewById(R.id.backCancelReasonRelativeLayout);
        EditText messageEditText = view.findViewById(R.id.messageEditText);

        backCancelReasonRelativeLayout.setOnClickListener(v -> cancelSheet.dismiss());

        // Stored in the field so that getCancelReason, which takes no group parameter, can add the
        // buttons to it.
        cancelReasonRadioGroup = view.findViewById(R.id.cancelReasonsRadioGroup);

        // The buttons are added before the sheet is shown and before the change listener is
        // attached, so adding them triggers no selection callback.
        getCancelReason(cancelReasonArrayList);
        cancelSheet.show(getActivity().getSupportFragmentManager(), "BottomSheet Fragment");

        Button cancelRideButton = view.findViewById(R.id.cancelRideButton);
        cancelRideButton.setOnClickListener(v -> {
            // A result of -1 means no button in the group is checked, so the request is blocked
            // until a reason is picked.
            if (cancelReasonRadioGroup.getCheckedRadioButtonId() == -1) {
                Toast.makeText(getActivity(), "Select reason for cancel", Toast.LENGTH_SHORT).show();
            } else {
                // For "other", a message that is empty after trimming is refused. Otherwise the
                // typed text, untrimmed, replaces the literal "other" as the reason that is sent.
                if (cancel_reason.equalsIgnoreCase("other")) {
                    if (messageEditText.getText().toString().trim().isEmpty() || messageEditText.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Enter Some Reason", Toast.LENGTH_SHORT).show();
                    } else {
                        cancel_reason = messageEditText.getText().toString();
                        cancelOrderService(cancel_reason, cancelSheet, userOrderPojo, orderDetailsSheet, progressBar);
                    }
                } else {
                    cancelOrderService(cancel_reason, cancelSheet, userOrderPojo, orderDetailsSheet, progressBar);

                }
            }
        });

        cancelReasonRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Looks the checked button up by id. RadioGroup gives an id to any child added without
            // one, which is why the dynamically created buttons can be found here.
            RadioButton radioButton = view.findViewById(cancelReasonRadioGroup.getCheckedRadioButtonId());
            cancel_reason = radioButton.getText().toString();
            if (cancel_reason.equalsIgnoreCase("other")) {
                messageRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                messageRelativeLayout.setVisibility(View.GONE);
            }
            Log.e("onCheckedChanged: ", cancel_reason);
        });
    }

    /**
     * Sends the cancellation as a PUT whose body carries the store id, the order id, fixed
     * user_type and type values and the reason. The cancel sheet's spinner shows while the request
     * runs.
     */
    private void cancelOrderService(String cancel_reason, NonDraggableBottomSheet cancelSheet, UserOrderPojo userOrderPojo, NonDraggableBottomSheet orderDetailsSheet, CamomileSpinner progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", store_id);
        map.put("linked_id", userOrderPojo.getOrder_id());
        map.put("user_type", "2");
        map.put("type", "order");
        map.put("reason", cancel_reason);

        ServiceHandler.ApiCalling(getActivity(), Request.Method.PUT, ApiConstant.CANCEL_ORDER + userOrderPojo.getOrder_id(), map, new VolleyListener() {
            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                progressBar.setVisibility(View.GONE);
                // A reply that arrives after the view is gone is ignored, including its toast.
                if (getView() == null) return;
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    cancelSheet.dismiss();
                    orderDetailsSheet.dismiss();

                    // After a successful cancel, both sheets close and the tab whose title equals
                    // "cancelled" (ignoring case) is selected. If no title matches, the current
                    // tab stays.
                    for (int i = 0; i < OrdersFragment.popupTitles.size(); i++) {
                        if (OrdersFragment.popupTitles.get(i).equalsIgnoreCase("cancelled")) {
                            OrdersFragment.tabLayout.getTabAt(i).select();
                        }
                    }
                }
                // The server's message is shown for both success and failure replies.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds one radio button per reason, then an "other" button. Tags follow the list index, so
     * three reasons get tags "0" to "2" and "other" gets "3".
     */
    private void getCancelReason(List<String> cancelReasonArrayList) {
        Typeface font_regular = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_REGULAR);
        for (int i = 0; i < cancelReasonArrayList.size(); i++) {
            RadioButton reasonRadioButton = new RadioButton(getActivity());
            reasonRadioButton.setTag(String.valueOf(i));
            reasonRadioButton.setText(cancelReasonArrayList.get(i));
            reasonRadioButton.setTextSize(17);
            reasonRadioButton.setTypeface(font_regular);
            reasonRadioButton.setButtonDrawable(R.drawable.custom_radio_buttin);
            // From API 17 on, the layout direction is set to right-to-left, which places each
            // button's drawable at the start of the RTL direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                reasonRadioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                reasonRadioButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            // These margins and the padding below are raw pixels, not density-independent units.
            // Text size 17 uses the default scaled-pixel unit.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
            params.setMargins(0, 10, 0, 10);
            reasonRadioButton.setLayoutParams(params);
            reasonRadioButton.setPadding(0, 5, 20, 5);
            reasonRadioButton.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            // This alignment is applied last, so it is the one that takes effect.
            reasonRadioButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            cancelReasonRadioGroup.addView(reasonRadioButton);  // dynamically add.
        }

        // Built with the same styling as the server reasons. Its fixed text "other" is what
        // cancelOrderBottomSheet compares against, ignoring case.
        RadioButton otherRadioButton = new RadioButton(getActivity());
        otherRadioButton.setTag(String.valueOf(cancelReasonArrayList.size()));
        otherRadioButton.setText("other");
        otherRadioButton.setButtonDrawable(R.drawable.custom_radio_buttin);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            otherRadioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            otherRadioButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        otherRadioButton.setTextSize(17);
        otherRadioButton.setTypeface(font_regular);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
        params.setMargins(0, 10, 0, 10);
        otherRadioButton.setLayoutParams(params);
        otherRadioButton.setPadding(0, 5, 20, 5);
        otherRadioButton.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        otherRadioButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        cancelReasonRadioGroup.addView(otherRadioButton);  // dynamically add.
    }

    /**
     * Sends the new status for the order as a PUT and then refreshes whatever the result affects.
     * A status whose name matches a tab title switches to that tab. Otherwise this tab's list
     * reloads and the order's details sheet is opened again.
     */
    private void updateOrderStatus(String action, UserOrderPojo userOrderPojo, NonDraggableBottomSheet orderDetailsSheet) {
        // Uses the spinner of the last details sheet that was opened, which is the sheet the swipe
        // came from unless another one was opened since.
        orderDetailsProgress.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("order_status", action);
        map.put("store_id", store_id);
        Log.e("orderStatusParams", String.valueOf(map));

        ServiceHandler.ApiCalling(getActivity(), Request.Method.PUT, ApiConstant.UPDATE_ORDER_STATUS + userOrderPojo.getOrder_id(), map, new VolleyListener() {
            @Override
            public void onError(String error) {
                orderDetailsProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                orderDetailsProgress.setVisibility(View.GONE);
                // Nothing is refreshed for a reply that arrives after the view is destroyed.
                if (getView() == null) return;
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    orderDetailsSheet.dismiss();

                    for (int i = 0; i < OrdersFragment.popupTitles.size(); i++) {
                        // When a tab's title matches the new status, the method rebuilds the
                        // pages (the tabs beside this one stay loaded, so they would show the old
                        // list), switches to that tab and returns. Otherwise it rebuilds this tab's
                        // URL, reloads the list, and opens a fresh detail sheet, because the old
                        // one was just dismissed.
                        if (OrdersFragment.popupTitles.get(i).equalsIgnoreCase(action)) {
                            ((ViewPager) getActivity().findViewById(R.id.viewsPager)).setAdapter(new OrderTabsAdapter(getActivity().getSupportFragmentManager(), OrdersFragment.popupTitles));
                            // The early return also skips the message toast at the end.
                            OrdersFragment.tabLayout.getTabAt(i).select();
                            return;
                        }
                    }

                    // Rebuilt from the base list address, so a next-page link left over from
                    // paging does not make the reload start mid-list.
                    if (OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                        orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST
                                + "&include_address=true&order_by=updated_at&per_page=20"
                                + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier()
                                + "&timezone=" + time_zone;
                    } else if (!OrdersFragment.start_date.isEmpty() && OrdersFragment.search_order_id.isEmpty()) {
                        orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                                "&include_address=true&order_by=updated_at&per_page=20"
                                + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date
                                + "&timezone=" + time_zone;
                    } else if (OrdersFragment.start_date.isEmpty() && !OrdersFragment.search_order_id.isEmpty()) {
                        orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                                "&include_address=true&order_by=updated_at&per_page=20"
                                + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&order_id=" + OrdersFragment.search_order_id
                                + "&timezone=" + time_zone;
                    } else {
                        orderListUrl = ApiConstant.USER_ORDERS_ALL_LIST +
                                "&include_address=true&order_by=updated_at&per_page=20"
                                + "&store_id=" + store_id + "&status=" + OrdersFragment.homeTabsList.get(finalPosition).getIdentifier() + "&date=" + OrdersFragment.start_date + "," + OrdersFragment.end_date + "&order_id=" + OrdersFragment.search_order_id
                                + "&timezone=" + time_zone;
                    }
                    // The list is cleared before the reload. The detail request then reopens the
                    // sheet that was dismissed above. Both requests run independently, so their
                    // replies may arrive in either order.
                    userOrderPojoList.clear();
                    getUserOrderListService();
                    singleOrderDetailsService(userOrderPojo);
                    orderAdapter.notifyDataSetChanged();
                }
                // Shown for a failure reply, and for a success that did not switch tabs.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns each entry of the reply's "data" array into a section view, chosen by its "type".
     * order_info and notes sections go into the additional-info container; all other handled types
     * go into the details container. Types not handled here are skipped. Sections keep the
     * server's order within each container.
     */
    private void parseJsonForLayouts(JSONObject jsonObject, LinearLayout additionalInfoContainer, LinearLayout detailsContainerLinearLayout, UserOrderPojo userOrderPojo, RelativeLayout updatePaymentRelativeLayout, NonDraggableBottomSheet orderDetailsSheet, String action) throws JSONException {

        JSONArray data = jsonObject.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject1 = data.getJSONObject(i);
            final String title = jsonObject1.getString("title");
            String type = jsonObject1.getString("type");

            // Each child entry becomes a "title: value" row in bold-title HTML, with two
            // non-breaking spaces after the colon.
            if (type.equalsIgnoreCase("order_info")) {
                View orderInfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.order_info_layout, additionalInfoContainer, false);
                TextView mainTitleTextView = orderInfoLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(title);
                mainTitleTextView.setTypeface(italic_typeface);

                LinearLayout viewContainerLinearLayout = orderInfoLayout.findViewById(R.id.viewContainerLinearLayout);
                JSONArray data1 = jsonObject1.getJSONArray("data");
                for (int j = 0; j < data1.length(); j++) {
                    JSONObject jsonObject2 = data1.getJSONObject(j);
                    final String child_title = jsonObject2.getString("title");
                    String display_value = jsonObject2.getString("display_value");
                    // An empty display_value falls back to the raw value.
                    if (display_value.isEmpty()) {
                        display_value = jsonObject2.getString("value");
                    }
                    View ordersSubItemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.orders_sub_item_layout, viewContainerLinearLayout, false);
                    TextView subItemTitleTextView = ordersSubItemLayout.findViewById(R.id.subItemTitleTextView);
                    subItemTitleTextView.setText(child_title);
                    // The two booking codes are shown as readable phrases. Any other value is
                    // shown as it is.
                    if (display_value.equalsIgnoreCase("book_later")) {
                        subItemTitleTextView.setText(Html.fromHtml("<b>" + subItemTitleTextView.getText().toString() + "</b>: &nbsp;&nbsp; Book Later"));
                    } else if (display_value.equalsIgnoreCase("book_now")) {
                        subItemTitleTextView.setText(Html.fromHtml("<b>" + subItemTitleTextView.getText().toString() + "</b>: &nbsp;&nbsp; Book Now"));
                    } else {
                        subItemTitleTextView.setText(Html.fromHtml("<b>" + subItemTitleTextView.getText().toString() + "</b>: &nbsp;&nbsp; " + display_value));
                    }
                    viewContainerLinearLayout.addView(ordersSubItemLayout);
                }
                additionalInfoContainer.addView(orderInfoLayout);
            } else if (type.equalsIgnoreCase("payment_transaction")) {
                // Only the first transaction is used, and the section is added only when at least
                // one exists. Its status and rounded amount fill the two text rows, and tapping
                // the image opens it full screen.
                View orderTransactionLayout = LayoutInflater.from(getActivity()).inflate(R.layout.payment_tranaction_layout, detailsContainerLinearLayout, false);
                LinearLayout paymentLayout = orderTransactionLayout.findViewById(R.id.layout);
                paymentLayout.setVisibility(View.GONE);
                TextView mainTitleTextView = orderTransactionLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(title);
                mainTitleTextView.setTypeface(italic_typeface);
                TextView usernameTextView = orderTransactionLayout.findViewById(R.id.usernameTextView);
                TextView userAddressTextView = orderTransactionLayout.findViewById(R.id.userAddressTextView);
                ImageView profileImageView = orderTransactionLayout.findViewById(R.id.profileImageView);

                JSONArray data1 = jsonObject1.getJSONArray("data");
                if (data1.length() > 0) {
                    JSONObject jsonObject2 = data1.getJSONObject(0);
                    final String payment_gateway = jsonObject2.getString("payment_gateway");
                    final String status = jsonObject2.getString("status");
                    final String image = jsonObject2.getString("image");
                    final String amount = jsonObject2.getString("amount");
                    profileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showFullImageDialogBox(image, ApiConstant.IMAGE_URL_INVOICE);
                        }
                    });
                    usernameTextView.setText(status);
                    // The amount must parse as a number, or Double.parseDouble throws
                    // NumberFormatException. For example, "19.999" is shown as the currency
                    // followed by 20.00.
                    BigDecimal decimalValue = round(Double.parseDouble(amount), 2);
                    userAddressTextView.setText(currency + decimalValue);
                    Glide.with(getActivity()).load(ApiConstant.IMAGE_URL_INVOICE + image)
                            .placeholder(R.drawable.placeholder_items_new)
                            .into(profileImageView);

                    detailsContainerLinearLayout.addView(orderTransactionLayout);
                }
            } else if (type.equalsIgnoreCase("image")) {
                // The image section uses the first entry's "value" as a file name under the
                // checkout image base URL. When the array is empty, no section is added and no
                // title is set.
                View imageLayout = LayoutInflater.from(getActivity()).inflate(R.layout.images_layout, detailsContainerLinearLayout, false);

                TextView mainTitleTextView = imageLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setTypeface(italic_typeface);

                ImageView profileImageView = imageLayout.findViewById(R.id.profileImageView);
                JSONArray data1 = jsonObject1.getJSONArray("data");
                if (data1.length() > 0) {
                    mainTitleTextView.setText(title);
                    JSONObject jsonObject2 = data1.getJSONObject(0);
                    final String image = jsonObject2.getString("value");
                    profileImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showFullImageDialogBox(image, ApiConstant.IMAGE_URL_CHECKOUT);
                        }
                    });
                    Glide.with(getActivity()).load(ApiConstant.IMAGE_URL_CHECKOUT + image)
                            .placeholder(R.drawable.placeholder_items_new)
                            .into(profileImageView);

                    detailsContainerLinearLayout.addView(imageLayout);
                }
            } else if (type.equalsIgnoreCase("delivery_address")) {
                // The address object sits two levels down, under "data" and then "data" again, and
                // getJSONObject throws if either level is missing.
                View deliveryAddressLayout = LayoutInflater.from(getActivity()).inflate(R.layout.delivery_address_layout, detailsContainerLinearLayout, false);
                TextView mainTitleTextView = deliveryAddressLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(title);
                mainTitleTextView.setTypeface(italic_typeface);

                TextView userAddressTextView = deliveryAddressLayout.findViewById(R.id.userAddressTextView);
                RelativeLayout messageRelativeLayout = deliveryAddressLayout.findViewById(R.id.messageRelativeLayout);

                JSONObject jsonObject3 = jsonObject1.getJSONObject("data").getJSONObject("data");
                // optString returns an empty string for a missing key, so absent address parts
                // show as blanks rather than stopping the parse.
                final String address_line1 = jsonObject3.optString("address_line1");
                final String address_title = jsonObject3.optString("address_title");
                final String address_line2 = jsonObject3.optString("address_line2");
                final String city = jsonObject3.optString("city");
                final String state = jsonObject3.optString("state");
                final String latitude = jsonObject3.optString("latitude");
                final String longitude = jsonObject3.optString("longitude");

                messageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a map app at the delivery location, labelled with the address
                        String latitude_longitude_combine = latitude + "," + longitude;
                        String address_of_latitude_longitude_combine = "(" + address_line1 + ")";

                        // For example, latitude 1.5, longitude 2.5 and address line "Main St" give
                        // geo:1.5,2.5?q= followed by the encoded "1.5,2.5(Main St)", then &z=16.
                        // The parenthesised text becomes the label of the point shown on the map.
                        String geoUri = "geo:" + latitude + "," + longitude;
                        Uri gmmIntentUri = Uri.parse(geoUri + "?q=" + Uri.encode(latitude_longitude_combine + address_of_latitude_longitude_combine) + "&z=16");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // If no app on the device handles geo URIs, startActivity throws
                        // ActivityNotFoundException.
                        startActivity(mapIntent);
                    }
                });

                // The parts are joined with " , " even when some are empty. For example, a missing
                // second line leaves two separators next to each other.
                userAddressTextView.setText(address_title + " , " + address_line1 + " , " + address_line2 + " , " + city + " , " + state);
                detailsContainerLinearLayout.addView(deliveryAddressLayout);
            } else if (type.equalsIgnoreCase("items")) {

                // Items are listed in a nested RecyclerView with nested scrolling turned off, so
                // the outer sheet does the scrolling. The section's row is hidden here.
                View orderItemsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.order_items_layout, detailsContainerLinearLayout, false);

                TextView mainTitleTextView = orderItemsLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(title);
                mainTitleTextView.setTypeface(italic_typeface);

                TextView totalTextTextView = orderItemsLayout.findViewById(R.id.totalTextTextView);
                totalTextTextView.setTypeface(totalTextTextView.getTypeface(), Typeface.BOLD);
                TextView totalItemText = orderItemsLayout.findViewById(R.id.totalAmountTextView);

                RelativeLayout mainRelativeLayout = orderItemsLayout.findViewById(R.id.mainRelativeLayout);
                mainRelativeLayout.setVisibility(View.GONE);

                totalItemText.setTypeface(totalItemText.getTypeface(), Typeface.BOLD);

                String total = jsonObject1.getString("total");
                // This total is shown as sent, with only the currency prefixed and no rounding.
                totalItemText.setText(currency + total);

                List<OrderItemsPojo> orderItemsPojoList = new ArrayList<>();

                RecyclerView orderItemsRecyclerView = orderItemsLayout.findViewById(R.id.itemsRecyclerView);
                orderItemsRecyclerView.setNestedScrollingEnabled(false);
                orderItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                OrderItemsAdapter orderItemsAdapter = new OrderItemsAdapter(getActivity(), orderItemsPojoList);
                orderItemsRecyclerView.setAdapter(orderItemsAdapter);

                JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                // The count of item entries is placed before the title. For example, three entries
                // and the title "Items" give "3 Items".
                mainTitleTextView.setText(jsonArray1.length() + " " + title);
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject orderItemsObject = jsonArray1.getJSONObject(j);
                    final String order_item_id = orderItemsObject.getString("order_item_id");
                    final String total_item_display_price = orderItemsObject.getString("total_item_display_price");
                    final String item_price = orderItemsObject.getString("item_price");
                    final String quantity = orderItemsObject.getString("quantity");
                    final String item_title = orderItemsObject.getString("item_title");
                    final String item_thumb_photo = orderItemsObject.getString("item_thumb_photo");
                    final String unit = orderItemsObject.getString("unit");

                    JSONArray variantsArray = orderItemsObject.getJSONArray("variants");

                    OrderItemsPojo orderItemsPojo = new OrderItemsPojo();
                    orderItemsPojo.setOrder_item_id(order_item_id);
                    orderItemsPojo.setItem_price(item_price);
                    orderItemsPojo.setItem_quantity(quantity);
                    orderItemsPojo.setItem_unit(unit);
                    orderItemsPojo.setItem_title(item_title);
                    orderItemsPojo.setItem_image(item_thumb_photo);

                    // Only the first variant's value title is kept. An item without variants gets
                    // an empty variant title.
                    if (variantsArray.length() > 0) {
                        JSONObject jsonVariantObject = variantsArray.getJSONObject(0);
                        final String item_variant_value_title = jsonVariantObject.getString("item_variant_value_title");
                        orderItemsPojo.setVariant_title(item_variant_value_title);
                    } else {
                        orderItemsPojo.setVariant_title("");
                    }

                    orderItemsPojoList.add(orderItemsPojo);
                }
                orderItemsAdapter.notifyDataSetChanged();
                detailsContainerLinearLayout.addView(orderItemsLayout);

            } else if (type.equalsIgnoreCase("customer")) {
                // Customer section: name, address, and either a photo or initials. Chat and call
                // controls are included.
                View customerDetailLayout = LayoutInflater.from(getActivity()).inflate(R.layout.customer_details_layout, detailsContainerLinearLayout, false);
                TextView mainTitleTextView = customerDetailLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(R.string.customer_detail);
                mainTitleTextView.setTypeface(italic_typeface);

                TextView usernameTextView = customerDetailLayout.findViewById(R.id.usernameTextView);
                TextView userAddressTextView = customerDetailLayout.findViewById(R.id.userAddressTextView);

                RelativeLayout messageRelativeLayout = customerDetailLayout.findViewById(R.id.messageRelativeLayout);

                RelativeLayout callRelativeLayout = customerDetailLayout.findViewById(R.id.callRelativeLayout);

                CircleImageView profileImageView = customerDetailLayout.findViewById(R.id.profileImageView);
                TextView userProfileNameTextView = customerDetailLayout.findViewById(R.id.userProfileNameTextView);

                userProfileNameTextView.setVisibility(View.GONE);

                // This empty handler is replaced by the one set further down, so tapping the
                // message control opens the chat sheet.
                messageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                // Only the first customer entry is read. getJSONObject(0) throws if the array is
                // empty.
                JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
                final String first_name = jsonObject2.getString("first_name");
                final String last_name = jsonObject2.getString("last_name");
                final String photo = jsonObject2.getString("photo");
                final String phone = jsonObject2.getString("phone");
                final String customer_address = jsonObject2.getString("customer_address");

                if (photo.isEmpty()) {
                    // Without a photo the customer's initials are shown instead
                    String combineName;
                    if (last_name.isEmpty()) {
                        // first_name must not be empty here, or substring throws. For example,
                        // first name "Ann" with last name "Lee" gives "AL"; with no last name it
                        // gives "A".
                        combineName = first_name.substring(0, 1);
                    } else {
                        combineName = first_name.substring(0, 1) + last_name.substring(0, 1);
                    }
                    userProfileNameTextView.setVisibility(View.VISIBLE);
                    userProfileNameTextView.setText(combineName);
                    profileImageView.setVisibility(View.INVISIBLE);
                    userProfileNameTextView.setTypeface(userProfileNameTextView.getTypeface(), Typeface.BOLD);
                } else {
                    Log.e("customerPhotoUrl", ApiConstant.IMAGE_URL_USER + photo);
                    userProfileNameTextView.setVisibility(View.GONE);
                    profileImageView.setVisibility(View.VISIBLE);
                    // The photo is a file name appended to the user image base URL.
                    Glide.with(getActivity()).load(ApiConstant.IMAGE_URL_USER + photo).into(profileImageView);
                }

                userAddressTextView.setText(customer_address);
                usernameTextView.setText(first_name + " " + last_name);
                usernameTextView.setTypeface(usernameTextView.getTypeface(), Typeface.BOLD);

                messageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chatBottomSheet(userOrderPojo.getOrder_id(), userOrderPojo);
                    }
                });
                callRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone number is captured when the section is built and shown in a
                        // confirmation dialog before any dial.
                        callDialogBox(phone);
                    }
                });
                detailsContainerLinearLayout.addView(customerDetailLayout);
            } else if (type.equalsIgnoreCase("cancel_reason")) {
                // A cancel reason reuses the address layout with the map control hidden. Here
                // "data" is a plain string rather than an object.
                View deliveryAddressLayout = LayoutInflater.from(getActivity()).inflate(R.layout.delivery_address_layout, detailsContainerLinearLayout, false);
                TextView mainTitleTextView = deliveryAddressLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(title);
                mainTitleTextView.setTypeface(italic_typeface);

                TextView userAddressTextView = deliveryAddressLayout.findViewById(R.id.userAddressTextView);
                RelativeLayout messageRelativeLayout = deliveryAddressLayout.findViewById(R.id.messageRelativeLayout);
                messageRelativeLayout.setVisibility(View.GONE);
                final String cancelReasonText = jsonObject1.getString("data");
                userAddressTextView.setText(cancelReasonText);
                detailsContainerLinearLayout.addView(deliveryAddressLayout);
            } else if (type.equalsIgnoreCase("payment_summary")) {
                // The payment summary lists one row per entry plus a rounded total. Every value
                // except "line" rows must parse as a number.
                View paymentSummaryLayout = LayoutInflater.from(getActivity()).inflate(R.layout.payment_summary_layout, detailsContainerLinearLayout, false);
                TextView mainTitleTextView = paymentSummaryLayout.findViewById(R.id.titleTextView);
                mainTitleTextView.setText(R.string.payment_summary);
                mainTitleTextView.setTypeface(italic_bold_typeface);
                TextView totalTextTextView = paymentSummaryLayout.findViewById(R.id.totalTextTextView);
                totalTextTextView.setTypeface(totalTextTextView.getTypeface(), Typeface.BOLD);
                TextView totalDisplayTextView = paymentSummaryLayout.findViewById(R.id.totalAmountTextView);
                totalDisplayTextView.setTypeface(totalDisplayTextView.getTypeface(), Typeface.BOLD);
                final String total = jsonObject1.getString("total");
                totalTextTextView.setText(R.string.total);
                totalTextTextView.setText(R.string.total);
                // The total string is parsed here too, so a non-numeric total throws
                // NumberFormatException before any row is built.
                BigDecimal decimalValue = round(Double.parseDouble(total), 2);
                totalDisplayTextView.setText(currency + decimalValue);

                LinearLayout childViewLinearLayout = paymentSummaryLayout.findViewById(R.id.viewContainerLinearLayout);
                JSONArray paymentSummaryArray = jsonObject1.getJSONArray("data");
                for (int j = 0; j < paymentSummaryArray.length(); j++) {
                    JSONObject jsonObject2 = paymentSummaryArray.getJSONObject(j);
                    final String subTitle = jsonObject2.getString("title");
                    final String subValue = jsonObject2.getString("value");

                    // A "line" entry is drawn as a separator instead of a title/amount row
                    if (subTitle.equalsIgnoreCase("line")) {
                        View paymentSummarySubItem = LayoutInflater.from(getActivity()).inflate(R.layout.payment_summary_sub_item_layout, childViewLinearLayout, false);
                        TextView titleValueTextView = paymentSummarySubItem.findViewById(R.id.titleValueTextView);
                        TextView subItemAmountTextView = paymentSummarySubItem.findViewById(R.id.subItemAmountTextView);
                        View viewView = paymentSummarySubItem.findViewById(R.id.viewView);

                        titleValueTextView.setVisibility(View.GONE);
                        subItemAmountTextView.setVisibility(View.GONE);
                        viewView.setVisibility(View.VISIBLE);
                        childViewLinearLayout.addView(paymentSummarySubItem);
                    } else {
                        View paymentSummarySubItem = LayoutInflater.from(getActivity()).inflate(R.layout.payment_summary_sub_item_layout, childViewLinearLayout, false);
                        TextView titleValueTextView = paymentSummarySubItem.findViewById(R.id.titleValueTextView);
                        TextView subItemAmountTextView = paymentSummarySubItem.findViewById(R.id.subItemAmountTextView);

                        titleValueTextView.setText(subTitle);
                        // Each amount is rounded to two places with half-up rounding. For example,
                        // "4.125" shows as the currency followed by 4.13.
                        BigDecimal decimalValue1 = round(Double.parseDouble(subValue), 2);
                        subItemAmountTextView.setText(currency + decimalValue1);
                        childViewLinearLayout.addView(paymentSummarySubItem);
                    }
                }
                // The panel is left out only when the total is exactly the text "0". A total sent
                // as "0.00" fails this text comparison, so the panel is shown.
                if (!total.equalsIgnoreCase("0")) {
                    detailsContainerLinearLayout.addView(paymentSummaryLayout);
                }
            } else if (type.equalsIgnoreCase("notes")) {
                // The notes section lists existing notes and opens the add-note sheet when tapped.
                // The list and adapter created here are handed to that sheet, so a new note
                // appears in this section.
                View notesLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.notes_layout, additionalInfoContainer, false);
                final ArrayList<TaskNotesPojo> taskNotesPojoArrayList = new ArrayList<>();
                TextView mainTitleTextView = notesLayoutView.findViewById(R.id.titleTextView);
                mainTitleTextView.setTypeface(italic_typeface);
                mainTitleTextView.setText(title);
                RelativeLayout addNotesRelativeLayout = notesLayoutView.findViewById(R.id.addNotesRelativeLayout);
                // This field is hidden here. The visible empty message is noDataTextView, which is
                // shown only when no notes came back.
                noNotesAddedTextView = notesLayoutView.findViewById(R.id.noNotesAddedTextView);
                noNotesAddedTextView.setVisibility(View.GONE);
                JSONArray notesArray = jsonObject1.getJSONArray("data");
                for (int j = 0; j < notesArray.length(); j++) {
                    JSONObject notesObject = notesArray.getJSONObject(j);
                    final String created_at = notesObject.getString("created_at_formatted");
                    final String text = notesObject.getString("text");
                    final String id = notesObject.getString("id");
                    TaskNotesPojo taskNotesPojo = new TaskNotesPojo();
                    taskNotesPojo.setDate(created_at);
                    taskNotesPojo.setTitle(text);
                    taskNotesPojo.setNotes_id(id);
                    taskNotesPojoArrayList.add(taskNotesPojo);
                }
                RecyclerView notesRecyclerview = notesLayoutView.findViewById(R.id.notesRecyclerView);
                notesRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                notesRecyclerview.setNestedScrollingEnabled(false);
                TaskNotesAdapter taskNotesAdapter = new TaskNotesAdapter(getActivity(), taskNotesPojoArrayList);
                notesRecyclerview.setAdapter(taskNotesAdapter);
                TextView noDataTextView = notesLayoutView.findViewById(R.id.noDataTextView);
                noDataTextView.setText(String.format(getResources().getString(R.string.noNotesYet)));
                if (notesArray.length() > 0) {
                    noDataTextView.setVisibility(View.GONE);
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                addNotesRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes this section's adapter, list and empty-state text, so the reply
                        // to the add request updates this exact section.
                        addNotesBottomSheet(taskNotesAdapter, taskNotesPojoArrayList, userOrderPojo.getOrder_id(), noDataTextView);
                    }
                });

                additionalInfoContainer.addView(notesLayoutView);
            }
        }
    }

    /**
     * Opens the note input sheet and raises the soft keyboard. On Add, an empty message or a
     * missing connection is refused with a toast. Otherwise the sheet is dismissed and
     * addNoteService is called.
     */
    private void addNotesBottomSheet(TaskNotesAdapter taskNotesAdapter, ArrayList<TaskNotesPojo> notesPojoList, String task_id, TextView noDataTextView) {
        View view = getLayoutInflater().inflate(R.layout.add_notes_bottomsheet, null);

        // Kept in a field so the Cancel and Add handlers can dismiss this sheet.
        addNotesBottomSheet = new NonDraggableBottomSheet(view);
        addNotesBottomSheet.show(getActivity().getSupportFragmentManager(), "BottomSheet Fragment");

        TextView cancelTextView = view.findViewById(R.id.cancelTextView);
        EditText messageEditText = view.findViewById(R.id.messageEditText);

        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to show as the sheet opens. The flags ask that it be hidden
        // only for implicit reasons.
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        Button addNotesButton = view.findViewById(R.id.addNotesButton);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNotesBottomSheet.dismiss();
            }
        });

        addNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is refused, so a message made only of spaces is
                // still sent.
                if (messageEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Message", Toast.LENGTH_SHORT).show();
                } else if (!ViewsHandler.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                } else {
                    // The sheet closes before the request is sent. Progress then shows on the
                    // details sheet's spinner.
                    addNotesBottomSheet.dismiss();
                    String message = messageEditText.getText().toString();
                    addNoteService(taskNotesAdapter, notesPojoList, message, task_id, noDataTextView);
                }
            }
        });
    }

    /**
     * Posts a note for the order. On success, the returned note is appended to the section's list
     * and its empty-state text is hidden. A failure reply shows the server's message, and a
     * network error only hides the spinner.
     */
    private void addNoteService(TaskNotesAdapter taskNotesAdapter, ArrayList<TaskNotesPojo> notesPojoList, String message, String task_id, TextView noDataTextView) {
        // Uses the spinner of the last opened details sheet.
        orderDetailsProgress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", task_id);
        params.put("user_id", user_id);
        params.put("text", message);
        params.put("user_type", "2");

        ServiceHandler.ApiCalling(getActivity(), Request.Method.POST, ApiConstant.CREATE_NOTES, params, new VolleyListener() {
            @Override
            public void onError(String error) {
                orderDetailsProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                orderDetailsProgress.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    noDataTextView.setVisibility(View.GONE);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    final String created_at = jsonObject1.getString("created_at_formatted");
                    final String text = jsonObject1.getString("text");
                    final String id = jsonObject1.getString("id");
                    TaskNotesPojo taskNotesPojo = new TaskNotesPojo();
                    taskNotesPojo.setDate(created_at);
                    taskNotesPojo.setTitle(text);
                    taskNotesPojo.setNotes_id(id);
                    // The note built from the server's reply, with its id and formatted date, goes
                    // at the end of the list, after the notes loaded with the details.
                    notesPojoList.add(taskNotesPojo);
                    taskNotesAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows an image full screen in a dialog. The URL is the given base followed by the file name,
     * and the placeholder is shown until it loads.
     */
    private void showFullImageDialogBox(String image, String imageUrl) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do nothing. Only the cross control
        // closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_layout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag and centres the window before it is shown.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The layout is stretched to fill the whole screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        ImageView imageView = dialog.findViewById(R.id.imageView);
        Glide.with(getActivity()).load(imageUrl + image)
                .placeholder(R.drawable.placeholder_items_new)
                .into(imageView);

        RelativeLayout crossRelativeLayout = dialog.findViewById(R.id.crossRelativeLayout);
        crossRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the chat sheet for one order. It shows the order number and date, loads the existing
     * messages, and sends new ones. The sheet cannot be dismissed by tapping outside; only the
     * back control closes it.
     */
    private void chatBottomSheet(String order_id, UserOrderPojo userOrderPojo) {
        View view = View.inflate(getActivity(), R.layout.custom_order_chat_bottom_sheet_layout, null);
        final NonDraggableBottomSheet bottomSheetFragment = new NonDraggableBottomSheet(view);
        bottomSheetFragment.setCancelable(false);

        // A new list for each open. The load and send callbacks add to this field, so they target
        // the most recently opened chat.
        messageList = new ArrayList<>();
        CamomileSpinner progressBar = view.findViewById(R.id.progressBar);
        progressBar.recreateWithParams(
                getActivity(),
                DialogUtils.getColor(getActivity(), R.color.loader_color),
                50,
                true
        );
        progressBar.start();
        TextView orderIdTextView = view.findViewById(R.id.orderIdTextView);
        TextView dateTextView = view.findViewById(R.id.dateTextView);
        ImageView sendMessageImageView = view.findViewById(R.id.button_chatbox_send);
        RelativeLayout mainChatRelativeLayout = view.findViewById(R.id.mainRelativeLayout);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_background);
        // The background bitmap is tiled in both directions instead of stretched.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mainChatRelativeLayout.setBackgroundDrawable(bitmapDrawable);

        orderIdTextView.setText("Order No : #" + userOrderPojo.getOrder_id());
        dateTextView.setText(userOrderPojo.getOrder_date());
        orderIdTextView.setTypeface(orderIdTextView.getTypeface(), Typeface.BOLD);
        EditText messageEditText = view.findViewById(R.id.messageEditText);
        RelativeLayout sendMessageRelativeLayout = view.findViewById(R.id.sendMessageRelativeLayout);
        RelativeLayout backRelativeLayout = view.findViewById(R.id.backRelativeLayout);

        backRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetFragment.dismiss();
            }
        });

        RecyclerView messageRecyclerView = view.findViewById(R.id.messageRecyclerView);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        OrderMessageAdapter orderMessageAdapter = new OrderMessageAdapter(getActivity(), messageList);
        messageRecyclerView.setAdapter(orderMessageAdapter);
        // The sheet is shown before the messages arrive. The spinner stays visible until the load
        // callback hides it.
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheet Fragment");
        getOrderMessageService(order_id, bottomSheetFragment, orderMessageAdapter, progressBar);

        // The send icon and its surrounding layout do the same thing. Both refuse a message that
        // is empty after trimming, and both send the untrimmed text.
        sendMessageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageEditText.getText().toString().trim().isEmpty() || messageEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter message", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessageService(order_id, messageEditText.getText().toString(), orderMessageAdapter, messageEditText, progressBar);
                }
            }
        });
        sendMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageEditText.getText().toString().trim().isEmpty() || messageEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter message", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessageService(order_id, messageEditText.getText().toString(), orderMessageAdapter, messageEditText, progressBar);
                }
            }
        });
    }

    /**
     * Loads the order's existing messages and appends each, with its sender, text, time, name and
     * user type, to messageList in the order the server returns them.
     */
    private void getOrderMessageService(String order_id, NonDraggableBottomSheet bottomSheetFragment, OrderMessageAdapter orderMessageAdapter, CamomileSpinner progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        ServiceHandler.GetApiCalling(getActivity(), Request.Method.GET, ApiConstant.GET_ORDER_MESSAGE + order_id, new VolleyListener() {
            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                progressBar.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject messageObject = dataArray.getJSONObject(i);
                        String senderId = messageObject.getString("sender_id");
                        String text = messageObject.getString("text");
                        String createdAt = messageObject.getString("created_at_formatted");
                        String userName = messageObject.getString("user_name");
                        String userType = messageObject.getString("user_type");
                        MessagePojo messagePojo = new MessagePojo();
                        messagePojo.setMessage(text);
                        messagePojo.setUser_id(senderId);
                        messagePojo.setTime(createdAt);
                        messagePojo.setUser_name(userName);
                        messagePojo.setUser_type(userType);
                        messageList.add(messagePojo);
                    }
                    // Refreshed once after all messages are added. A failure reply shows the
                    // server's message instead.
                    orderMessageAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a message as the logged-in user. On success it appends a local copy instead of
     * reloading the conversation.
     */
    private void sendMessageService(String order_id, String message, OrderMessageAdapter orderMessageAdapter, EditText messageEditText, CamomileSpinner progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sender_id", user_id);
        hashMap.put("order_id", order_id);
        hashMap.put("text", message);
        hashMap.put("user_type", "2");

        ServiceHandler.ApiCalling(getActivity(), Request.Method.POST, ApiConstant.SEND_MESSAGE, hashMap, new VolleyListener() {
            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                progressBar.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status_text").equalsIgnoreCase("Success")) {
                    // The input is cleared only on success, so the text remains for a retry after
                    // a failure.
                    messageEditText.setText("");
                    MessagePojo messagePojo = new MessagePojo();
                    messagePojo.setMessage(message);
                    messagePojo.setUser_id(user_id);
                    // The local copy uses a fixed relative time label and this user's id, name and
                    // user type in place of server values.
                    messagePojo.setTime("1 second ago");
                    messagePojo.setUser_type("2");
                    messagePojo.setUser_name(user_name);
                    messageList.add(messagePojo);
                    orderMessageAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for confirmation before handing the number to the dialer. The dialog's transparent
     * window lets the custom layout define its own shape.
     */
    private void callDialogBox(String phone) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.confirmation_dialog, null);
        alertDialog.setView(mView);
        final AlertDialog alertDialogAndroid = alertDialog.create();
        alertDialogAndroid.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogAndroid.show();
        TextView descriptionTextView = mView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setText("Do you want to call : " + phone + "?");
        Button yesButton = mView.findViewById(R.id.yesButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAndroid.dismiss();
                String phoneNumber = "tel:" + phone;
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed without the user confirming there.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(phoneNumber));
                startActivity(callIntent);
            }
        });
        Button noButton = mView.findViewById(R.id.noButton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAndroid.dismiss();
            }
        });
    }

    /**
     * Rounds through the double's decimal string form with half-up rounding. For example,
     * round(12.345, 2) gives 12.35 and round(7, 2) gives 7.00.
     */
    public BigDecimal round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP);
    }
}
