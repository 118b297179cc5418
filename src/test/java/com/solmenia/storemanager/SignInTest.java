/*
 * Drives the app from its launcher activity against the reseeded server to check the sign-in flow.
 * It covers the splash screen's timed hand-off to Login, a sign-in that stores the server's
 * account values in the app's preferences, rejected and incomplete sign-ins, and a restart while
 * signed in that fetches the settings again. The helpers prefs() and loginScreen() are shared by
 * the tests: one reads the preferences the app writes, the other stops at the Login screen so a
 * test can type its own values.
 */
package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmenia.storemanager.ChatActivities.ChatActivity;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.LoginSignUpActivities.LoginActivity;
import com.solmenia.storemanager.LoginSignUpActivities.SplashActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.ProfileActivities.ManageServicesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


public class SignInTest extends ShopTestBase {

    /**
     * The same preferences file the app stores its sign-in values in, named by
     * ApiConstant.MY_PREFERENCES; the tests read it directly instead of through a screen.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Same first steps as signIn(): the splash hands off only after the main looper's clock moves
     * 2.5 seconds, and then the Login screen is returned before anything is typed.
     */
    private static LoginActivity loginScreen() {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return next(LoginActivity.class);
    }

    @Test
    public void startSignedOutShowsVersionThenSignInScreen() {
        SplashActivity splash = launch();
        assertEquals("Powered by Shopdesk v 1.0",
                ((TextView) splash.findViewById(R.id.appVersionTextView)).getText().toString());
        // Nothing has been started before the clock moves, so the hand-off to Login waits on a
        // delay rather than happening during the splash's setup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        next(LoginActivity.class);
        // The splash finishes itself as it opens Login.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInOpensHomeOnOrdersAndStoresTheServersValues() {
        HomeActivity home = signIn();

        // Home opens with its fragment tagged "order" showing.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("order").isVisible());
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("login", false));
        assertEquals(EMAIL, prefs.getString("email", ""));
        // Values the server chooses (ids, title, name, address, currency) are only checked for
        // being non-empty; the email and wallet_store are compared exactly with the seed.
        assertFalse(prefs.getString("user_id", "").isEmpty());
        assertFalse(prefs.getString("store_id", "").isEmpty());
        assertFalse(prefs.getString("store_title", "").isEmpty());
        assertFalse(prefs.getString("first_name", "").isEmpty());
        assertFalse(prefs.getString("app_url", "").isEmpty());
        assertEquals("1", prefs.getString("wallet_store", ""));
        assertFalse(prefs.getString("currency", "").isEmpty());
    }

    @Test
    public void wrongPasswordOrUnknownTeamShowsTheServersMessageAndStays() {
        LoginActivity login = loginScreen();
        type(login, R.id.teamIdEditText, TEAM_ID);
        type(login, R.id.emailEditText, EMAIL);
        type(login, R.id.passwordEditText, "wrong-password");
        login.findViewById(R.id.loginButton).performClick();
        // The login reply arrives asynchronously on the main looper, so the test waits for a
        // toast; the second attempt waits for its own text, because the first toast stays the
        // latest until the new reply lands.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.teamIdEditText, "no-such-team");
        login.findViewById(R.id.loginButton).performClick();
        waitUntil(() -> "Invalid team id".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        // No activity is queued and the login flag stays unset, so neither failure gets past the
        // Login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(prefs().getBoolean("login", false));
    }

    @Test
    public void anEmptyFieldSaysSoOnTheFieldAndMakesNoCall() {
        LoginActivity login = loginScreen();
        // The count is taken once Login is up, so only a call caused by the tap would raise it.
        int before = server.requestCount();
        type(login, R.id.teamIdEditText, TEAM_ID);
        type(login, R.id.emailEditText, EMAIL);
        login.findViewById(R.id.loginButton).performClick();
        // One idle is enough, since the empty-field check runs before any request and no server
        // reply needs waiting for.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.passwordEditText)).getError().toString());
        assertEquals(before, server.requestCount());
    }

    @Test
    public void startSignedInLoadsTheSettingsAndOpensHomeWithTheWalletTab() {
        signIn();
        // Removing the stored settings means the values checked after the restart must have been
        // fetched again, not left over from sign-in.
        prefs().edit().remove("wallet_store").remove("currency").apply();

        // With the login flag set, the splash opens Home directly, without the Login screen.
        launch();
        HomeActivity home = next(HomeActivity.class);
        assertEquals("1", prefs().getString("wallet_store", ""));
        assertFalse(prefs().getString("currency", "").isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.walletRelativeLayout).getVisibility());

        // A failed settings call says so and opens Home with the settings stored before.
        server.data().remove("settings");
        launch();
        next(HomeActivity.class);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("wallet_store", ""));
    }

    @Test
    public void exampleShowsItsMarkerAndChatAndManageServicesOpen() {
        // Example is built directly, without signing in; its map fragment's view is read as a
        // TextView whose text must contain the marker line.
        Example example = Robolectric.buildActivity(Example.class).setup().get();
        TextView map = (TextView) example.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertTrue(map.getText().toString().contains("Marker in Sydney (-34.0, 151.0)"));

        // ChatActivity is only checked to start without finishing itself.
        assertFalse(Robolectric.buildActivity(ChatActivity.class).setup().get().isFinishing());

        HomeActivity home = signIn();
        home.findViewById(R.id.profileRelativeLayout).performClick();
        // Idling lets the Profile tab's fragment attach before its Manage services row is looked
        // up through the activity.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.managingServicesRelativeLayout).performClick();
        assertFalse(next(ManageServicesActivity.class).isFinishing());
    }
}
