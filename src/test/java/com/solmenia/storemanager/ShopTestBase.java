package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.LoginSignUpActivities.LoginActivity;
import com.solmenia.storemanager.LoginSignUpActivities.SplashActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.Utilities.VolleyUtilities.ServiceHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import host.StartApp;
import shopserver.ShopServer;

/**
 * Starts the stand-in server once, points the app's base address at it, and reseeds it before
 * each test. The app's screens are driven as a person would, from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /** The seeded team and its manager (stubs/server/seed.json). */
    protected static final String TEAM_ID = "shop1";
    protected static final String EMAIL = "manager@greenmart.example";
    protected static final String PASSWORD = "green123";
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("shopdesk.base_url", server.baseUrl());
        }
    }

    @Before
    public void reseed() throws Exception {
        server.reset();
        StartApp.installProviders();
    }

    /** The text of the TextView with this id under parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Idles the main looper, where Volley answers, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper, where Volley answers, until the app's request queue stays empty. */
    protected static void answered() {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3; ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20); // real time, for the server's answer
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Object queue = ReflectionHelpers.getStaticField(ServiceHandler.class, "requestQueue");
            Set<?> open = ReflectionHelpers.getField(queue, "mCurrentRequests");
            synchronized (open) {
                quiet = open.isEmpty() ? quiet + 1 : 0;
            }
        }
    }

    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The server's call count once the screens stop calling it (pictures load in the background). */
    protected static int callsWhenQuiet() throws InterruptedException {
        int n;
        do {
            n = server.requestCount();
            settle();
            Thread.sleep(300);
        } while (n != server.requestCount());
        return n;
    }

    /** The activity the app starts next, created and resumed from its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /**
     * Runs the step (a tap, a scroll) while the server refuses the app's session, as once it has
     * expired: the calls the step sends fail with 401. The session is good again afterwards.
     */
    protected static void refused(Runnable step) {
        SharedPreferences tokens = RuntimeEnvironment.getApplication().getSharedPreferences(ApiConstant.TOKEN_SHARED, Context.MODE_PRIVATE);
        String token = tokens.getString("access_token", "");
        tokens.edit().putString("access_token", "expired").commit();
        step.run();
        tokens.edit().putString("access_token", token).commit();
    }

    /**
     * Pull to refresh: the gesture ends in the layout's spinner animation, which doesn't run under
     * Robolectric, so the spinner is shown and the screen's listener called as the animation's end
     * would.
     */
    protected static void pull(PullRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(layout, "mListener"), "onRefresh");
    }

    /** The launcher activity, started as a device starts the app. */
    protected static SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in with the seeded manager from the start and returns the Home screen. */
    protected static HomeActivity signIn() {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.teamIdEditText, TEAM_ID);
        type(login, R.id.emailEditText, EMAIL);
        type(login, R.id.passwordEditText, PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        next(SplashActivity.class);
        return next(HomeActivity.class);
    }
}
