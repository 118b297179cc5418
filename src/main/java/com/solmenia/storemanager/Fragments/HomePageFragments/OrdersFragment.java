/*
 * Shows a store's orders in a tabbed pager and lets the user narrow them by an order-id search and
 * by a date range. onCreateView binds the views, reads the store title from shared preferences,
 * builds four tab titles and attaches a pager adapter to the tab strip. Search text and date
 * choices are written to public static fields. Each change is applied by building a fresh
 * OrderTabsAdapter over the same titles and attaching it again. Date menu choices first produce
 * strings in the display pattern "MMM dd,yyyy", and finalDatesChange or getCurrentDate turns them
 * into the "yyyy-MM-dd" values stored in start_date and end_date.
 */
package com.solmenia.storemanager.Fragments.HomePageFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.gmail.samehadar.iosdialog.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.Adapters.OrderTabsAdapter;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Modals.HomeTabsPojo;
import com.solmenia.storemanager.R;
import com.solmenia.storemanager.Utilities.NonSwipeableViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles its own clicks and popup-menu choices, so onClick and onMenuItemClick switch on view and
 * menu item ids instead of using separate listener objects.
 */
public class OrdersFragment extends Fragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener{
    @BindView(R.id.storeNameTextView)
    TextView storeNameTextView;
    @BindView(R.id.dateSelectTextView)
    TextView dateSelectTextView;
    @BindView(R.id.searchIconImageView)
    ImageView searchIconImageView;
    @BindView(R.id.searchEditText)
    EditText searchEditText;
    @BindView(R.id.searchRelativeLayout)
    RelativeLayout searchRelativeLayout;
    @BindView(R.id.searchOrderRelativeLayout)
    RelativeLayout searchOrderRelativeLayout;
    @BindView(R.id.allTextView)
    TextView allTextView;
    @BindView(R.id.allView)
    View allView;
    @BindView(R.id.allLinearLayout)
    LinearLayout allLinearLayout;
    @BindView(R.id.inProgressTextview)
    TextView inProgressTextview;
    @BindView(R.id.inProgressView)
    View inProgressView;
    @BindView(R.id.inProgressLinearLayout)
    LinearLayout inProgressLinearLayout;
    @BindView(R.id.pendingTextView)
    TextView pendingTextView;
    @BindView(R.id.pendingView)
    View pendingView;
    @BindView(R.id.pendingLinearLayout)
    LinearLayout pendingLinearLayout;
    @BindView(R.id.completedTextView)
    TextView completedTextView;
    @BindView(R.id.completedView)
    View completedView;
    @BindView(R.id.completedLinearLayout)
    LinearLayout completedLinearLayout;
    @BindView(R.id.headerRelativeLayout)
    RelativeLayout headerRelativeLayout;
    @BindView(R.id.viewsPager)
    NonSwipeableViewPager viewsPager;
    @BindView(R.id.totalOrdersTextView)
    TextView totalOrdersTextView;
    /**
     * Static, like the spinner, overlay, lists and filter strings below, so these values outlive
     * this instance and any class can reach them. ButterKnife's unbind does not clear them,
     * because initView looks them up with findViewById.
     */
    public static TabLayout tabLayout;
    View fragmentView;
    @BindView(R.id.placeholderRelative)
    RelativeLayout placeholderRelative;
    public static CamomileSpinner progressDialog;
    public static View dontTouchView;
    /**
     * Filled by getTabsFromLocal in the same order as popupTitles: all, active, completed,
     * cancelled.
     */
    public static List<HomeTabsPojo> homeTabsList;
    HomeTabsPojo tabsPojos;
    /**
     * Tab titles handed to every OrderTabsAdapter this class builds.
     */
    public static List<String> popupTitles;
    Unbinder unbinder;
    /**
     * Pattern for the stored start_date and end_date values. It is set in onCreateView, before any
     * menu choice can use it.
     */
    SimpleDateFormat final_date_format;
    /**
     * Empty strings mean no date range. The "all" menu choice resets both to empty.
     */
    public static String start_date = "";
    public static String end_date = "";
    SharedPreferences sharedPreferences;
    String store_id, user_id, store_title,currency;
    /**
     * Mirrors the search box text after every edit. It is cleared to empty when the search row is
     * closed.
     */
    public static String search_order_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_orders, container, false);
        // Binding must come first, because initView and getTabsFromLocal use the bound fields.
        unbinder = ButterKnife.bind(this, fragmentView);
        final_date_format = new SimpleDateFormat("yyyy-MM-dd");
        // initView must run before getTabsFromLocal, which uses the tabLayout assigned in
        // initView.
        initView();
        editTextListener();
        getTabsFromLocal();
        return fragmentView;
    }

    private void initView() {
        // The spinner and dontTouchView are found by id instead of being bound, and the spinner is
        // configured and started here.
        progressDialog = fragmentView.findViewById(R.id.progressBar);
        progressDialog.recreateWithParams(getActivity(), DialogUtils.getColor(getActivity(), R.color.loader_color), 50, true);
        progressDialog.start();
        dontTouchView = fragmentView.findViewById(R.id.dontTouchView);
        tabLayout = fragmentView.findViewById(R.id.tabLayout);
        Typeface semibold_typeface = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_SEMIBOLD);
        Typeface italic_typeface = Typeface.createFromAsset(getActivity().getAssets(), ApiConstant.FONT_ITALIC);
        // Missing keys come back as empty strings, so an unset store title leaves the name label
        // blank.
        sharedPreferences = getActivity().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        currency = sharedPreferences.getString("currency", "");
        store_id = sharedPreferences.getString("store_id", "");
        store_title = sharedPreferences.getString("store_title", "");
        dateSelectTextView.setTypeface(semibold_typeface);
        totalOrdersTextView.setTypeface(italic_typeface);
        storeNameTextView.setTypeface(semibold_typeface);
        storeNameTextView.setText(store_title);
        searchRelativeLayout.setOnClickListener(this);
        dateSelectTextView.setOnClickListener(this);
        searchIconImageView.setOnClickListener(this);
    }
    /*Method for the search Edit Text Listener*/
    private void editTextListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is kept only in this static field. The adapter below is given nothing
                // but the titles.
                search_order_id = s.toString();
                // Each edit posts its own rebuild one second later. Earlier posts are not
                // cancelled, so fast typing causes several rebuilds. A rebuild due after the view
                // is gone (the screen left or rotated) does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        OrderTabsAdapter order_tabs_adapter = new OrderTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
                        viewsPager.setAdapter(order_tabs_adapter);
                        tabLayout.setupWithViewPager(viewsPager);
                    }
                }, 1000);
            }
        });
    }
    /*METHOD FOR ADDING THE TAB VALUE IN THE TABLAYOUT*/
    private void getTabsFromLocal() {
        Resources tabsResources = getResources();
        // New lists replace the static ones each time the view is created, so titles never pile up
        // across recreations.
        homeTabsList = new ArrayList<>();
        popupTitles = new ArrayList<>();
        String allStoreTexts= String.format(tabsResources.getString(R.string.all));
        // Each title is added to both lists in step, so index i of homeTabsList and of popupTitles
        // name the same tab. tabsPojos is reassigned for each tab and ends up holding the last
        // one, cancelled.
        tabsPojos = new HomeTabsPojo();
        tabsPojos.setIdentifier("all");
        tabsPojos.setLabel_color("#000000");
        tabsPojos.setTitle(allStoreTexts);
        homeTabsList.add(tabsPojos);
        popupTitles.add(allStoreTexts);
        String activeStoreTexts= String.format(tabsResources.getString(R.string.active));
        tabsPojos = new HomeTabsPojo();
        tabsPojos.setIdentifier("active");
        tabsPojos.setLabel_color("#000000");
        tabsPojos.setTitle(activeStoreTexts);
        homeTabsList.add(tabsPojos);
        popupTitles.add(activeStoreTexts);
        String completeStoreTexts= String.format(tabsResources.getString(R.string.completed));
        tabsPojos = new HomeTabsPojo();
        tabsPojos.setIdentifier("completed");
        tabsPojos.setLabel_color("#000000");
        tabsPojos.setTitle(completeStoreTexts);
        homeTabsList.add(tabsPojos);
        popupTitles.add(completeStoreTexts);
        String cancelledStoreTexts= String.format(tabsResources.getString(R.string.cancelled));
        tabsPojos = new HomeTabsPojo();
        tabsPojos.setIdentifier("cancelled");
        tabsPojos.setLabel_color("#000000");
        tabsPojos.setTitle(cancelledStoreTexts);
        homeTabsList.add(tabsPojos);
        popupTitles.add(cancelledStoreTexts);
        // Passes the activity's fragment manager, not getChildFragmentManager().
        OrderTabsAdapter orderTabsAdapter = new OrderTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
        viewsPager.setAdapter(orderTabsAdapter);
        // setupWithViewPager replaces the strip's tabs with the adapter's pages. That is why every
        // place that sets a new adapter calls it again.
        tabLayout.setupWithViewPager(viewsPager);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every ButterKnife-bound field. The static views and lists set in this class are
        // left as they are.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateSelectTextView:
                popUpMenuDateSelection(dateSelectTextView);
                break;

            case R.id.searchIconImageView:
                // Closing the search row clears the box. That fires afterTextChanged, so
                // search_order_id becomes empty and the tabs are rebuilt a second later. Opening
                // the row only swaps the icon to a cross.
                if (searchOrderRelativeLayout.getVisibility() == View.VISIBLE) {
                    searchIconImageView.setImageResource(R.drawable.search_black_icon);
                    searchOrderRelativeLayout.setVisibility(View.GONE);
                    searchEditText.setText("");
                } else {
                    searchIconImageView.setImageResource(R.drawable.red_cross_icon);
                    searchOrderRelativeLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.searchRelativeLayout:
                // Rebuilds the tabs with the current filters at once, without waiting for the text
                // watcher's one-second delay.
                OrderTabsAdapter totalTabsAdapter = new OrderTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
                viewsPager.setAdapter(totalTabsAdapter);
                tabLayout.setupWithViewPager(viewsPager);
                break;
        }
    }
    /*Pop Up Menu Selection */
    private void popUpMenuDateSelection(TextView dateSelect) {
        // Anchored to the date label. onMenuItemClick copies the chosen item's title into that
        // label.
        PopupMenu menu = new PopupMenu(getActivity(), dateSelect);
        menu.getMenuInflater().inflate(R.menu.order_date_selection, menu.getMenu());
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The label is set before the switch, so even an id that falls to default changes it.
        dateSelectTextView.setText(item.getTitle());
        switch (item.getItemId()) {
            // Empty strings clear the range. The tabs are rebuilt here directly, since there is no
            // date to convert.
            case R.id.allMenu:
                start_date = "";
                end_date = "";
                OrderTabsAdapter totalTabsAdapter = new OrderTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
                viewsPager.setAdapter(totalTabsAdapter);
                tabLayout.setupWithViewPager(viewsPager);
                return false;

            case R.id.todayMenu:
                getCurrentDate();
                return true;

            case R.id.yesrterDayMenu:
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(c);
                // Calendar.add rolls across month ends, so running on March 1 gives the last day
                // of February.
                cal.add(Calendar.DATE, -1);
                String yesterday = df.format(cal.getTime());
                finalDatesChange(yesterday,yesterday);
                return true;

            case R.id.lastMonthMenu:
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.add(Calendar.MONTH, -1);
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. Run in January, the add
                // above rolls back to December of the prior year, giving month 12 and the year
                // minus one.
                int month = myCalendar.get(Calendar.MONTH)+1;
                int year = myCalendar.get(Calendar.YEAR);
                Log.e("month", String.valueOf(month));
                Log.e("year", String.valueOf(year));
                Log.e("days", String.valueOf(numberOfDaysInMonth(month, year)));
                // These locals shadow the static start_date and end_date, and the statics change
                // only through finalDatesChange. The strings are unpadded, for example year-3-1
                // for March, and the yyyy-MM-dd parser below still reads single-digit fields.
                String start_date = year + "-" + month + "-" + 1;
                // numberOfDaysInMonth measures the month before now, which is the same month built
                // here, so for February this yields 28 or 29.
                String end_date = year + "-" + month + "-" + numberOfDaysInMonth(month, year);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date month_start_date = f.parse(start_date);
                    Date month_end_date = f.parse(end_date);
                    // Reformatted to the display pattern because finalDatesChange parses its
                    // inputs with that pattern.
                    String myFormat = "MMM dd,yyyy";
                    SimpleDateFormat final_date = new SimpleDateFormat(myFormat);
                    String stardate = final_date.format(month_start_date);
                    String enddate = final_date.format(month_end_date);
                    finalDatesChange(stardate,enddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.lastWeekMenu:
                SimpleDateFormat weekFormat = new SimpleDateFormat("MMM dd,yyyy");
                Calendar weekCalendar = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting (value - 1)
                // days lands on the most recent Sunday, or on today if today is Sunday. For
                // example, on a Wednesday (4) it moves back 3 days.
                weekCalendar.add(Calendar.DAY_OF_WEEK, -weekCalendar.get(Calendar.DAY_OF_WEEK) + 1);
                String lastweekenddate = weekFormat.format(weekCalendar.getTime());
                // Six more days back gives the Monday before that Sunday, so the range is a
                // Monday-to-Sunday span ending on that Sunday.
                weekCalendar.add(Calendar.DATE, -6);
                String lastweekstartdate = weekFormat.format(weekCalendar.getTime());
                finalDatesChange(lastweekstartdate,lastweekenddate);
                return true;

            case R.id.lastSevenDaysMenu:
                Date sevenDaysToday = Calendar.getInstance().getTime();
                SimpleDateFormat sevenDaysFormat = new SimpleDateFormat("MMM dd,yyyy");
                Calendar sevenDaysCalendar = Calendar.getInstance();
                sevenDaysCalendar.setTime(sevenDaysToday);
                String sevenDaysEnd = sevenDaysFormat.format(sevenDaysToday);
                // sevenDaysEnd holds today and sevenDaysStart the earlier date. The call passes
                // them earliest first, giving seven days including today.
                sevenDaysCalendar.add(Calendar.DATE, -6);
                String sevenDaysStart = sevenDaysFormat.format(sevenDaysCalendar.getTime());
                finalDatesChange(sevenDaysStart,sevenDaysEnd);
                return true;

            case R.id.lastThirtyDaysMenu:
                Date thirtyDaysToday = Calendar.getInstance().getTime();
                SimpleDateFormat thirtyDaysFormat = new SimpleDateFormat("MMM dd,yyyy");
                Calendar thirtyDaysCalendar = Calendar.getInstance();
                thirtyDaysCalendar.setTime(thirtyDaysToday);
                String thirtyDaysEnd = thirtyDaysFormat.format(thirtyDaysToday);
                // Going back 29 days gives 30 calendar days including today, for example March 2
                // to March 31, as the seven-day choice counts.
                thirtyDaysCalendar.add(Calendar.DATE, -29);
                String thirtyDaysStart = thirtyDaysFormat.format(thirtyDaysCalendar.getTime());
                finalDatesChange(thirtyDaysStart,thirtyDaysEnd);
                return true;
            default:
                return false;
        }
    }
    /*METHOD FOR CHANGING THE DATES*/
    private void finalDatesChange(String startDate, String enddate) {
        // Inputs must match "MMM dd,yyyy" in the default locale. Both strings are parsed before
        // anything is assigned, so if either fails, the error is printed and start_date, end_date
        // and the tabs all stay unchanged.
        String myFormat = "MMM dd,yyyy";
        SimpleDateFormat final_date = new SimpleDateFormat(myFormat);
        Date startserverdate;
        Date endserverdate;
        try {
                startserverdate = final_date.parse(startDate);
                endserverdate = final_date.parse(enddate);
                // Written through the class name to reach the static fields. For example, a
                // display date of March 5 becomes the year followed by "-03-05".
                OrdersFragment.start_date = final_date_format.format(startserverdate);
                OrdersFragment.end_date = final_date_format.format(endserverdate);
                OrderTabsAdapter orderTabsAdapter = new OrderTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
                viewsPager.setAdapter(orderTabsAdapter);
                tabLayout.setupWithViewPager(viewsPager);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /*METHOD FOR GETTING THE CURRENT DATE*/
    private void getCurrentDate() {
        String myFormat = "MMM dd,yyyy";
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat(myFormat);
        // Today is formatted to the display pattern and parsed back, which drops the time of day.
        // Start and end are then both today in yyyy-MM-dd.
        String formattedDate = df.format(c);
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        Date serverdate;
        try {
            serverdate = sdf.parse(formattedDate);
            start_date = final_date_format.format(serverdate);
            end_date = final_date_format.format(serverdate);
            OrderTabsAdapter orderTabsAdapter = new OrderTabsAdapter(getActivity().getSupportFragmentManager(), popupTitles);
            viewsPager.setAdapter(orderTabsAdapter);
            tabLayout.setupWithViewPager(viewsPager);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onResume();
    }
    /*Number of days in the previous calendar month; the arguments are not used */
    public static int numberOfDaysInMonth(int month, int year) {
        // Example: called in March, the calendar moves to February, and getActualMaximum gives 28
        // or 29 depending on the current year.
        Calendar monthStart = Calendar.getInstance();
        monthStart.add(Calendar.MONTH, -1);
        return monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
