package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solmenia.storemanager.Fragments.CategoryItemFragment;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Helpers shared by the catalog tests (CategoriesTest, ItemsTest): a tall screen so the lists show
 * every row, native graphics so pictures are real JPEGs, and finding rows and sheets as a person
 * sees them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public abstract class CatalogTestBase extends ShopTestBase {

    /**
     * A device's media provider, as far as starting the camera needs it: for an app targeting API
     * 29 the platform has it scan the file:// output address first (Intent.maybeConvertFileToContentUri)
     * and hands the camera the address the scan gives; here, the same file's.
     */
    public static class DeviceMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void deviceMedia() {
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Runs the main looper with its clock moving, so frames, timers and replies all run. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    /** The list row (SwipeRevealLayout) whose title is the text, or null. */
    static View row(View root, String title) {
        for (View v : views(root)) {
            if (v.getId() == R.id.itemNameTextView && ((TextView) v).getText().toString().equals(title)) {
                while (v.getId() != R.id.mainSwipeLayout) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        return null;
    }

    /** Hands the caller the result the finished screen set, as the system does. */
    static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** The subcategory or category block (a list entry holding itemsTitleTextView) whose title starts with the text. */
    static View block(View root, String title) {
        for (View v : views(root)) {
            if (v.getId() == R.id.itemsTitleTextView && ((TextView) v).getText().toString().startsWith(title + " (")) {
                return (View) v.getParent().getParent();
            }
        }
        return null;
    }

    static ManageCategoriesActivity openManageCategories() {
        return openManageCategories(signIn());
    }

    /** Taps the Profile tab's Manage Categories row and waits for the lists. */
    static ManageCategoriesActivity openManageCategories(HomeActivity signedIn) {
        signedIn.findViewById(R.id.profileRelativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signedIn.findViewById(R.id.managingCategoriesRelativeLayout).performClick();
        ManageCategoriesActivity m = next(ManageCategoriesActivity.class);
        waitFor(() -> page(m, 1) != null);
        settle();
        return m;
    }

    /** The Categories (0) or Sub-Categories (1) page. */
    static View page(ManageCategoriesActivity m, int position) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryItemFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The open bottom sheet's content. */
    static View sheet() {
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Answers the "Do you want to delete…?" dialog with Yes or No. */
    static void confirm(String question, boolean yes) {
        settle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.descriptionTextView)).getText().toString());
        d.findViewById(yes ? R.id.yesButton : R.id.noButton).performClick();
        assertTrue(!d.isShowing());
    }

    /**
     * Picks "Take Photo" in the add-photo dialog just opened, writes a small JPEG where the screen
     * asked the camera to save it and hands the screen the camera's result.
     */
    static void takePicture(Activity activity) throws Exception {
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(8, 8, 32, 24);
        ImageIO.write(image, "jpg", out);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /**
     * Picks "Choose from Library" in the add-photo dialog just opened and hands the screen a photos
     * app's picture that has no file path.
     */
    static void pickWithoutAFilePath(Activity m) throws Exception {
        Robolectric.setupContentProvider(PhotosApp.class, "photos.example");
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult library = shadowOf(m).getNextStartedActivityForResult();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(m.getContentResolver()).registerInputStream(PhotosApp.PICTURE, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(m).receiveResult(library.intent, Activity.RESULT_OK, new Intent().setData(PhotosApp.PICTURE));
    }

    /** A photos app's provider, as for a picture kept in the cloud: it has no file path column. */
    public static class PhotosApp extends DeviceMediaProvider {
        static final Uri PICTURE = Uri.parse("content://photos.example/pictures/1");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"beach.jpg"});
            return cursor;
        }
    }

    /** The seeded store's record in the server's data whose key holds the value. */
    static JSONObject record(String array, String key, String value) throws Exception {
        for (int i = 0; i < server.data().getJSONArray(array).length(); i++) {
            JSONObject o = server.data().getJSONArray(array).getJSONObject(i);
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JSONObject recordOrFail(String array, String key, String value) throws Exception {
        JSONObject o = record(array, key, value);
        assertNotNull(value, o);
        return o;
    }
}
