/*
 * Robolectric tests drive the Items tab of HomeActivity, its search screen and the item form
 * (AddEditItemsActivity) through taps, then check both the views shown and the records that
 * server.data() holds. Static helpers re-find the Items tab's own view, the page fragment of a
 * category tab and a variant row, because reloads replace these views and old references go stale.
 * Most tests start from openItems and wait on conditions instead of fixed delays, since loads
 * answer asynchronously. Between taps, tests edit the server's data to steer what the next reload
 * returns or to make a call fail.
 */
package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.Fragments.ItemsTabFragment;
import com.solmenia.storemanager.GlobalClasses.GlobalAccessActivity;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;
import com.solmenia.storemanager.SearchActivities.SearchItemsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Issue 4: the Items tab, search, and the item form with its images and variants. */
public class ItemsTest extends CatalogTestBase {

    /** Signs in and opens the Items tab. */
    static HomeActivity openItems() {
        // Both parts of the condition are needed: the first category's page may not exist yet, and
        // once it does, its list may still be empty until the load answers.
        HomeActivity home = signIn();
        home.findViewById(R.id.itemsRelativeLayout).performClick();
        waitFor(() -> tab(home, 0) != null && row(tab(home, 0), "Bananas") != null);
        return home;
    }

    /** The page of the Items tab's category tab at the position. */
    static View tab(HomeActivity home, int position) {
        // Settles first, so the scan below sees fragments as they stand after the latest tab
        // change or reload.
        settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A fragment must match the position argument and have a view still attached to a
            // parent, which skips pages that were left over from before a reload. Returns null
            // when nothing matches, and callers use that inside waitFor conditions.
            if (f instanceof ItemsTabFragment && f.getArguments().getInt("position") == position
                    && f.getView() != null && f.getView().getParent() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The Items tab's own view (the Orders tab has views with the same ids). */
    static View items(HomeActivity home) {
        // Looks the fragment up by its "items" tag so that ids shared with the Orders tab resolve
        // inside the Items tab only.
        return home.getSupportFragmentManager().findFragmentByTag("items").getView();
    }

    static TabLayout tabs(HomeActivity home) {
        return items(home).findViewById(R.id.tabLayout);
    }

    static void select(HomeActivity home, int position) {
        // The settle gives the newly selected page time to attach before callers look for it with
        // tab().
        tabs(home).getTabAt(position).select();
        settle();
    }

    /**
     * Assumes the id names an EditText under root; any other view type fails the cast.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void itemsTabShowsATabPerCategoryWithSubcategoriesAndTheirItems() {
        HomeActivity home = openItems();
        TabLayout tabs = tabs(home);
        // One tab per category from the server's data, in the server's order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Fruits & Vegetables", tabs.getTabAt(0).getText().toString());
        assertEquals("Bakery", tabs.getTabAt(1).getText().toString());
        assertEquals("Dairy", tabs.getTabAt(2).getText().toString());

        View fruits = tab(home, 0);
        // Each subcategory block counts its rows, with "item" for exactly one and "items"
        // otherwise, as with 2 here and 0 for Cakes below.
        assertEquals("Fresh Fruits (2 items)", text(block(fruits, "Fresh Fruits"), R.id.itemsTitleTextView));
        assertEquals("Vegetables (1 item)", text(block(fruits, "Vegetables"), R.id.itemsTitleTextView));
        View bananas = row(block(fruits, "Fresh Fruits"), "Bananas");
        // In these rows priceTextView shows the description, and quantityTextView shows the price
        // with its unit.
        assertEquals("Ripe yellow bananas", text(bananas, R.id.priceTextView));
        assertEquals("$1.20 per kg", text(bananas, R.id.quantityTextView));
        assertTrue(((CompoundButton) bananas.findViewById(R.id.itemSwitch)).isChecked());
        // The placeholder layout with the title's first letter shows here. In the add test, an
        // item that has a picture keeps this layout GONE.
        waitFor(() -> bananas.findViewById(R.id.imageRelativeLayout).getVisibility() == View.VISIBLE);
        assertEquals("B", text(bananas, R.id.firstLetterPlaceHolderTextView));
        // Searches the whole page rather than one block, so the row is found in whichever
        // subcategory holds it.
        View tomatoes = row(fruits, "Tomatoes");
        assertEquals(View.GONE, tomatoes.findViewById(R.id.priceTextView).getVisibility());

        select(home, 1);
        View croissant = row(tab(home, 1), "Croissant");
        assertEquals("$1.50 per piece", text(croissant, R.id.quantityTextView));
        assertFalse(((CompoundButton) croissant.findViewById(R.id.itemSwitch)).isChecked());
        // A subcategory with no items is still listed, with a zero count.
        assertEquals("Cakes (0 items)", text(block(tab(home, 1), "Cakes"), R.id.itemsTitleTextView));

        select(home, 2);
        // Dairy's page shows the no-data layout instead of a list.
        assertEquals(View.VISIBLE, tab(home, 2).findViewById(R.id.noDataRelativeLayout).getVisibility());
    }

    @Test
    public void refreshReloadsTheListAndKeepsTheSelectedTab() throws Exception {
        HomeActivity home = openItems();
        select(home, 1);
        // Item 504 is renamed only on the server, so the new title can appear only after the list
        // has really been reloaded.
        recordOrFail("items", "item_id", "504").put("item_title", "Country Loaf");
        items(home).findViewById(R.id.refreshRelativeLayout).performClick();
        waitFor(() -> tab(home, 1) != null && row(tab(home, 1), "Country Loaf") != null);
        assertEquals(1, tabs(home).getSelectedTabPosition());
        // The old title is gone, which shows the reload replaced the rows rather than adding to
        // them.
        assertNull(row(tab(home, 1), "Sourdough Loaf"));
    }

    @Test
    public void refreshOfAStoreWithoutCategoriesShowsTheFirstOnceTheServerHasIt() throws Exception {
        // Keeps the categories so they can be put back later in this test.
        JSONArray categories = server.data().getJSONArray("categories");
        server.data().put("categories", new JSONArray());
        HomeActivity home = signIn();
        home.findViewById(R.id.itemsRelativeLayout).performClick();
        // Waits until no calls are in flight, so the empty answer has been applied before the tabs
        // are counted.
        callsWhenQuiet();
        assertEquals(0, tabs(home).getTabCount());

        server.data().put("categories", categories);
        items(home).findViewById(R.id.refreshRelativeLayout).performClick();
        waitFor(() -> tab(home, 0) != null && row(tab(home, 0), "Bananas") != null);
    }

    @Test
    public void refreshComesBackAfterBeingOfflineOrFailingAndASuccessHidesTheFailure() throws Exception {
        HomeActivity home = openItems();
        View refresh = items(home).findViewById(R.id.refreshRelativeLayout);
        // Refresh stays disabled for a while after a load, so each tap in this test first waits
        // for it to come back.
        waitFor(refresh::isEnabled); // 2 s after the first load
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the tap only toasts and leaves refresh enabled.
        shadowOf(network).setActiveNetworkInfo(null);
        refresh.performClick();
        toast("No internet connection");
        assertTrue(refresh.isEnabled());
        shadowOf(network).setActiveNetworkInfo(online);

        // refused wraps the tap so that its request fails.
        refused(refresh::performClick);
        waitUntil(refresh::isEnabled); // with the clock standing: back on the error itself

        JSONObject manager = server.data().getJSONArray("users").getJSONObject(0);
        manager.put("store_id", "4"); // the server no longer finds the manager's store
        refresh.performClick();
        toast("Store not found");
        // The failure placeholder stays visible until a later load succeeds.
        View failure = items(home).findViewById(R.id.textViewplaceholder);
        assertEquals(View.VISIBLE, failure.getVisibility());
        manager.put("store_id", "3");
        waitFor(refresh::isEnabled);
        refresh.performClick();
        // A successful load shows the tabs layout again, and the line after checks that it also
        // hides the failure text.
        waitFor(() -> items(home).findViewById(R.id.tabsRelativeLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void rotatingWhileTheListLoadsThenTappingItemsShowsTheReloadedList() throws Exception {
        signIn();
        // A second HomeActivity is built and set up after signIn. The test then works only with
        // this one, whose recreate() stands in for a rotation.
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        rotated.get().findViewById(R.id.itemsRelativeLayout).performClick();
        waitFor(() -> tab(rotated.get(), 0) != null && row(tab(rotated.get(), 0), "Bananas") != null);
        items(rotated.get()).findViewById(R.id.refreshRelativeLayout).performClick();
        rotated.recreate(); // before the reload answers and the refresh button comes back
        // Moves the main looper's clock 2 s forward, the length of the refresh delay, so delayed
        // work lands on the recreated activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        callsWhenQuiet();

        // Renaming item 501 means only a fresh load can show "Plantains".
        recordOrFail("items", "item_id", "501").put("item_title", "Plantains");
        // After recreate(), get() returns the new instance, so every lookup below goes through it.
        HomeActivity home = rotated.get();
        home.findViewById(R.id.itemsRelativeLayout).performClick();
        waitFor(() -> tab(home, 0) != null && row(tab(home, 0), "Plantains") != null);
    }

    @Test
    public void switchesAnItemOffAndOnAndTheServerKeepsIt() throws Exception {
        HomeActivity home = openItems();
        row(tab(home, 0), "Bananas").findViewById(R.id.itemSwitch).performClick();
        toast("Item switched off");
        // The server keeps the switch state as "0" or "1" in item_active_status.
        assertEquals("0", recordOrFail("items", "item_id", "501").getString("item_active_status"));
        items(home).findViewById(R.id.refreshRelativeLayout).performClick();
        answered(); // the switch toggled below is the reload's, not the old list's
        // Waits for the reloaded row and checks that its switch reads off, as the server now
        // reports.
        waitFor(() -> tab(home, 0) != null && row(tab(home, 0), "Bananas") != null
                && !((CompoundButton) row(tab(home, 0), "Bananas").findViewById(R.id.itemSwitch)).isChecked());

        row(tab(home, 0), "Bananas").findViewById(R.id.itemSwitch).performClick();
        toast("Item switched on");
        assertEquals("1", recordOrFail("items", "item_id", "501").getString("item_active_status"));

        refused(row(tab(home, 0), "Bananas").findViewById(R.id.itemSwitch)::performClick); // a toggle that fails
        toast("Something went wrong, please try again");
        // After the failed toggle the switch turns back on, matching the server's value, which
        // stays "1".
        waitFor(() -> ((CompoundButton) row(tab(home, 0), "Bananas").findViewById(R.id.itemSwitch)).isChecked());
        assertEquals("1", recordOrFail("items", "item_id", "501").getString("item_active_status"));
    }

    @Test
    public void deletesAnItemBySwipeOrLongPressAfterConfirmingAndNoKeepsIt() throws Exception {
        HomeActivity home = openItems();
        View apples = row(tab(home, 0), "Apples");
        ((SwipeRevealLayout) apples).open(false);
        apples.findViewById(R.id.deleteRelativeLayout).performClick();
        // Answering no leaves item 502 on the server.
        confirm("Do you want to delete?", false);
        assertNotNull(record("items", "item_id", "502"));

        // The row is looked up again rather than reusing the apples reference taken before the
        // dialog.
        row(tab(home, 0), "Apples").findViewById(R.id.deleteRelativeLayout).performClick();
        confirm("Do you want to delete?", true);
        toast("Item deleted successfully");
        // Fresh Fruits goes from 2 items to 1, which shows the list was rebuilt after the delete.
        waitFor(() -> tab(home, 0) != null && block(tab(home, 0), "Fresh Fruits") != null
                && text(block(tab(home, 0), "Fresh Fruits"), R.id.itemsTitleTextView).equals("Fresh Fruits (1 item)"));
        assertNull(row(tab(home, 0), "Apples"));
        assertNotNull(row(tab(home, 0), "Bananas"));

        // A long press opens an options dialog, which offers delete as a second way in.
        row(tab(home, 0), "Bananas").findViewById(R.id.mainFrameLayout).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        options.findViewById(R.id.deleteTextView).performClick();
        confirm("Do you want to delete?", true);
        toast("Item deleted successfully");
        waitFor(() -> tab(home, 0) != null && block(tab(home, 0), "Fresh Fruits") != null
                && text(block(tab(home, 0), "Fresh Fruits"), R.id.itemsTitleTextView).equals("Fresh Fruits (0 items)"));
        assertNull(row(tab(home, 0), "Bananas"));
        // The options dialog closes once the delete goes through.
        assertFalse(options.isShowing());
        assertNull(record("items", "item_id", "501"));
    }

    @Test
    public void addsAnItemWithAPickedCategoryAndAPictureAndRefusesAnEmptyTitle() throws Exception {
        HomeActivity home = openItems();
        items(home).findViewById(R.id.addNewItemFloatingButton).performClick();
        AddEditItemsActivity form = next(AddEditItemsActivity.class);
        View f = form.getWindow().getDecorView();
        // Counts calls once things are quiet, so the check after the tap can show that the empty
        // title sent no request.
        int calls = callsWhenQuiet();
        form.findViewById(R.id.addButton).performClick();
        toast("Enter Item Title");
        assertEquals(calls, callsWhenQuiet());

        type(f, R.id.itemTitleEditText, "Rye Bread");
        type(f, R.id.itemPriceEditText, "3.50");
        type(f, R.id.itemUnitEditText, "piece");
        type(f, R.id.itemDescriptionEditText, "Dark and dense");
        // The category is picked in ManageCategoriesActivity, and returnResult hands the picker's
        // result back to the form.
        form.findViewById(R.id.categoryRelativeLayout).performClick();
        ManageCategoriesActivity pick = next(ManageCategoriesActivity.class);
        waitFor(() -> page(pick, 0) != null && row(page(pick, 0), "Bread") != null);
        row(page(pick, 0), "Bread").findViewById(R.id.categoryDetailsRelativeLayout).performClick();
        returnResult(pick, form);
        assertEquals("Bread", text(f, R.id.categoryTitleTextView));
        form.findViewById(R.id.itemImageView).performClick();
        takePicture(form);
        // Once a picture is set, the add label changes to "Change Picture".
        waitFor(() -> text(f, R.id.addTextView).equals("Change Picture"));
        form.findViewById(R.id.addButton).performClick();
        toast("Item added successfully");
        returnResult(form, home);

        select(home, 1);
        waitFor(() -> tab(home, 1) != null && row(tab(home, 1), "Rye Bread") != null);
        View rye = row(block(tab(home, 1), "Bread"), "Rye Bread");
        // Bread held Croissant and Sourdough Loaf, so the new item makes 3.
        assertEquals("Bread (3 items)", text(block(tab(home, 1), "Bread"), R.id.itemsTitleTextView));
        assertEquals("Dark and dense", text(rye, R.id.priceTextView));
        assertEquals("$3.50 per piece", text(rye, R.id.quantityTextView));
        // The picture loads into foodImageView and the first-letter placeholder is hidden.
        waitFor(() -> ((ImageView) row(tab(home, 1), "Rye Bread").findViewById(R.id.foodImageView)).getDrawable() != null);
        assertEquals(View.GONE, row(tab(home, 1), "Rye Bread").findViewById(R.id.imageRelativeLayout).getVisibility());
    }

    /** Swipes the row open and taps Edit: the item form opens filled in. */
    static AddEditItemsActivity edit(HomeActivity home, int tab, String title) {
        // The form fills its fields after it starts, so the method waits for the title before
        // returning the form to callers that read its other fields.
        View row = row(tab(home, tab), title);
        ((SwipeRevealLayout) row).open(false);
        row.findViewById(R.id.editRelativeLayout).performClick();
        AddEditItemsActivity form = next(AddEditItemsActivity.class);
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.itemTitleEditText).equals(title));
        return form;
    }

    @Test
    public void editsAnItemFromItsFilledFormAndTheListShowsIt() throws Exception {
        HomeActivity home = openItems();
        select(home, 1);
        AddEditItemsActivity form = edit(home, 1, "Croissant");
        View f = form.getWindow().getDecorView();
        assertEquals("1.50", text(f, R.id.itemPriceEditText));
        assertEquals("piece", text(f, R.id.itemUnitEditText));
        assertEquals("Butter croissant", text(f, R.id.itemDescriptionEditText));
        assertEquals("Bread", text(f, R.id.categoryTitleTextView));

        type(f, R.id.itemTitleEditText, "Almond Croissant");
        type(f, R.id.itemPriceEditText, "2.10");
        form.findViewById(R.id.updateTextView).performClick();
        toast("Item updated successfully");
        // A successful update finishes the form.
        assertTrue(form.isFinishing());
        // Home, paused under the form, gets the result and resumes, as a device brings it back:
        // the result's reload and the resume's reload are both out before either answers.
        ReflectionHelpers.callInstanceMethod(home, "performPause");
        // Delivers the form's result code and intent to home between the pause and the resume.
        shadowOf(home).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ReflectionHelpers.callInstanceMethod(home, "performResume", from(boolean.class, false), from(String.class, "test"));
        // Lets the two overlapping reloads answer before the list is checked.
        answered();
        waitFor(() -> tab(home, 1) != null && row(tab(home, 1), "Almond Croissant") != null);
        // The app-wide list still holds 3 entries, the same count as the category tabs, even
        // though two reloads overlapped.
        assertEquals(3, ((GlobalAccessActivity) home.getApplication()).getAllDataArrayList().size());
        assertEquals(1, tabs(home).getSelectedTabPosition());
        assertEquals("$2.10 per piece", text(row(tab(home, 1), "Almond Croissant"), R.id.quantityTextView));
    }

    @Test
    public void addsAnImageToAnItemAndDeletesItAfterConfirming() throws Exception {
        HomeActivity home = openItems();
        select(home, 1);
        AddEditItemsActivity form = edit(home, 1, "Sourdough Loaf");
        // Opening the images section shows its container and hides the main form container.
        form.findViewById(R.id.imageLinearLayout).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.containerImageLinearLayout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.containerLinearLayout).getVisibility());
        RecyclerView images = form.findViewById(R.id.imagesRecyclerView);
        form.findViewById(R.id.addImageButton).performClick();
        takePicture(form);
        toast("Image added successfully");
        // Waits on both counts: the adapter's count for the data, and the child count for the rows
        // being laid out.
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 1 && images.getChildCount() == 1);
        // The server's item record now lists one image.
        assertEquals(1, recordOrFail("items", "item_id", "504").getJSONArray("images").length());
        form.findViewById(R.id.addImageButton).performClick();
        // An image whose result carries no file path is still uploaded, and the server's count
        // rises to 2.
        pickWithoutAFilePath(form);
        toast("Image added successfully");
        assertEquals(2, recordOrFail("items", "item_id", "504").getJSONArray("images").length());

        waitFor(() -> images.getAdapter().getItemCount() == 2 && images.getChildCount() == 2);
        // The cross on the first image asks for confirmation before deleting.
        images.getChildAt(0).findViewById(R.id.crossImageView).performClick();
        confirm("Do you want to delete this image?", true);
        toast("Image deleted successfully");
        waitFor(() -> images.getAdapter().getItemCount() == 1);
        assertEquals(1, recordOrFail("items", "item_id", "504").getJSONArray("images").length());
    }

    @Test
    public void addsEditsAndDeletesAVariantThroughItsSheet() throws Exception {
        HomeActivity home = openItems();
        select(home, 1);
        AddEditItemsActivity form = edit(home, 1, "Sourdough Loaf");
        form.findViewById(R.id.variantsLinearLayout).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.containerVariantsLinearLayout).getVisibility());
        View pane = form.findViewById(R.id.variantsRecyclerView);
        settle();
        // In a variant row, priceTextView shows the variant's price.
        assertEquals("4.00", text(variant(pane, "Sliced"), R.id.priceTextView));

        form.findViewById(R.id.addVariantButton).performClick();
        // The sheet's fields take the variant group title, the variant name and the price, in that
        // order.
        View sheet = sheet();
        type(sheet, R.id.weTitleEditText, "Style");
        type(sheet, R.id.firstValueEditText, "Half");
        type(sheet, R.id.secondValueEditText, "2.20");
        sheet.findViewById(R.id.saveButton).performClick();
        toast("Variant added successfully");
        waitFor(() -> variant(pane, "Half") != null);
        assertEquals("2.20", text(variant(pane, "Half"), R.id.priceTextView));

        variant(pane, "Half").findViewById(R.id.editVariantImageView).performClick();
        View edit = sheet();
        // Editing reuses the same sheet with a different heading and the saved values filled in.
        assertEquals("Edit Variant", text(edit, R.id.dialogTitleTextView));
        assertEquals("Style", text(edit, R.id.weTitleEditText));
        type(edit, R.id.firstValueEditText, "Half Loaf");
        edit.findViewById(R.id.saveButton).performClick();
        toast("Variant updated successfully");
        waitFor(() -> variant(pane, "Half Loaf") != null && variant(pane, "Half") == null);

        variant(pane, "Half Loaf").findViewById(R.id.editVariantImageView).performClick();
        sheet().findViewById(R.id.deleteButton).performClick();
        toast("Variant deleted successfully");
        // Deleting "Half Loaf" leaves Whole, and the server holds 2 variants again, the count
        // before the add.
        waitFor(() -> variant(pane, "Half Loaf") == null && variant(pane, "Whole") != null);
        assertEquals(2, recordOrFail("items", "item_id", "504").getJSONArray("variants").length());
    }

    /** The Variants pane's row whose name is the text, or null. */
    static View variant(View pane, String name) {
        // Settles first, then looks at every view under the pane for a titleItemsTextView whose
        // text matches the name exactly.
        settle();
        for (View v : views(pane)) {
            if (v.getId() == R.id.titleItemsTextView && ((TextView) v).getText().toString().equals(name)) {
                // Treats the title's direct parent as the row, which assumes the title sits at the
                // top level of the row's layout.
                return (View) v.getParent();
            }
        }
        return null;
    }

    @Test
    public void searchListsMatchingItemsWhoseSwitchEditAndDeleteWorkThere() throws Exception {
        HomeActivity home = openItems();
        items(home).findViewById(R.id.searchMainRelativeLayout).performClick();
        SearchItemsActivity search = next(SearchItemsActivity.class);
        View s = search.getWindow().getDecorView();
        // "AN" matches Bananas and Croissant but not Apples, so the match ignores case.
        type(s, R.id.searchEditText, "AN");
        waitFor(() -> row(s, "Bananas") != null && row(s, "Croissant") != null && row(s, "Apples") == null);
        assertEquals("$1.20 per kg", text(row(s, "Bananas"), R.id.quantityTextView));

        // Croissant starts switched off, as the first test shows, so this tap switches it on.
        row(s, "Croissant").findViewById(R.id.itemSwitch).performClick();
        toast("Item switched on");
        assertEquals("1", recordOrFail("items", "item_id", "505").getString("item_active_status"));

        row(s, "Bananas").findViewById(R.id.mainFrameLayout).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deleteTextView).performClick();
        confirm("Do you want to delete?", true);
        toast("Item deleted successfully");
        // The deleted row disappears from the search results while the other match stays.
        waitFor(() -> row(s, "Bananas") == null && row(s, "Croissant") != null);
        assertNull(record("items", "item_id", "501"));

        View croissant = row(s, "Croissant");
        ((SwipeRevealLayout) croissant).open(false);
        // Editing from the search screen opens the same filled-in form as editing from the Items
        // tab.
        croissant.findViewById(R.id.editRelativeLayout).performClick();
        AddEditItemsActivity form = next(AddEditItemsActivity.class);
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.itemTitleEditText).equals("Croissant"));
    }
}
