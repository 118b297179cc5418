/*
 * Checks the store's points wallet as shown by the Home screen's Wallet tab and by the wallet
 * screen opened from the Profile tab. The cases are the seeded history, an emptied history with
 * withdrawal turned off in the settings, a screen rebuilt before the wallet reply arrives, and a
 * withdrawal request. rows() lays the history list out at a fixed size and turns each row into one
 * string, so a whole history can be compared with the SEEDED list. walletTab and walletScreen both
 * wait until the screen's mainLinearLayout turns visible, which the tests take as the wallet reply
 * having been shown.
 */
package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.ProfileActivities.UserWalletActivity;
import com.solmenia.storemanager.ProfileActivities.WalletWithdrawActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WalletTest extends ShopTestBase {

    /** The seeded wallet of store 3, newest first: 130 + 88 earned, 50 spent. */
    private static final List<String> SEEDED = Arrays.asList(
            daysAgo(5) + " | 130 | Earned for order #1004 | earned",
            daysAgo(30) + " | 50 | Withdrawn to bank account | spent",
            daysAgo(45) + " | 88 | Earned for order #1006 | earned");

    /**
     * Formats a date the way the rows show it, at 10:00 on the day that many days before today, in
     * US English, so the pattern's "hh:mm a" gives "10:00 AM"; the expected rows follow the test's
     * own clock.
     */
    private static String daysAgo(int days) {
        return DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US)
                .format(LocalDate.now().minusDays(days).atTime(10, 0));
    }

    /** Each history row as "date | points | text | earned or spent", read from the laid-out list. */
    private static List<String> rows(View root) {
        RecyclerView list = root.findViewById(R.id.walletHistoryRecyclerView);
        // A RecyclerView only has child rows once measured and laid out; the forced 1080 by 1920
        // size must be tall enough for every expected row, up to four here, to become a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row's icon is read back from the resource its drawable was created from; any icon
            // other than the two expected fails the test, and the added-point icon maps to
            // "earned", the other to "spent".
            int icon = shadowOf(((ImageView) row.findViewById(R.id.typeImageView)).getDrawable()).getCreatedFromResId();
            assertTrue(icon == R.drawable.added_point_icon || icon == R.drawable.user_point_icon);
            rows.add(text(row, R.id.dateTextView) + " | " + text(row, R.id.pointUsedTextView) + " | "
                    + text(row, R.id.contentTextView) + " | " + (icon == R.drawable.added_point_icon ? "earned" : "spent"));
        }
        return rows;
    }

    /** Taps the Wallet tab and waits for the wallet reply; returns the tab's view. */
    private static View walletTab(HomeActivity home) {
        home.findViewById(R.id.walletRelativeLayout).performClick();
        Fragment[] wallet = new Fragment[1];
        // The fragment may not exist yet right after the tap, so the lambda keeps what it finds in
        // the array, and the wait ends only when that fragment's mainLinearLayout is visible.
        waitUntil(() -> (wallet[0] = home.getSupportFragmentManager().findFragmentByTag("wallet")) != null
                && wallet[0].getView().findViewById(R.id.mainLinearLayout).getVisibility() == View.VISIBLE);
        return wallet[0].getView();
    }

    /** Taps the Profile tab, then its Wallet row, and waits for the wallet screen's reply. */
    private static UserWalletActivity walletScreen(HomeActivity home) {
        home.findViewById(R.id.profileRelativeLayout).performClick();
        Fragment[] profile = new Fragment[1];
        // The Profile fragment is waited for first, because its Wallet row can only be tapped once
        // the fragment's view exists.
        waitUntil(() -> (profile[0] = home.getSupportFragmentManager().findFragmentByTag("profile")) != null);
        profile[0].getView().findViewById(R.id.walletRelativeLayout).performClick();
        UserWalletActivity screen = next(UserWalletActivity.class);
        waitUntil(() -> screen.findViewById(R.id.mainLinearLayout).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void walletTabShowsTheTotalAndEachEntryWithItsEarnedOrSpentIcon() {
        View tab = walletTab(signIn());

        // 168 is the seeded balance: 130 + 88 earned, minus 50 spent.
        assertEquals("168", text(tab, R.id.totalPointsTextView));
        // Both the rate line and the money line must be empty on the tab, so neither shows a label
        // without a value.
        assertEquals("", text(tab, R.id.pointPerRsTextView) + text(tab, R.id.totalTextView)); // no bare "Worth:"
        assertEquals(SEEDED, rows(tab));
        assertEquals(View.GONE, tab.findViewById(R.id.noHistoryLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.withdrawLinearLayout).getVisibility());
    }

    @Test
    public void walletTabWithNoEntriesShowsItsEmptyViewAndHidesWithdrawWhenTurnedOff() throws Exception {
        // Both changes are made before signing in, so the settings and wallet replies carry them
        // from the moment Home loads.
        server.data().put("wallet", new JSONArray());
        JSONArray settings = server.data().getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).getString("key").equals("withdraw_store")) {
                settings.getJSONObject(i).put("value", "0");
            }
        }
        View tab = walletTab(signIn());

        // An empty history gives a total of "0", no rows, and the empty view in their place.
        assertEquals("0", text(tab, R.id.totalPointsTextView));
        assertEquals(0, rows(tab).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noHistoryLinearLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.withdrawLinearLayout).getVisibility());
    }

    @Test
    public void rotatingBeforeTheWalletAnswersShowsItOnTheRotatedScreen() {
        signIn();
        // A second Home is built directly on the signed-in preferences; the tap sends the wallet
        // request, and recreate() rebuilds the activity before that reply is handled, as a
        // rotation does.
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        rotated.get().findViewById(R.id.walletRelativeLayout).performClick();
        rotated.recreate(); // the first screen's wallet reply comes after its views are gone

        // The rebuilt screen must still show the full total and history after its own tap.
        View tab = walletTab(rotated.get());
        assertEquals("168", text(tab, R.id.totalPointsTextView));
        assertEquals(SEEDED, rows(tab));
    }

    @Test
    public void profileWalletRowShowsThePointsTheMoneyAndTheSameHistory() {
        UserWalletActivity screen = walletScreen(signIn());
        View root = screen.getWindow().getDecorView();

        assertEquals("168 points", text(root, R.id.totalPointsTextView));
        // This screen also shows money: "$16.80" for 168 points, ten cents a point in the seeded
        // data.
        assertEquals("$16.80", text(root, R.id.totalTextView));
        assertEquals(SEEDED, rows(root));
        assertEquals(View.GONE, root.findViewById(R.id.noHistoryLinearLayout).getVisibility());
    }

    @Test
    public void withdrawShowsTheTotalSendsTheRequestAndTheRequestShowsInTheHistory() {
        HomeActivity home = signIn();
        walletTab(home).findViewById(R.id.withdrawLinearLayout).performClick();
        WalletWithdrawActivity withdraw = next(WalletWithdrawActivity.class);
        // The withdraw screen shows the point total with a dollar sign, "$168", not the converted
        // $16.80.
        assertEquals("$168", text(withdraw.getWindow().getDecorView(), R.id.price_textView));

        View send = withdraw.findViewById(R.id.send_requestButton);
        send.performClick();
        // Checked straight after the tap, before the looper runs the reply, so the click itself
        // disables the button.
        assertFalse(send.isEnabled()); // a second tap sends nothing while the first is pending
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(send.isEnabled());
        assertEquals("Your request to withdraw 168 points has been sent", ShadowToast.getTextOfLatestToast());

        // Opening the wallet screen again fetches the history afresh: the request is the newest
        // row, 168 points spent, the total drops to 0, and the three seeded rows follow unchanged.
        View root = walletScreen(home).getWindow().getDecorView();
        assertEquals("0 points", text(root, R.id.totalPointsTextView));
        List<String> rows = rows(root);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).endsWith(" | 168 | Withdrawal requested | spent"));
        assertEquals(SEEDED, rows.subList(1, 4));
    }
}
