/*
 * Drives the signed-in Home screen through Robolectric, checking the bottom navigation, the Orders
 * tab's four status pages, the date filter, search, paging and refresh, and the order detail sheet
 * with its advance, cancel, notes, chat, call and map actions. Helpers walk the view tree to read
 * what the screen shows (page, list, cards, ids, section, texts) and compare it with the orders in
 * server.data(). Some tests edit that data before start() so the app loads the changed orders.
 * Each action that may send a request is followed by answered() before anything is asserted.
 * startAway() changes the JVM default zone only while the screen is built, so shown dates can be
 * checked in another zone.
 */
package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.Fragments.HomePageFragments.OrdersFragment;
import com.solmenia.storemanager.Fragments.OrderTabViewPagerFragment;
import com.solmenia.storemanager.HomeActivities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The Home tabs and the Orders tab, driven from the app's start against the stand-in server. */
public class OrdersTest extends ShopTestBase {
    /**
     * Tab positions in OrdersFragment's tab layout; page() matches them against each page
     * fragment's "position" argument, and tab() taps the tab at that index.
     */
    private static final int ALL = 0, ACTIVE = 1, COMPLETED = 2, CANCELLED = 3;
    /**
     * Set by start(), or reassigned after a recreate; every helper reads fragments and views from
     * it, so it must be the activity now on screen.
     */
    private HomeActivity home;

    // ---- helpers ----

    private static boolean shown(View v) {
        // Climbs from v through each parent that is a View and stops at the first parent that is
        // not one. A view counts as shown only if it and every View above it are VISIBLE, so a
        // VISIBLE label inside a GONE layout counts as hidden.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The texts of the shown TextViews under v, joined by " | ". */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A hidden TextView adds no text, and because shown() checks ancestors, neither does any
        // TextView under a hidden group, even though the recursion below still visits it.
        if (v instanceof TextView && shown(v)) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        // The instanceof test runs on every round, so a leaf view runs zero rounds. The walk is
        // depth first, so the joined text follows layout order, which the tests' contains() checks
        // rely on, as in "Payment | Paid | $13.00".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String text(Dialog dialog, int id) {
        // A missing id makes findViewById return null and getText throw, and the test fails there.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void start() {
        // answered() runs straight after sign-in, so the first pages' lists are loaded before any
        // test reads them.
        home = signIn();
        answered();
    }

    private View page(int position) {
        // Matches on the fragment's "position" argument rather than on its place in the pager. A
        // fragment whose view is not built yet is passed over, so a page the pager has not created
        // gives "no page".
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderTabViewPagerFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private RecyclerView list(int position) {
        return page(position).findViewById(R.id.ordersRecyclerView);
    }

    /** Each card of the tab's list as "id status amount items date". */
    private List<String> cards(int position) {
        // Reads only the children the RecyclerView has attached; the paging test compares this
        // count with the page size.
        RecyclerView rv = list(position);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            // Builds one string per card from five of its fields, e.g. "#1001 Pending 8.40$ 2
            // Items " followed by the text that date("1001") gives, so one assertEquals checks the
            // whole card.
            out.add(text(c, R.id.orderIdTextView) + " " + text(c, R.id.orderStatusButton) + " " + text(c, R.id.orderAmountTextView)
                    + " " + text(c, R.id.totalItemsTextView) + " " + text(c, R.id.orderTimeTextView));
        }
        return out;
    }

    private List<String> ids(int position) {
        List<String> out = new ArrayList<>();
        // Dropping the first character removes the "#" and stopping at the first space drops the
        // rest, so "#1003 Ready 6.00$ …" gives "1003".
        cards(position).forEach(card -> out.add(card.substring(1, card.indexOf(' '))));
        return out;
    }

    private void tab(int position) {
        // tabLayout is read from a static field of OrdersFragment. Clicking the tab's own view
        // selects it as a tap would, and answered() then lets the page's load finish.
        OrdersFragment.tabLayout.getTabAt(position).view.performClick();
        answered();
    }

    /** Taps the order's card in the tab and returns the detail sheet. */
    private Dialog open(int position, String id) {
        RecyclerView rv = list(position);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Card ids are shown with a leading "#", so the id is compared in that form.
            if (text(rv.getChildAt(i), R.id.orderIdTextView).equals("#" + id)) {
                rv.getChildAt(i).performClick();
                answered();
                // The sheet is taken as the latest dialog after the answer, so this holds only
                // while the tap shows a dialog.
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no card #" + id + " in " + cards(position));
    }

    /** The section of the sheet's Details tab that holds the view id. */
    private static View section(Dialog sheet, int innerId) {
        // n = 0 picks the first section that holds the view.
        return section(sheet, innerId, 0);
    }

    /** The nth (from 0) section of the sheet's Details tab that holds the view id. */
    private static View section(Dialog sheet, int innerId, int n) {
        ViewGroup container = sheet.findViewById(R.id.detailsContainerLinearLayout);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Because && short-circuits, n-- runs only for sections holding the id, so n counts
            // matching sections alone. With n = 1, the first match turns n into 0 and the test
            // fails; the second match sees 0 and is returned.
            if (container.getChildAt(i).findViewById(innerId) != null && n-- == 0) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no section with " + innerId);
    }

    /** Waits until the picture's centre shows the colour (give or take JPEG's rounding). */
    private static void waitForColour(ImageView view, int rgb) {
        waitUntil(() -> {
            // Each check advances the main looper by 50 ms so the picture loading posted on it can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Until a BitmapDrawable is set there are no pixels to read, so any other drawable
            // counts as not loaded yet.
            if (!(view.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Samples the centre pixel, away from any edge or corner treatment.
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            // Each channel is taken from the packed 0xRRGGBB value by shifting and masking, e.g.
            // 0x102030 gives red 16, green 32 and blue 48. The pixel matches when each channel
            // differs by less than 8, leaving room for JPEG's lossy rounding.
            return Math.abs(Color.red(c) - (rgb >> 16 & 255)) < 8 && Math.abs(Color.green(c) - (rgb >> 8 & 255)) < 8
                    && Math.abs(Color.blue(c) - (rgb & 255)) < 8;
        });
    }

    private static JSONObject order(String id) throws Exception {
        // Tests edit the returned object before start() to change what the app loads, and read it
        // after actions to check what the app changed.
        JSONArray orders = server.data().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("order_id").equals(id)) {
                return orders.getJSONObject(i);
            }
        }
        throw new AssertionError("no order " + id);
    }

    private static LocalDate day(String id) throws Exception {
        // Parses created_at as an ISO instant and takes its calendar day in the JVM default zone,
        // the same zone LocalDate.now() uses in the date filter test, so both sides of that
        // comparison agree.
        return Instant.parse(order(id).getString("created_at")).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String date(String id) throws Exception {
        return date(id, ZoneId.systemDefault());
    }

    private static String date(String id, ZoneId zone) throws Exception {
        // Produces the card and sheet date format: short month name, two-digit day, year, then
        // 12-hour time with AM/PM. Locale.US keeps the month names and AM/PM in English whatever
        // the JVM locale is.
        return DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US)
                .format(Instant.parse(order(id).getString("created_at")).atZone(zone));
    }

    /** A device's zone other than the server's own, the JVM's (UTC here), which it falls back to. */
    private static final ZoneId AWAY = ZoneId.of("Pacific/Kiritimati");

    /** Starts on a device in the AWAY zone: the tabs' pages take the device's zone when built. */
    private void startAway() {
        // The saved default is put back in finally even if start() throws, so later tests run in
        // the JVM's own zone again.
        TimeZone own = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(AWAY));
        try {
            start();
        } finally {
            TimeZone.setDefault(own);
        }
    }

    private static void toastIs(String expected) {
        // Only the most recent toast is read, so each call must come after the action whose toast
        // it checks and before any other toast appears.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    // ---- 1. Home tabs ----

    @Test
    public void homeStartsOnOrdersAndEachTabShowsAndMarksItsPage() {
        start();
        // The four arrays are parallel: index i names one tab's fragment tag, its row, its
        // selection mark and its label.
        String[] tags = {"order", "items", "profile", "wallet"};
        int[] rows = {R.id.ordersRelativeLayout, R.id.itemsRelativeLayout, R.id.profileRelativeLayout, R.id.walletRelativeLayout};
        int[] marks = {R.id.orderSelectedImageView, R.id.itemsSelectedImageView, R.id.profileSelectedImageView, R.id.walletSelectedImageView};
        int[] labels = {R.id.ordersTextView, R.id.itemsTextView, R.id.profileTextView, R.id.walletTextView};
        int appColor = home.getColor(R.color.appColor);
        // Every lookup below goes through the bar, so ids that the tabs' pages also use cannot
        // match a view inside a page.
        View bar = home.findViewById(R.id.bottomNavigationLinear); // the tabs' pages reuse some of its ids
        // -1 means no tap and checks the starting state. The taps 1, 2 and 3 then move across the
        // tabs, and 0 returns to Orders.
        for (int tap : new int[]{-1, 1, 2, 3, 0}) {
            if (tap >= 0) {
                bar.findViewById(rows[tap]).performClick();
                answered();
            }
            // Math.max turns the starting -1 into 0, so the first round expects Orders to be
            // selected.
            int selected = Math.max(tap, 0);
            for (int i = 0; i < 4; i++) {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(tags[i]);
                // Each of the three checks must be true for the selected tab and false for the
                // other three. A fragment that was never added counts as not visible.
                assertEquals(tags[i], i == selected, f != null && f.isVisible());
                assertEquals(tags[i], i == selected, bar.findViewById(marks[i]).getVisibility() == View.VISIBLE);
                assertEquals(tags[i], i == selected, ((TextView) bar.findViewById(labels[i])).getCurrentTextColor() == appColor);
            }
        }
        // With the default settings the wallet row stays visible, unlike the next test.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.walletRelativeLayout).getVisibility());
    }

    @Test
    public void walletTabHidesUnlessTheSettingIsOne() throws Exception {
        JSONArray settings = server.data().getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            // Only an entry whose key is wallet_store is changed; if the settings hold none,
            // nothing is edited.
            if (settings.getJSONObject(i).getString("key").equals("wallet_store")) {
                settings.getJSONObject(i).put("value", "0");
            }
        }
        start();
        LinearLayout bar = home.findViewById(R.id.bottomNavigationLinear);
        assertEquals(View.GONE, bar.findViewById(R.id.walletRelativeLayout).getVisibility());
        // A weight sum of 3 means the three remaining rows share the bar's width.
        assertEquals(3f, bar.getWeightSum(), 0f);
    }

    // ---- 2. The list by status ----

    @Test
    public void eachStatusTabListsTheStoresOrdersOfThatStatus() throws Exception {
        order("1005").put("store_id", "4"); // another store's order: the store's Cancelled tab is empty
        start();
        // Amounts are shown as number then "$", and the item count is singular for one item ("1
        // Item") and plural otherwise. Dates are in the JVM default zone, since start() is used.
        String o1 = "#1001 Pending 8.40$ 2 Items " + date("1001"), o2 = "#1002 Accepted 7.50$ 1 Item " + date("1002"),
                o3 = "#1003 Ready 6.00$ 2 Items " + date("1003"), o4 = "#1004 Completed 13.00$ 1 Item " + date("1004"),
                o6 = "#1006 Completed 8.60$ 2 Items " + date("1006");
        // The store's five orders in id order; 1005 is missing because it now belongs to another
        // store.
        assertEquals(Arrays.asList(o1, o2, o3, o4, o6), cards(ALL));
        // The count label agrees with the five cards.
        assertEquals("5 Orders", text(page(ALL), R.id.totalOrdersTextView));
        tab(ACTIVE);
        // Pending, Accepted and Ready orders are all listed as active.
        assertEquals(Arrays.asList(o1, o2, o3), cards(ACTIVE));
        tab(COMPLETED);
        assertEquals(Arrays.asList(o4, o6), cards(COMPLETED));
        tab(CANCELLED);
        assertEquals(Collections.emptyList(), cards(CANCELLED));
        // With no cancelled orders the empty-state layout is shown and the title row is hidden.
        assertTrue(shown(page(CANCELLED).findViewById(R.id.noDataRelativeLayout)));
        assertFalse(shown(page(CANCELLED).findViewById(R.id.mainTitleRelativeLayout)));
    }

    // ---- 3. Date filter ----

    @Test
    public void eachDateChoiceListsOnlyTheOrdersInItsRange() throws Exception {
        start();
        // Uses the same default zone as day(), so the expected ranges and the orders' days are
        // compared on one calendar.
        LocalDate today = LocalDate.now();
        // getValue() runs from 1 for Monday to 7 for Sunday, and % 7 turns Sunday into 0, so this
        // is the latest Sunday on or before today; on a Wednesday (3) it is three days back. Last
        // week runs from the Monday six days before that Sunday through the Sunday.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        // First day of the previous month; its last day comes from lengthOfMonth(), e.g. 29 for
        // February in a leap year.
        LocalDate lastMonth = today.minusMonths(1).withDayOfMonth(1);
        // Each row holds a menu item id, then the first and last day it should cover, both
        // inclusive. MIN and MAX let every order qualify for All.
        Object[][] choices = {
                {R.id.todayMenu, today, today},
                {R.id.yesrterDayMenu, today.minusDays(1), today.minusDays(1)},
                {R.id.lastWeekMenu, sunday.minusDays(6), sunday},
                {R.id.lastMonthMenu, lastMonth, lastMonth.withDayOfMonth(lastMonth.lengthOfMonth())},
                {R.id.lastSevenDaysMenu, today.minusDays(6), today},
                {R.id.lastThirtyDaysMenu, today.minusDays(29), today},
                {R.id.allMenu, LocalDate.MIN, LocalDate.MAX}};
        TextView label = home.findViewById(R.id.dateSelectTextView);
        for (Object[] choice : choices) {
            // Clicking the label opens the popup, and its click listener is then called straight
            // through the shadow with the chosen item.
            label.performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            MenuItem item = menu.getMenu().findItem((int) choice[0]);
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            answered();
            List<String> expected = new ArrayList<>();
            for (String id : new String[]{"1001", "1002", "1003", "1004", "1005", "1006"}) {
                // The bounds are inclusive: an order on the first or the last day is expected.
                if (!day(id).isBefore((LocalDate) choice[1]) && !day(id).isAfter((LocalDate) choice[2])) {
                    expected.add(id);
                }
            }
            List<String> listed = ids(ALL);
            // The expected ids are built in ascending order, so the listed ids are sorted before
            // comparing, whatever order the list shows them in.
            Collections.sort(listed);
            assertEquals(item.getTitle().toString(), expected, listed);
            // After a choice the label shows that item's title.
            assertEquals(item.getTitle().toString(), label.getText().toString());
        }
    }

    // ---- 4. Search ----

    @Test
    public void searchFieldListsTheMatchingOrder() {
        start();
        // The search row is opened through the search icon.
        home.findViewById(R.id.searchIconImageView).performClick();
        assertTrue(shown(home.findViewById(R.id.searchOrderRelativeLayout)));
        type(home, R.id.searchEditText, "1003");
        // The looper is advanced a full second so work posted with a delay after typing has run
        // before answered().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answered();
        assertEquals(Collections.singletonList("1003"), ids(ALL));
        tab(COMPLETED);
        // 1003 is Ready, so the search leaves the Completed tab empty.
        assertEquals(Collections.emptyList(), ids(COMPLETED));

        home.findViewById(R.id.searchIconImageView).performClick(); // closing clears the search and shows All
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answered();
        // All six orders return, including 1005, since this test leaves its store unchanged.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006"), ids(ALL));
    }

    @Test
    public void rotatingWithinASecondOfTypingASearchListsTheMatchingOrder() {
        // The signed-in activity returned here is not used; a second HomeActivity is built with
        // setup() and driven instead.
        signIn();
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        answered();
        rotated.get().findViewById(R.id.searchIconImageView).performClick();
        type(rotated.get(), R.id.searchEditText, "1003");
        rotated.recreate(); // the first screen's rebuild is due after its views are gone
        home = rotated.get();
        // A second later, the search typed before the rotation runs on the new screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answered();
        assertEquals(Collections.singletonList("1003"), ids(ALL));
        type(home, R.id.searchEditText, ""); // the search outlives the screen: none for the next tests
    }

    @Test
    public void rotatingBeforeAnOrdersDetailsAnswerKeepsTheRotatedScreen() throws Exception {
        signIn();
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        home = rotated.get();
        answered();
        // Taps the first card of All with no answer between the tap and the recreate, so the
        // answer arrives only after the rotation.
        list(ALL).getChildAt(0).performClick(); // the details are asked for
        rotated.recreate(); // and answer after the first screen's views are gone
        home = rotated.get();
        answered();
        // The rotated screen still lists all six orders once the late answer has been handled.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006"), ids(ALL));
    }

    // ---- 5. Refresh and paging ----

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingReloads() throws Exception {
        JSONArray orders = server.data().getJSONArray("orders");
        // Six orders plus 22 copies make 28, so the first page holds 20 and the second 8.
        for (int i = 1; i <= 22; i++) { // 28 orders: two pages of 20
            // Copying through toString() gives a separate object, so changing order_id leaves 1006
            // itself alone; the copies get ids 899 down to 878.
            orders.put(new JSONObject(order("1006").toString()).put("order_id", String.valueOf(900 - i)));
        }
        // Started in the AWAY zone so the second page's dates can be checked against the first
        // page's zone.
        startAway();
        assertEquals(20, list(ALL).getChildCount());
        assertEquals("28 Orders", text(page(ALL), R.id.totalOrdersTextView));

        NestedScrollView scroll = page(ALL).findViewById(R.id.scrollView);
        refused(() -> scroll.scrollTo(0, 100000)); // the next page fails
        answered();
        // After the failed request the list still holds only the first page.
        assertEquals(20, list(ALL).getChildCount());
        // Going back to the top and then to the end again asks for the second page a second time.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000); // at the end again, it is asked for again
        answered();
        assertEquals(28, list(ALL).getChildCount());
        // Index 27 is the 28th card, the last copy, 900 - 22 = 878.
        assertEquals("878", ids(ALL).get(27));
        assertTrue(cards(ALL).get(27).endsWith(date("1006", AWAY))); // in the device's zone, as the first page

        // The server's order is changed before the pull, so the reload must show the new status.
        order("1004").put("status", "cancelled");
        scroll.scrollTo(0, 0);
        pull(page(ALL).findViewById(R.id.pullToRefreshLayout));
        answered();
        // The pull reloads from the first page, so the list drops back to 20 cards.
        assertEquals(20, list(ALL).getChildCount());
        // Card 3 is 1004, after 1001, 1002 and 1003.
        assertTrue(cards(ALL).get(3), cards(ALL).get(3).startsWith("#1004 Cancelled"));
    }

    // ---- 6. Detail ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // for the pictures' colours
    public void tappingAnOrderOpensItsSheetWithEverySection() throws Exception {
        start();
        Dialog sheet = open(ALL, "1004");
        assertEquals("#1004", text(sheet, R.id.orderIdTextView));
        assertEquals("Completed", text(sheet, R.id.orderStatusButton));
        assertEquals(date("1004"), text(sheet, R.id.dateTextView));
        // All shown texts of the Details tab in layout order; each expected part below must appear
        // in it as one run.
        String details = texts(sheet.findViewById(R.id.detailsContainerLinearLayout));
        for (String part : new String[]{"Payment | Paid | $13.00", "Checkout Image", "Delivery Address | Home , 48 Oak Avenue , Apt 5 , Springfield , IL",
                "1 Items", "3 X  | Sourdough Loaf | Whole | piece | $4.00", "Customer Detail | LB | Liam Brown | 48 Oak Avenue, Apt 5, Springfield, IL",
                "Payment Summary | Subtotal | $12.00 | Delivery Fee | $2.00 | Discount | $-1.00 | Total | $13.00"}) {
            assertTrue(part + " in " + details, details.contains(part));
        }
        assertFalse(shown(sheet.findViewById(R.id.swipeSeekBar))); // a completed order has no next status
        assertFalse(shown(sheet.findViewById(R.id.gotIssuesLinearLayout)));

        // Opening the Additional tab hides the Details container.
        sheet.findViewById(R.id.additionalLinearLayout).performClick();
        answered();
        assertFalse(shown(sheet.findViewById(R.id.detailsContainerLinearLayout)));
        String additional = texts(sheet.findViewById(R.id.additionalInfoContainerLinearLayout));
        assertTrue(additional, additional.contains("Order Info | Order Type: \u00a0\u00a0 Delivery | Booking: \u00a0\u00a0 Book Now | Payment Method: \u00a0\u00a0 Card"));
        assertTrue(additional, additional.contains("Notes | + Add Note | Delivered to the front desk."));
        sheet.findViewById(R.id.detailsLinearLayout).performClick();
        // Switching back is checked without answered(), so the Details tab must reappear on the
        // click itself.
        assertTrue(shown(sheet.findViewById(R.id.detailsContainerLinearLayout)));

        List<ImageView> pictures = new ArrayList<>(); // the invoice's, then the checkout's
        for (int i = 0; i < 2; i++) {
            // section(…, i) returns the first, then the second, section holding a
            // profileImageView.
            pictures.add(section(sheet, R.id.profileImageView, i).findViewById(R.id.profileImageView));
        }
        waitForColour(pictures.get(0), 0xFB8C00);
        waitForColour(pictures.get(1), 0x43A047);
        // Tapping the checkout picture opens its own dialog; the assertions below read it from
        // getLatestDialog().
        pictures.get(1).performClick();
        Dialog picture = ShadowDialog.getLatestDialog(); // full size, over the sheet
        assertTrue(picture.isShowing());
        waitForColour(picture.findViewById(R.id.imageView), 0x43A047);
        // The cross closes only the picture's dialog, and the detail sheet stays open under it.
        picture.findViewById(R.id.crossRelativeLayout).performClick();
        assertFalse(picture.isShowing());
        assertTrue(sheet.isShowing());
    }

    // ---- 7. Advance ----

    private static void swipe(Dialog sheet, int progress) {
        SeekBar bar = sheet.findViewById(R.id.swipeSeekBar);
        // Sets the progress and then calls onStopTrackingTouch directly, as lifting a finger
        // would, so the listener decides from the progress alone whether to send.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        answered();
    }

    @Test
    public void swipingTheButtonMovesTheOrderToItsNextStatus() throws Exception {
        startAway();
        tab(ACTIVE);
        Dialog sheet = open(ACTIVE, "1001");
        assertEquals("Accept Order", text(sheet, R.id.swipeButtonTextView));
        swipe(sheet, 60); // short of the mark: nothing is sent
        assertEquals("pending", order("1001").getString("status"));
        assertTrue(sheet.isShowing());

        // 90 passes the mark, so the status change is sent.
        swipe(sheet, 90);
        assertEquals("accepted", order("1001").getString("status"));
        // The Active list is reloaded and shows 1001's new status.
        assertTrue(cards(ACTIVE).get(0), cards(ACTIVE).get(0).startsWith("#1001 Accepted"));
        assertTrue(cards(ACTIVE).get(0), cards(ACTIVE).get(0).endsWith(date("1001", AWAY))); // the reload's too
        Dialog again = ShadowDialog.getLatestDialog(); // the sheet reopens with the new status
        // A new dialog replaces the first sheet, which is why identity as well as visibility is
        // checked.
        assertTrue(again != sheet && again.isShowing());
        assertEquals("Accepted", text(again, R.id.orderStatusButton));
        assertEquals("Mark Ready", text(again, R.id.swipeButtonTextView));
        toastIs("Order #1001 is now Accepted");

        // The back row closes the reopened sheet before the next order is opened.
        again.findViewById(R.id.bottomSheetBackRelative).performClick();
        answered();
        swipe(open(ACTIVE, "1003"), 90); // Ready -> Completed: the Completed tab shows it
        // After moving an order to Completed, the tabs switch to Completed on their own.
        assertEquals(COMPLETED, OrdersFragment.tabLayout.getSelectedTabPosition());
        // 1003 now sits with the two orders that were already completed.
        assertEquals(Arrays.asList("1003", "1004", "1006"), ids(COMPLETED));
        assertEquals(Arrays.asList("1001", "1002"), ids(ACTIVE));
    }

    // ---- 8. Cancel ----

    private static Dialog cancelSheet(Dialog detail) {
        // The issues row on the detail sheet opens the cancel sheet, taken as the latest dialog.
        detail.findViewById(R.id.gotIssuesLinearLayout).performClick();
        answered();
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog cancel, String reason) {
        RadioGroup group = cancel.findViewById(R.id.cancelReasonsRadioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Reasons are matched by their exact text; clicking a radio button checks it within
            // its group.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(reason)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }

    @Test
    public void aReasonOrOtherWithATextCancelsTheOrder() throws Exception {
        start();
        tab(ACTIVE);
        Dialog detail = open(ACTIVE, "1001");
        Dialog cancel = cancelSheet(detail);
        // The cancel sheet offers four reasons, one of them "other".
        assertEquals(4, ((RadioGroup) cancel.findViewById(R.id.cancelReasonsRadioGroup)).getChildCount());
        choose(cancel, "Item out of stock");
        cancel.findViewById(R.id.cancelRideButton).performClick();
        answered();
        toastIs("Order #1001 cancelled");
        // Both the cancel sheet and the detail sheet close after the cancel.
        assertFalse(cancel.isShowing() || detail.isShowing());
        assertEquals(CANCELLED, OrdersFragment.tabLayout.getSelectedTabPosition());
        // 1005 was already cancelled in the server data, so it is listed beside 1001.
        assertEquals(Arrays.asList("1001", "1005"), ids(CANCELLED));
        // Reopening the cancelled order shows the chosen reason in its details.
        String reason = texts(open(CANCELLED, "1001").findViewById(R.id.detailsContainerLinearLayout));
        assertTrue(reason, reason.contains("Cancel Reason | Item out of stock"));

        // The reopened sheet is closed through the latest dialog before returning to Active.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetBackRelative).performClick();
        tab(ACTIVE);
        cancel = cancelSheet(open(ACTIVE, "1002"));
        // Choosing "other" shows a text field, and the text typed there, not the label, becomes
        // cancel_reason on the server.
        choose(cancel, "other");
        assertTrue(shown(cancel.findViewById(R.id.messageRelativeLayout)));
        ((EditText) cancel.findViewById(R.id.messageEditText)).setText("Customer moved away");
        cancel.findViewById(R.id.cancelRideButton).performClick();
        answered();
        assertEquals("cancelled", order("1002").getString("status"));
        assertEquals("Customer moved away", order("1002").getString("cancel_reason"));
    }

    // ---- 9. Notes ----

    @Test
    public void addingANoteListsItUnderTheOrder() throws Exception {
        start();
        Dialog sheet = open(ALL, "1001");
        sheet.findViewById(R.id.additionalLinearLayout).performClick();
        // 1001 starts with no notes, so the empty message is shown.
        assertTrue(shown(sheet.findViewById(R.id.noDataTextView)));
        // The add-note button opens a dialog, taken as the latest one after answered().
        sheet.findViewById(R.id.addNotesRelativeLayout).performClick();
        answered();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.messageEditText)).setText("Leave at the door");
        add.findViewById(R.id.addNotesButton).performClick();
        answered();
        assertFalse(add.isShowing());
        RecyclerView notes = sheet.findViewById(R.id.notesRecyclerView);
        // The new note is listed at once on the sheet that is still open.
        assertEquals(1, notes.getChildCount());
        assertTrue(texts(notes).contains("Leave at the door"));
        assertFalse(shown(sheet.findViewById(R.id.noDataTextView)));
        // The server keeps the note as the first entry of the order's notes, with its text as
        // typed.
        assertEquals("Leave at the door", order("1001").getJSONArray("notes").getJSONObject(0).getString("text"));
    }

    // ---- 10. Chat ----

    @Test
    public void chatListsTheOrdersMessagesAndSendsOne() throws Exception {
        start();
        Dialog sheet = open(ALL, "1003");
        // The message row is looked up inside the section that holds the call row, because the
        // address section uses the same id for its map row.
        section(sheet, R.id.callRelativeLayout).findViewById(R.id.messageRelativeLayout).performClick();
        answered();
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals("Order No : #1003", text(chat, R.id.orderIdTextView));
        RecyclerView messages = chat.findViewById(R.id.messageRecyclerView);
        // The order has two messages, the customer's first and the manager's second.
        assertEquals(2, messages.getChildCount());
        View customer = messages.getChildAt(0), manager = messages.getChildAt(1);
        // Each chat row holds both a customer layout and a sender layout and shows only one, which
        // is how the two sides are told apart.
        assertTrue(shown(customer.findViewById(R.id.userMessageRelativeLayout)) && !shown(customer.findViewById(R.id.senderMessageRelativeLayout)));
        assertEquals("Is my order on its way? Noah", text(customer, R.id.userMessageTextView) + " " + text(customer, R.id.userNameTextView));
        assertTrue(shown(manager.findViewById(R.id.senderMessageRelativeLayout)) && !shown(manager.findViewById(R.id.userMessageRelativeLayout)));
        assertEquals("Packed and ready, the driver leaves soon. Maya", text(manager, R.id.sender_text_message_body) + " " + text(manager, R.id.senderUserNameTextView));

        ((EditText) chat.findViewById(R.id.messageEditText)).setText("On the way now");
        chat.findViewById(R.id.button_chatbox_send).performClick();
        answered();
        // The field is cleared after a send.
        assertEquals("", text(chat, R.id.messageEditText));
        // The adapter count is checked directly, since the new row may not be attached yet;
        // scrolling to position 2 then binds its holder so it can be read.
        assertEquals(3, messages.getAdapter().getItemCount());
        messages.scrollToPosition(2);
        answered();
        View sent = messages.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("On the way now Maya", text(sent, R.id.sender_text_message_body) + " " + text(sent, R.id.senderUserNameTextView));
        JSONObject kept = order("1003").getJSONArray("messages").getJSONObject(2);
        // The server's copy of the third message holds the sender id and the text as sent.
        assertEquals("7 On the way now", kept.getString("sender_id") + " " + kept.getString("text"));
    }

    // ---- 11. Call and map ----

    @Test
    public void callRowAsksThenDialsAndAddressRowOpensTheMap() throws Exception {
        start();
        Dialog sheet = open(ALL, "1003");
        // The call row asks first; nothing is started until Yes is pressed.
        sheet.findViewById(R.id.callRelativeLayout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to call : +1 555 0163?", text(ask, R.id.descriptionTextView));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ask.findViewById(R.id.yesButton).performClick();
        // getNextStartedActivity removes the intent it returns, so the map check below reads the
        // next one.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 555 0163", dial.getData().toString());

        // The first section holding a messageRelativeLayout is the address section, whose row
        // opens the map with a geo URI for the customer's location.
        section(sheet, R.id.messageRelativeLayout).findViewById(R.id.messageRelativeLayout).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:39.6761,-89.7045?q=39.6761%2C-89.7045(7%20Birch%20Lane)&z=16", map.getData().toString());
    }

    // ---- the code's refusals: no call is made ----

    @Test
    public void emptyOrMissingInputsShowTheCodesMessageAndMakeNoCall() throws Exception {
        start();
        Dialog detail = open(ALL, "1001");
        // Baseline request count; every refusal below must leave it unchanged.
        int calls = server.requestCount();

        Dialog cancel = cancelSheet(detail);
        // Cancelling with no reason chosen shows a message instead of sending.
        cancel.findViewById(R.id.cancelRideButton).performClick();
        toastIs("Select reason for cancel");
        choose(cancel, "other");
        ((EditText) cancel.findViewById(R.id.messageEditText)).setText("   ");
        cancel.findViewById(R.id.cancelRideButton).performClick();
        toastIs("Enter Some Reason");
        // The back row closes the cancel sheet so the detail sheet can be used again.
        cancel.findViewById(R.id.backCancelReasonRelativeLayout).performClick();

        detail.findViewById(R.id.additionalLinearLayout).performClick();
        detail.findViewById(R.id.addNotesRelativeLayout).performClick();
        answered();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty note is refused and its dialog stays open.
        add.findViewById(R.id.addNotesButton).performClick();
        toastIs("Enter Message");
        assertTrue(add.isShowing());
        add.findViewById(R.id.cancelTextView).performClick();
        answered();
        // None of the refusals above sent a request.
        assertEquals(calls, server.requestCount());

        detail.findViewById(R.id.detailsLinearLayout).performClick();
        section(detail, R.id.callRelativeLayout).findViewById(R.id.messageRelativeLayout).performClick();
        answered();
        calls = server.requestCount(); // the chat sheet loaded its messages
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.messageEditText)).setText("  ");
        chat.findViewById(R.id.sendMessageRelativeLayout).performClick();
        toastIs("Enter message");
        answered();
        // The refused send made no request beyond those made while loading the chat.
        assertEquals(calls, server.requestCount());
    }
}
