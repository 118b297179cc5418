/*
 * Robolectric tests that drive the Profile tab of HomeActivity and each screen it opens, checking
 * both what the views show and the JSON kept in `server.data()`. Most tests start from
 * profileTab(), which signs in, opens the tab and waits for the store reply to be bound. Each
 * action is a click followed by waitUntil on a toast, a finishing activity or a view's text, and
 * many tests then read the server data to prove the change was stored. The picture flows depend on
 * the static `file` field of MediaStoreStandIn, which the provider and the takePhoto and
 * pickFromGallery helpers read and write. A loaded picture is told from a placeholder only by its
 * width, PICTURE_WIDTH.
 */
package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.LoginSignUpActivities.LoginActivity;
import com.solmenia.storemanager.LoginSignUpActivities.SplashActivity;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.PasswordActivities.ForgotPasswordActivity;
import com.solmenia.storemanager.ProfileActivities.ChangePasswordActivity;
import com.solmenia.storemanager.ProfileActivities.EditProfileActivity;
import com.solmenia.storemanager.ProfileActivities.EditStoreDetailsActivity;
import com.solmenia.storemanager.ProfileActivities.FaqAnswersActivity;
import com.solmenia.storemanager.ProfileActivities.HelpAndFaqNewActivity;
import com.solmenia.storemanager.ProfileActivities.ReviewsActivity;
import com.solmenia.storemanager.ProfileActivities.UserSupprotActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The Profile tab and the screens it opens, from the app's start against the stand-in server. */
public class ProfileTest extends ShopTestBase {
    /** The test pictures are 8x6, so a shown picture is told from the placeholders by its width. */
    private static final int PICTURE_WIDTH = 8;

    // ---- the jobs ----

    @Test
    public void profileTabShowsTheStoreTheManagerAndTheVersion() throws Exception {
        // Uploads a PICTURE_WIDTH-wide JPEG and stores the returned name as the user's `photo`, so
        // the final waitForPicture passes only if the tab loads that uploaded file.
        user().put("photo", upload("user"));
        HomeActivity home = profileTab();
        View profile = profile(home);
        assertEquals("Green Mart", text(profile, R.id.usernameTextView));
        assertEquals("12 Market Street, Springfield", text(profile, R.id.userAddressTextView));
        assertEquals("4.0", text(profile, R.id.userProfileTextView));
        assertEquals("Hi, Maya Patel", text(profile, R.id.managerNameTextView));
        assertEquals("+1 555 0142", text(profile, R.id.managerNumberTextView));
        assertEquals("1.0", text(profile, R.id.apppVersionTextView));
        waitForPicture(profile.findViewById(R.id.managerImageView));
    }

    /**
     * Each toggle is checked twice: by the toast the app shows, and by the store's
     * `available_status` in the server data, which moves between the strings "0" and "1".
     */
    @Test
    public void acceptingOrdersSwitchSendsTheNewStateAndTheServerKeepsIt() throws Exception {
        HomeActivity home = profileTab();
        Switch accepting = profile(home).findViewById(R.id.accpetingOrderSwitch);
        // The seeded store starts out accepting orders, so the first click turns accepting off.
        assertTrue(accepting.isChecked());

        accepting.performClick();
        waitUntil(() -> "The store has stopped accepting orders".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", store().getString("available_status"));

        accepting.performClick();
        waitUntil(() -> "The store is accepting orders".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", store().getString("available_status"));

        // The assertions below require the switch to be checked again and the stored status to
        // stay "1" after the failed call.
        refused(accepting::performClick); // a toggle that fails turns the switch back
        waitUntil(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(accepting.isChecked());
        assertEquals("1", store().getString("available_status"));
    }

    /**
     * The first screen's store reply arrives after recreate() has destroyed its views, yet the new
     * screen must still reach the loaded rating count.
     */
    @Test
    public void rotatingBeforeTheStoreAnswersShowsItOnTheRotatedScreen() {
        signIn();
        // A fresh controller is built here, instead of using the activity returned by signIn,
        // because only a controller can call recreate().
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        rotated.get().findViewById(R.id.profileRelativeLayout).performClick();
        rotated.get().getSupportFragmentManager().executePendingTransactions(); // the tab resumes and asks
        rotated.recreate(); // the first screen's store reply comes after its views are gone

        HomeActivity home = rotated.get();
        // The recreated activity is a new instance, so the Profile tab is opened again on it
        // before the wait.
        home.findViewById(R.id.profileRelativeLayout).performClick();
        waitUntil(() -> text(profile(home), R.id.ratingCountTextView).equals("(3 Ratings)"));
        assertEquals("Green Mart", text(profile(home), R.id.usernameTextView));
    }

    @Test
    public void signOutAsksFirstThenSignsOutClearsThePreferencesAndOpensSignIn() throws Exception {
        HomeActivity home = profileTab();
        // The token is read before signing out because the preferences are emptied afterwards.
        // status() later uses the same token to show the server rejecting it with 401.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences(ApiConstant.TOKEN_SHARED,
                Context.MODE_PRIVATE).getString("access_token", "");
        // This request count lets the test show that choosing No makes no server call.
        int before = callsWhenQuiet();
        profile(home).findViewById(R.id.signOutTextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Sign Out?", ((TextView) dialog.findViewById(R.id.descriptionTextView)).getText().toString());
        dialog.findViewById(R.id.noButton).performClick();
        // Idling the main looper runs the dialog's dismissal before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(before, server.requestCount());
        assertTrue(prefs().getBoolean("login", false));
        // After No, the token still works, so no sign-out reached the server.
        assertEquals(200, status("stores/3", token));

        profile(home).findViewById(R.id.signOutTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        // Yes must start LoginActivity, finish the home screen, empty the MY_PREFERENCES file and
        // get the token rejected by the server.
        next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(401, status("stores/3", token));
    }

    @Test
    public void editProfileSavesTheFieldsAndPictureAndTheProfileTabShowsThem() throws Exception {
        HomeActivity home = profileTab();
        profile(home).findViewById(R.id.userProfileRelativeLayout).performClick();
        EditProfileActivity edit = next(EditProfileActivity.class);
        LinearLayout fields = edit.findViewById(R.id.viewCollectionLinearLayout);
        // The form's fields are added to viewCollectionLinearLayout after a load. Four children
        // are expected, and each one is found by the tag of the server field it edits.
        waitUntil(() -> fields.getChildCount() == 4);
        assertEquals("Maya", ((EditText) fields.findViewWithTag("first_name")).getText().toString());
        ((EditText) fields.findViewWithTag("first_name")).setText("Mia");
        ((EditText) fields.findViewWithTag("phone")).setText("+1 555 0199");
        // The gallery path uses the picker's second item. The chosen picture must appear in the
        // form before Done is clicked.
        pickFromGallery(edit, edit.findViewById(R.id.changePhotoTextView));
        waitForPicture(edit.findViewById(R.id.profileImageView));

        edit.findViewById(R.id.doneTextView).performClick();
        // A finishing activity marks the save as complete, so the toast and preference checks
        // after this line see the saved state.
        waitUntil(edit::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Mia", prefs().getString("first_name", ""));

        // returnTo runs pause, stop and resume, and the tab's reload on resume brings in the new
        // name, phone and picture.
        returnTo(home);
        View profile = profile(home);
        waitUntil(() -> text(profile, R.id.managerNameTextView).equals("Hi, Mia Patel"));
        assertEquals("+1 555 0199", text(profile, R.id.managerNumberTextView));
        waitForPicture(profile.findViewById(R.id.managerImageView));
    }

    /**
     * The title shows on the tab as soon as the screen closes, but the phone and the picture are
     * only proved after the tab's reload and a second visit to the edit screen.
     */
    @Test
    public void editStoreDetailsSavesTitlePhoneAndPictureAndTheyShowAfter() throws Exception {
        HomeActivity home = profileTab();
        profile(home).findViewById(R.id.headerRelativeLayout).performClick();
        EditStoreDetailsActivity edit = next(EditStoreDetailsActivity.class);
        assertEquals("Green Mart", text(edit, R.id.storeTitleEditText));
        assertEquals("+1 555 0101", text(edit, R.id.storePhoneEditText));
        assertEquals("12 Market Street, Springfield", text(edit, R.id.storeAddressTextView));
        type(edit, R.id.storeTitleEditText, "Green Mart Central");
        type(edit, R.id.storePhoneEditText, "+1 555 0111");
        // The camera path uses the picker's first item, with the file that MediaStoreStandIn
        // recorded.
        takePhoto(edit, edit.findViewById(R.id.updateImageTextView));
        waitForPicture(edit.findViewById(R.id.storeImageView));

        edit.findViewById(R.id.doneTextView).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Store details updated successfully", ShadowToast.getTextOfLatestToast());

        returnTo(home);
        assertEquals("Green Mart Central", text(profile(home), R.id.usernameTextView));
        // The tab's reload has come back (nothing on screen tells it from the cached header).
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("profile");
        // The fragment's private `store_phone` field is read by reflection, so renaming it in the
        // fragment breaks this wait.
        waitUntil(() -> "+1 555 0111".equals(ReflectionHelpers.getField(tab, "store_phone")));
        profile(home).findViewById(R.id.headerRelativeLayout).performClick();
        EditStoreDetailsActivity again = next(EditStoreDetailsActivity.class);
        // On the second visit the title is read from storeNameTextView, and the picture must again
        // be a PICTURE_WIDTH-wide one loaded from the saved store.
        assertEquals("Green Mart Central", text(again, R.id.storeNameTextView));
        assertEquals("+1 555 0111", text(again, R.id.storePhoneEditText));
        waitForPicture(again.findViewById(R.id.storeImageView));
    }

    @Test
    public void changePasswordWithTheRightCurrentOneThenTheNewOneSignsIn() {
        ChangePasswordActivity change = changePassword(profileTab());
        fill(change, PASSWORD, "fresh-pass1", "fresh-pass1");
        change.findViewById(R.id.updateButton).performClick();
        waitUntil(change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // signInWith builds a fresh LoginActivity, so a successful sign-in proves the server now
        // accepts the new password.
        signInWith("fresh-pass1");
    }

    @Test
    public void changePasswordChecksMakeNoCallAndAWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        ChangePasswordActivity change = changePassword(profileTab());
        // Each local check must leave this request count unchanged.
        int before = callsWhenQuiet();
        // Each case fills all three fields, clicks Update and reads one field's error, in this
        // order: empty current, empty new, a new password of five characters (under the minimum of
        // six), then an empty confirmation.
        assertFieldError(change, "", "", "", R.id.currentPasswordEditText, "Enter Current Password");
        assertFieldError(change, PASSWORD, "", "", R.id.newPasswordEditText, "Enter New Password");
        assertFieldError(change, PASSWORD, "abc12", "abc12", R.id.newPasswordEditText, "Minimum length of Password is 6");
        assertFieldError(change, PASSWORD, "abcdef", "", R.id.confirmNewPasswordEditText, "Enter Confirm Password");
        // A mismatched confirmation is reported by a toast rather than a field error.
        fill(change, PASSWORD, "abcdef", "abcdeg");
        change.findViewById(R.id.updateButton).performClick();
        assertEquals("Password not matched.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requestCount());

        // Only a wrong current password reaches the server. The server's message is shown, the
        // screen stays open, and the stored password is unchanged.
        fill(change, "not-my-password", "abcdef", "abcdef");
        change.findViewById(R.id.updateButton).performClick();
        waitUntil(() -> "Your current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, user().getString("password"));
    }

    @Test
    public void forgotPasswordFromChangePasswordSendsACodeAndTheNewPasswordSignsIn() throws Exception {
        ChangePasswordActivity change = changePassword(profileTab());
        change.findViewById(R.id.forgotPasswordTextView).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        EditText email = forgot.findViewById(R.id.emailEditText);
        // Opened from change password, the e-mail field is prefilled with the signed-in manager's
        // address and cannot be focused.
        assertEquals(EMAIL, email.getText().toString());
        assertFalse(email.isFocusable());

        forgot.findViewById(R.id.submitButton).performClick();
        // The code sheet shows up asynchronously after the server call, so the test waits until
        // the latest showing dialog holds otpEditText.
        Dialog sheet = waitForDialog(R.id.otpEditText);
        ((EditText) sheet.findViewById(R.id.otpEditText)).setText(code());
        // The code typed above comes from the server's own record, so verification must succeed
        // and open the new-password dialog.
        sheet.findViewById(R.id.verifyButton).performClick();
        Dialog newPassword = waitForDialog(R.id.newPassworEditText);
        ((EditText) newPassword.findViewById(R.id.newPassworEditText)).setText("reset-pass1");
        newPassword.findViewById(R.id.doneButton).performClick();
        waitUntil(forgot::isFinishing);
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast());

        // A fresh sign-in with the reset password proves the server stored it.
        signInWith("reset-pass1");
    }

    @Test
    public void forgotPasswordFromSignInRefusesABadEmailAnEmptyCodeAndAWrongCode() throws Exception {
        launch();
        // Advances the main looper's clock by 2.5 s so the launch screen has started LoginActivity
        // before next() looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.teamIdEditText, TEAM_ID);
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        // Built from the intent the sign-in screen started, so the screen gets that intent's
        // extras. The controller is kept so the screen can be recreated later.
        ActivityController<ForgotPasswordActivity> forgotScreen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ForgotPasswordActivity forgot = forgotScreen.get();
        EditText email = forgot.findViewById(R.id.emailEditText);
        // Reached from sign-in, the e-mail field starts empty, unlike the change-password entry
        // point.
        assertEquals("", email.getText().toString());

        int before = server.requestCount();
        // An address without "@" must fail the check on the device, so the request count below
        // stays the same.
        email.setText("manager.greenmart.example");
        forgot.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter a valid e-mail", email.getError().toString());
        assertEquals(before, server.requestCount());

        email.setText(EMAIL);
        forgot.findViewById(R.id.submitButton).performClick();
        waitForDialog(R.id.otpEditText);
        // Turned with the code sheet open, the screen comes back without it; Submit opens a new one.
        forgot = forgotScreen.recreate().get();
        // The sheet opened before the rotation must not be showing on the recreated screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        forgot.findViewById(R.id.submitButton).performClick();
        Dialog sheet = waitForDialog(R.id.otpEditText);
        EditText otp = sheet.findViewById(R.id.otpEditText);
        // Reset here so that only a Verify click with an empty code is counted.
        before = server.requestCount();
        sheet.findViewById(R.id.verifyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter OTP", otp.getError().toString());
        assertEquals(before, server.requestCount());

        String code = code();
        // Replaces the first character so the wrong code always differs from the real one while
        // keeping its length: "4821" becomes "9821", and "9821" becomes "0821".
        otp.setText((code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        sheet.findViewById(R.id.verifyButton).performClick();
        waitUntil(() -> "The code is invalid".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the stored password untouched.
        assertEquals(PASSWORD, user().getString("password"));
    }

    @Test
    public void reviewsShowTheStoreAndEachReview() throws Exception {
        // Uploads a picture as the store photo so the reviews header image can pass
        // waitForPicture.
        store().put("store_photo", upload("store"));
        HomeActivity home = profileTab();
        profile(home).findViewById(R.id.ratingRelativeLayout).performClick();
        ReviewsActivity reviews = next(ReviewsActivity.class);
        assertEquals("Green Mart", text(reviews, R.id.resturantNameTextView));
        // RatingBar holds a float, so the rating is compared with a tolerance of 0.01.
        assertEquals(4.0f, ((RatingBar) reviews.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        waitForPicture(reviews.findViewById(R.id.img));
        waitUntil(() -> text(reviews, R.id.totalReviewTextView).equals("3 Reviews"));

        // Each row lists name, review text, stars and the shown date. Dates come from date(n),
        // relative to today, so the test does not depend on the day it runs.
        String[][] expected = {
                {"Liam Brown", "Fresh fruit and a quick delivery.", "5", date(4)},
                {"Sofia Garcia", "Good bread, pickup was easy.", "4", date(12)},
                {"Noah Kim", "Tomatoes were a little soft.", "3", date(40)}};
        RecyclerView list = reviews.findViewById(R.id.recycler_review);
        // RecyclerView attaches row views only during layout, so without this call getChildCount
        // would be zero.
        layout(list);
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(Arrays.asList(expected[i]), Arrays.asList(text(row, R.id.usernameTextView),
                    text(row, R.id.reviewTextView), text(row, R.id.rateTextView), text(row, R.id.reviewCreatedTextView)));
        }
    }

    @Test
    public void helpAndFaqHasATabPerHeaderAndCountsYesAndNo() throws Exception {
        HomeActivity home = profileTab();
        profile(home).findViewById(R.id.helpAndFaqRelativeLayout).performClick();
        HelpAndFaqNewActivity help = next(HelpAndFaqNewActivity.class);
        TabLayout tabs = help.findViewById(R.id.tabLayout);
        // Three tabs are expected: "All" plus one tab per FAQ header.
        waitUntil(() -> tabs.getTabCount() == 3);

        String[] titles = {"All", "Orders", "Payments"};
        // The "All" tab lists every question in order, and each header tab lists only its own
        // questions.
        List<List<String>> questions = Arrays.asList(
                Arrays.asList("How do I accept a new order?", "Can I cancel an order?",
                        "When is my wallet paid out?", "Which payment methods do customers use?"),
                Arrays.asList("How do I accept a new order?", "Can I cancel an order?"),
                Arrays.asList("When is my wallet paid out?", "Which payment methods do customers use?"));
        // After the loop this holds the last tab's list, the Payments page, which the click below
        // uses.
        RecyclerView list = null;
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Laying out the window after select() gives the chosen page's fragment a view, which
            // faqList then finds by its position argument.
            layout(help.getWindow().getDecorView());
            list = faqList(help, i);
            layout(list);
            List<String> shown = new ArrayList<>();
            for (int r = 0; r < list.getChildCount(); r++) {
                shown.add(text(list.getChildAt(r), R.id.textView));
            }
            assertEquals(questions.get(i), shown);
        }

        // The first Payments row is the wallet question, opened to check its answer and the
        // feedback counts.
        list.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        FaqAnswersActivity answer = next(FaqAnswersActivity.class);
        assertEquals("When is my wallet paid out?", text(answer, R.id.questionTextView));
        assertEquals("A withdrawal request is paid within three working days.", text(answer, R.id.answerTextView));
        // Yes and No must each show exactly one toast, so the count is taken before the first
        // click.
        int toasts = ShadowToast.shownToastCount();
        answer.findViewById(R.id.yesButton).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
        answer.findViewById(R.id.noButton).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        // The third stored FAQ, with id "3", is the one opened. Its stored counts must read 3
        // likes and 1 dislike after this test's Yes and No.
        JSONObject faq = server.data().getJSONArray("faqs").getJSONObject(2);
        assertEquals("3", faq.getString("id"));
        assertEquals("3", faq.getString("like_count"));
        assertEquals("1", faq.getString("dislike_count"));
    }

    @Test
    public void helpAndFaqPullToRefreshRecoversFromAFailedLoad() throws Exception {
        HomeActivity home = profileTab();
        // Removing "faqs" from the server data makes the first load fail. The value is kept so it
        // can be put back below.
        Object faqs = server.data().remove("faqs");
        profile(home).findViewById(R.id.helpAndFaqRelativeLayout).performClick();
        HelpAndFaqNewActivity help = next(HelpAndFaqNewActivity.class);
        View noConnection = help.findViewById(R.id.noConnectionCardView);
        waitUntil(() -> noConnection.getVisibility() == View.VISIBLE);
        PullRefreshLayout pullToRefresh = help.findViewById(R.id.pull_to_refresh);
        // A pull while the data is still missing must end the refresh even though the load fails
        // again.
        pull(pullToRefresh);
        waitUntil(() -> !pullToRefresh.isRefreshing());

        // With the data restored, one pull must bring back all three tabs and hide the
        // no-connection card.
        server.data().put("faqs", faqs);
        pull(pullToRefresh);
        TabLayout tabs = help.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, noConnection.getVisibility());

        // The shown tabs are laid out again before the reload's reply.
        pull(pullToRefresh);
        // Laying out while the reload is pending must not drop or duplicate tabs, so the count is
        // still 3 after the reply.
        layout(help.getWindow().getDecorView());
        waitUntil(() -> !pullToRefresh.isRefreshing());
        assertEquals(3, tabs.getTabCount());
    }

    /**
     * The support screen must show the same contact details whether it is opened from the profile
     * or from the FAQ screen.
     */
    @Test
    public void supportShowsTheSupportEmailAndPhoneFromProfileAndFromHelp() {
        HomeActivity home = profileTab();
        profile(home).findViewById(R.id.userSupportRelativeLayout).performClick();
        assertSupport(next(UserSupprotActivity.class));

        profile(home).findViewById(R.id.helpAndFaqRelativeLayout).performClick();
        next(HelpAndFaqNewActivity.class).findViewById(R.id.supportTextView).performClick();
        assertSupport(next(UserSupprotActivity.class));
    }

    // ---- helpers ----

    private static void assertSupport(Activity support) {
        // Both entry points go through this single check, so their contact details must match
        // exactly.
        assertEquals("support@greenmart.example", text(support, R.id.supportEmailTextView));
        assertEquals("+1 555 0100", text(support, R.id.supportPhoneTextView));
    }

    /** Signs in, opens the Profile tab and waits for the server's store to show. */
    private static HomeActivity profileTab() {
        HomeActivity home = signIn();
        home.findViewById(R.id.profileRelativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rating count text appears only once the store reply has been bound, so it marks the
        // tab as loaded.
        waitUntil(() -> text(profile(home), R.id.ratingCountTextView).equals("(3 Ratings)"));
        return home;
    }

    private static View profile(HomeActivity home) {
        // The tab is looked up by the tag "profile" on each call, so callers always get the
        // current fragment's view.
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("profile");
        return fragment.getView();
    }

    /** Home again after a screen it opened closes, as a device brings it back. */
    private static void returnTo(HomeActivity home) {
        // Calls the activity's hidden lifecycle methods by reflection in pause, stop, resume
        // order. The argument lists must match those methods' signatures exactly, or the
        // reflective calls fail.
        ReflectionHelpers.callInstanceMethod(home, "performPause");
        ReflectionHelpers.callInstanceMethod(home, "performStop", from(boolean.class, false), from(String.class, "test"));
        ReflectionHelpers.callInstanceMethod(home, "performResume", from(boolean.class, false), from(String.class, "test"));
    }

    private static ChangePasswordActivity changePassword(HomeActivity home) {
        profile(home).findViewById(R.id.changePasswordRelativeLayout).performClick();
        return next(ChangePasswordActivity.class);
    }

    private static void fill(Activity change, String current, String fresh, String confirm) {
        // Sets the three password fields in one go and clears their errors, so an error left by an
        // earlier case cannot satisfy the next assertion.
        int[] ids = {R.id.currentPasswordEditText, R.id.newPasswordEditText, R.id.confirmNewPasswordEditText};
        String[] values = {current, fresh, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText field = change.findViewById(ids[i]);
            field.setText(values[i]);
            field.setError(null);
        }
    }

    private static void assertFieldError(Activity change, String current, String fresh, String confirm, int id, String error) {
        fill(change, current, fresh, confirm);
        change.findViewById(R.id.updateButton).performClick();
        // String.valueOf turns a missing error into "null", so a case that sets no error fails
        // with a readable comparison.
        assertEquals(error, String.valueOf(((EditText) change.findViewById(id)).getError()));
    }

    /** Signs in from the sign-in screen with the seeded manager's e-mail and this password. */
    private static void signInWith(String password) {
        // Clearing the started activities means next() sees only the intents from this sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.teamIdEditText, TEAM_ID);
        type(login, R.id.emailEditText, EMAIL);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
        // A successful sign-in starts SplashActivity and then HomeActivity, and both must be found
        // in that order.
        next(SplashActivity.class);
        next(HomeActivity.class);
    }

    private static Dialog waitForDialog(int id) {
        // The latest dialog must be showing and must contain the id, so a dismissed dialog or a
        // different one is never returned.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The one-time code the server logged for the seeded manager. */
    private static String code() throws Exception {
        // Reads `password_resets` → manager's e-mail → `otp` from the server data, so the code
        // always matches the latest request.
        return server.data().getJSONObject("password_resets").getJSONObject(EMAIL).getString("otp");
    }

    private static JSONObject user() throws Exception {
        // The first user in the server data is the manager the tests sign in as.
        return server.data().getJSONArray("users").getJSONObject(0);
    }

    private static JSONObject store() throws Exception {
        return server.data().getJSONArray("stores").getJSONObject(0);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ApiConstant.MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Measures at exactly 1080 by 1920 and lays out at that size, so lists and pages create their
     * child views without a real window.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The question list of the FAQ page at this position. */
    private static RecyclerView faqList(HelpAndFaqNewActivity help, int position) {
        for (Fragment f : help.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "position" argument. The -1 default means a fragment
            // without that argument never matches, and no match raises an AssertionError.
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position) {
                return f.getView().findViewById(R.id.helpAndFaqRecyclerView);
            }
        }
        throw new AssertionError("no FAQ page " + position);
    }

    /** The date the reviews show for a seeded review of this many days ago (10:00). */
    private static String date(int daysAgo) {
        // Uses Locale.US with a 12-hour clock and AM/PM marker, at 10:00 in the system time zone,
        // on the day that is daysAgo before today.
        return DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US)
                .format(LocalDate.now().minusDays(daysAgo).atTime(LocalTime.of(10, 0)).atZone(ZoneId.systemDefault()));
    }

    /** Waits until the view shows a test picture (not a placeholder). */
    private static void waitForPicture(ImageView view) {
        waitUntil(() -> {
            // Picasso hands its results over in batches, 200 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable d = view.getDrawable();
            // Placeholders and other images fail this check. Only a BitmapDrawable whose bitmap is
            // PICTURE_WIDTH wide counts as loaded.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == PICTURE_WIDTH;
        });
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image, PICTURE_WIDTH by 6, encoded as JPEG. Its width is what
        // waitForPicture checks for.
        ImageIO.write(new BufferedImage(PICTURE_WIDTH, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Stands in for the device's media store: it scans the file a camera is asked to write (the
     * platform does so when the camera is started with a file Uri), and names the gallery's file.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Shared between this provider and the picture helpers: call() sets it for the camera
         * path, pickFromGallery sets it directly, and query() reports it.
         */
        static String file;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever path arrives as `arg` becomes the path that query() reports, and takePhoto
            // writes the JPEG there.
            file = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, GALLERY_ITEM);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its uri, projection or selection, returns one row whose DATA
            // column is the recorded path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file});
            return cursor;
        }

        /**
         * Returning true from onCreate lets Robolectric register the provider. The other
         * operations return fixed, empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * This Uri is under MediaStore's authority, so resolving it reaches MediaStoreStandIn once
     * that provider is registered.
     */
    private static final Uri GALLERY_ITEM = Uri.parse("content://media/external/images/media/71");

    /** Chooses "Take Photo" in the screen's picker and hands back the camera's picture. */
    private static void takePhoto(Activity screen, View picker) throws Exception {
        // The provider is registered before the click so the app's media-store calls go to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        picker.performClick();
        // Item 0 of the picker is "Take Photo".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The JPEG is written only after the camera intent has started, which is when the provider
        // has learned the target path.
        Files.write(new File(MediaStoreStandIn.file).toPath(), jpeg());
        // The camera result carries no data Intent, so the app must read the picture from the path
        // it gave the camera.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Chooses "Choose from Library" in the screen's picker and hands back a gallery picture. */
    private static void pickFromGallery(Activity screen, View picker) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Unlike the camera path, the file path is fixed and written before the click, because no
        // provider call supplies it.
        MediaStoreStandIn.file = new File(screen.getFilesDir(), "gallery.jpg").getPath();
        Files.write(new File(MediaStoreStandIn.file).toPath(), jpeg());
        picker.performClick();
        // Item 1 of the picker is "Choose from Library".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result's data Uri is GALLERY_ITEM, which query() resolves to the file written above.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(GALLERY_ITEM));
    }

    /** Puts a picture on the server as the app's upload does; returns its name. */
    private static String upload(String type) throws Exception {
        // The `type` query parameter chooses where the server files the picture, such as "user" or
        // "store".
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "greenmart/m/upload-image?type=" + type).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data;boundary=xyz");
        try (OutputStream out = c.getOutputStream()) {
            // A multipart body with boundary "xyz" and a single part named "image" that holds the
            // JPEG.
            out.write("--xyz\r\nContent-Disposition: form-data; name=\"image\";filename=\"p.jpg\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.write(jpeg());
            out.write("\r\n--xyz--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            // The reply's first line is parsed as JSON, and `data.image` is the stored name that
            // tests save as a photo field.
            return new JSONObject(in.readLine()).getJSONObject("data").getString("image");
        }
    }

    /** The HTTP status of a GET under the app's path with this token. */
    private static int status(String path, String token) throws Exception {
        // Sends a GET to the app's API path with a Bearer token and returns only the status code.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "greenmart/m/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // getResponseCode returns 4xx codes such as 401 without throwing, so a rejected token can
        // be asserted directly.
        return c.getResponseCode();
    }
}
