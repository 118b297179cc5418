/*
 * Drives Manage Categories through its UI against the test server's seeded store, checking both
 * what the screen shows and the records the server keeps. Each test opens the screen from the
 * Profile tab or the item form, acts through taps, sheets and dialogs, and waits for toasts as the
 * sign that a reply arrived. It then reads records with record or recordOrFail. The seed has
 * Bakery (id 2) with Bread and a switched-off Cakes (id 22), Fruits & Vegetables with Fresh Fruits
 * and Vegetables, and Dairy with none.
 */
package com.solmenia.storemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.tabs.TabLayout;
import com.solmenia.storemanager.HomeActivities.HomeActivity;
import com.solmenia.storemanager.ProfileActivities.ManageCategoriesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Issue 5: Manage Categories, opened from the Profile tab or from the item form. */
public class CategoriesTest extends CatalogTestBase {

    /**
     * Count labels are checked by example. A category row reads "N Subcategories" and a
     * sub-category row "N items", with the singular "1 item" (Vegetables) beside "0 items" and "2
     * items". Block headers read "Title (N Subcategories)" even for zero, e.g. "Dairy (0
     * Subcategories)".
     */
    @Test
    public void profileRowOpensCategoriesWithCountsAndSubcategoriesWithItemCounts() {
        ManageCategoriesActivity m = openManageCategories();
        TabLayout tabs = m.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(0).getText().toString());
        assertEquals("Sub-Categories", tabs.getTabAt(1).getText().toString());

        View categories = page(m, 0);
        assertEquals("3 Categories", text(categories, R.id.titleTextView));
        View fruits = row(categories, "Fruits & Vegetables");
        assertEquals("2 Subcategories", text(fruits, R.id.priceTextView));
        // A row without a photo shows its title in categoryNameTextView in place of a picture.
        assertEquals(View.VISIBLE, fruits.findViewById(R.id.categoryNameTextView).getVisibility());
        assertEquals("Fruits & Vegetables", text(fruits, R.id.categoryNameTextView));
        assertBlueCircle(fruits);
        assertTrue(((CompoundButton) fruits.findViewById(R.id.itemSwitch)).isChecked());
        assertEquals("0 Subcategories", text(row(categories, "Dairy"), R.id.priceTextView));

        View subs = page(m, 1);
        assertEquals("Bakery (2 Subcategories)", text(block(subs, "Bakery"), R.id.itemsTitleTextView));
        assertEquals("2 items", text(row(block(subs, "Bakery"), "Bread"), R.id.priceTextView));
        View cakes = row(block(subs, "Bakery"), "Cakes");
        assertEquals("0 items", text(cakes, R.id.priceTextView));
        // Cakes is seeded switched off, so its switch starts unchecked.
        assertFalse(((CompoundButton) cakes.findViewById(R.id.itemSwitch)).isChecked());
        assertBlueCircle(cakes);
        assertEquals("1 item", text(row(block(subs, "Fruits & Vegetables"), "Vegetables"), R.id.priceTextView));
        assertEquals("Dairy (0 Subcategories)", text(block(subs, "Dairy"), R.id.itemsTitleTextView));
    }

    /** A row without a photo shows its title, in white, on a blue circle. */
    private static void assertBlueCircle(View row) {
        TextView title = row.findViewById(R.id.categoryNameTextView);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // Compares the circle's fill colour exactly, so any change to that drawable's colour fails
        // this check.
        assertEquals(0xFF3B96F0, ((GradientDrawable) title.getBackground()).getColor().getDefaultColor());
    }

    /**
     * Adds through the Categories page's add row and through a sub-category block's add row. Each
     * picture goes through the camera flow, and its uploaded name appears in the sheet before Add
     * is tapped.
     */
    @Test
    public void addsACategoryAndASubcategoryEachWithAPicture() throws Exception {
        ManageCategoriesActivity m = openManageCategories();
        page(m, 0).findViewById(R.id.addRelativeLayout).performClick();
        View sheet = sheet();
        type(sheet, "Frozen");
        sheet.findViewById(R.id.addImageView).performClick();
        takePicture(m);
        // The name view becomes visible only after the upload reply, so waiting here makes the
        // saved record carry the uploaded name.
        waitFor(() -> sheet.findViewById(R.id.imageNameTextView).getVisibility() == View.VISIBLE);
        sheet.findViewById(R.id.addButton).performClick();
        toast("Category added successfully");
        waitFor(() -> row(page(m, 0), "Frozen") != null);
        // The server must store exactly the name the sheet displayed, and that name starts with
        // "thumb_".
        String photo = recordOrFail("categories", "category_title", "Frozen").getString("category_photo");
        assertEquals(text(sheet, R.id.imageNameTextView), photo);
        assertTrue(photo.startsWith("thumb_"));
        // With a photo the title circle is hidden; the image view gets its drawable only when
        // loading finishes, hence the separate wait.
        assertEquals(View.GONE, row(page(m, 0), "Frozen").findViewById(R.id.categoryNameTextView).getVisibility());
        waitFor(() -> ((ImageView) row(page(m, 0), "Frozen").findViewById(R.id.foodImageView)).getDrawable() != null);

        // Dairy has no sub-categories yet, so Milk becomes its first.
        block(page(m, 1), "Dairy").findViewById(R.id.addRelativeLayout).performClick();
        View subSheet = sheet();
        assertEquals("Add Sub Category", text(subSheet, R.id.dialogTitleTextView));
        type(subSheet, "Milk");
        subSheet.findViewById(R.id.addImageView).performClick();
        takePicture(m);
        waitFor(() -> subSheet.findViewById(R.id.imageNameTextView).getVisibility() == View.VISIBLE);
        subSheet.findViewById(R.id.addButton).performClick();
        toast("Sub-category added successfully");
        waitFor(() -> block(page(m, 1), "Dairy") != null && row(block(page(m, 1), "Dairy"), "Milk") != null);
        // After a sub-category is added, the pager must be on Sub-Categories (position 1).
        assertEquals(1, ((TabLayout) m.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        JSONObject milk = recordOrFail("categories", "category_title", "Milk");
        // The new record's parent_id must equal Dairy's category_id, linking it to the block it
        // was added from.
        assertEquals(recordOrFail("categories", "category_title", "Dairy").getString("category_id"), milk.getString("parent_id"));
        assertEquals(text(subSheet, R.id.imageNameTextView), milk.getString("category_photo"));
        assertEquals(View.GONE, row(page(m, 1), "Milk").findViewById(R.id.categoryNameTextView).getVisibility());
    }

    /**
     * With catalog_settings.category_photo set to "0", the category sheet hides its picture area
     * while the sub-category sheet still shows it. A blank title is refused with a toast, and the
     * sub-category sheet stays open. callsWhenQuiet reads the same before and after.
     */
    @Test
    public void addSheetsOfferAPictureByTheServersSettingAndRefuseAnEmptyTitleWithoutACall() throws Exception {
        server.data().getJSONObject("catalog_settings").put("category_photo", "0");
        ManageCategoriesActivity m = openManageCategories();
        int calls = callsWhenQuiet();
        page(m, 0).findViewById(R.id.addRelativeLayout).performClick();
        View sheet = sheet();
        assertEquals(View.GONE, sheet.findViewById(R.id.addImageLinearLayout).getVisibility());
        // Three spaces count as empty, as the "Enter Category Title" toast shows.
        type(sheet, "   ");
        sheet.findViewById(R.id.addButton).performClick();
        toast("Enter Category Title");
        // Closes this sheet so the next sheet() call finds the sub-category sheet as the latest
        // dialog.
        sheet.findViewById(R.id.bottomSheetBackRelative).performClick();

        block(page(m, 1), "Bakery").findViewById(R.id.addRelativeLayout).performClick();
        View subSheet = sheet();
        assertEquals(View.VISIBLE, subSheet.findViewById(R.id.addImageLinearLayout).getVisibility());
        subSheet.findViewById(R.id.addButton).performClick();
        toast("Enter Sub-Category Title");
        assertTrue(subSheet.isShown());
        // The unchanged reading shows that neither refused title produced a server call.
        assertEquals(calls, callsWhenQuiet());
    }

    /**
     * With the categories and items arrays emptied, the screen shows its own add row. A camera
     * picture is then replaced by a library picture without a file path, and only the second name
     * is saved. Once the first category exists, the add row is hidden.
     */
    @Test
    public void aStoreWithoutCategoriesAddsItsFirstWithAPhotoFromTheScreensOwnSheet() throws Exception {
        server.data().put("categories", new JSONArray()).put("items", new JSONArray());
        ManageCategoriesActivity m = openManageCategories();
        View add = m.findViewById(R.id.addNewItemsRelativeLayout);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        View sheet = sheet();
        sheet.findViewById(R.id.addImageView).performClick();
        takePicture(m);
        waitFor(() -> sheet.findViewById(R.id.imageNameTextView).getVisibility() == View.VISIBLE);
        String photo = text(sheet, R.id.imageNameTextView);
        // changeImageTextView reopens the add-photo dialog on a sheet that already holds a
        // picture.
        sheet.findViewById(R.id.changeImageTextView).performClick();
        pickWithoutAFilePath(m);
        // Waiting for a different name proves the second upload replaced the first.
        waitFor(() -> !text(sheet, R.id.imageNameTextView).equals(photo));
        type(sheet, "Dairy");
        sheet.findViewById(R.id.addButton).performClick();
        toast("Category added successfully");
        waitFor(() -> row(page(m, 0), "Dairy") != null);
        assertEquals(text(sheet, R.id.imageNameTextView), recordOrFail("categories", "category_title", "Dairy").getString("category_photo"));
        assertEquals(View.GONE, add.getVisibility());
    }

    /**
     * Each edit opens a prefilled sheet from a swiped row. The record keeps its id (2 for Bakery,
     * 22 for Cakes) while its title and photo change.
     */
    @Test
    public void editsACategoryAndASubcategoryWithANewTitleAndPicture() throws Exception {
        ManageCategoriesActivity m = openManageCategories();
        View bakery = row(page(m, 0), "Bakery");
        ((SwipeRevealLayout) bakery).open(false);
        bakery.findViewById(R.id.editRelativeLayout).performClick();
        View sheet = sheet();
        assertEquals("Edit Category", text(sheet, R.id.dialogTitleTextView));
        assertEquals("Bakery", text(sheet, R.id.editText));
        type(sheet, "Bakery & Pastry");
        sheet.findViewById(R.id.changeImageTextView).performClick();
        takePicture(m);
        // Waits for an uploaded name starting with "thumb_" before saving, so the update carries
        // the new photo.
        waitFor(() -> text(sheet, R.id.imageNameTextView).startsWith("thumb_"));
        sheet.findViewById(R.id.addButton).performClick();
        toast("Category updated successfully");
        waitFor(() -> row(page(m, 0), "Bakery & Pastry") != null);
        assertEquals(View.GONE, row(page(m, 0), "Bakery & Pastry").findViewById(R.id.categoryNameTextView).getVisibility());
        assertEquals(text(sheet, R.id.imageNameTextView), recordOrFail("categories", "category_id", "2").getString("category_photo"));

        View cakes = row(page(m, 1), "Cakes");
        ((SwipeRevealLayout) cakes).open(false);
        cakes.findViewById(R.id.editRelativeLayout).performClick();
        View subSheet = sheet();
        assertEquals("Edit Sub Category", text(subSheet, R.id.dialogTitleTextView));
        type(subSheet, "Cakes & Tarts");
        subSheet.findViewById(R.id.changeImageTextView).performClick();
        takePicture(m);
        waitFor(() -> text(subSheet, R.id.imageNameTextView).startsWith("thumb_"));
        subSheet.findViewById(R.id.addButton).performClick();
        // A sub-category edit shows the same toast text as a category edit.
        toast("Category updated successfully");
        waitFor(() -> row(page(m, 1), "Cakes & Tarts") != null);
        assertEquals(text(subSheet, R.id.imageNameTextView), recordOrFail("categories", "category_id", "22").getString("category_photo"));
    }

    /**
     * The picked picture's provider offers only a display name and no file path, so the upload has
     * to read the picture's content. Success shows as a "thumb_" name saved on Dairy.
     */
    @Test
    public void aLibraryPictureWithoutAFilePathIsUploadedFromItsContent() throws Exception {
        ManageCategoriesActivity m = openManageCategories();
        View dairy = row(page(m, 0), "Dairy");
        ((SwipeRevealLayout) dairy).open(false);
        dairy.findViewById(R.id.editRelativeLayout).performClick();
        View sheet = sheet();
        sheet.findViewById(R.id.changeImageTextView).performClick();
        pickWithoutAFilePath(m);
        waitFor(() -> text(sheet, R.id.imageNameTextView).startsWith("thumb_"));
        sheet.findViewById(R.id.addButton).performClick();
        toast("Category updated successfully");
        assertEquals(text(sheet, R.id.imageNameTextView), recordOrFail("categories", "category_title", "Dairy").getString("category_photo"));
    }

    /**
     * Toggles reach the server and survive reopening. Bakery goes from 1 to 0 to 1 and Cakes from
     * 0 to 1 to 0, each step confirmed by a toast and by the stored status. A refused toggle
     * leaves the switch checked and the status at "1".
     */
    @Test
    public void switchesACategoryAndASubcategoryOffAndOnAndTheServerKeepsIt() throws Exception {
        HomeActivity home = signIn();
        ManageCategoriesActivity m = openManageCategories(home);
        row(page(m, 0), "Bakery").findViewById(R.id.itemSwitch).performClick();
        toast("Category switched off");
        row(page(m, 1), "Cakes").findViewById(R.id.itemSwitch).performClick();
        toast("Category switched on");
        assertEquals("0", recordOrFail("categories", "category_id", "2").getString("status"));
        assertEquals("1", recordOrFail("categories", "category_id", "22").getString("status"));

        // Reopening reloads from the server, so these switch states prove the statuses were stored
        // and not just redrawn.
        ManageCategoriesActivity again = openManageCategories(home);
        assertFalse(((CompoundButton) row(page(again, 0), "Bakery").findViewById(R.id.itemSwitch)).isChecked());
        assertTrue(((CompoundButton) row(page(again, 1), "Cakes").findViewById(R.id.itemSwitch)).isChecked());
        row(page(again, 0), "Bakery").findViewById(R.id.itemSwitch).performClick();
        toast("Category switched on");
        row(page(again, 1), "Cakes").findViewById(R.id.itemSwitch).performClick();
        toast("Category switched off");
        assertEquals("1", recordOrFail("categories", "category_id", "2").getString("status"));
        assertEquals("0", recordOrFail("categories", "category_id", "22").getString("status"));

        refused(row(page(again, 0), "Bakery").findViewById(R.id.itemSwitch)::performClick); // a toggle that fails
        toast("Something went wrong, please try again");
        // After the failure the switch is back in its earlier, checked state.
        assertTrue(((CompoundButton) row(page(again, 0), "Bakery").findViewById(R.id.itemSwitch)).isChecked());
        assertEquals("1", recordOrFail("categories", "category_id", "2").getString("status"));
    }

    /**
     * Answering No makes no call, while Yes deletes. Deleting the category Dairy also removes its
     * block on the Sub-Categories page, and deleting Cakes leaves its sibling Bread in place.
     */
    @Test
    public void deletesACategoryAndASubcategoryAfterConfirmingAndNoKeepsThem() throws Exception {
        ManageCategoriesActivity m = openManageCategories();
        int calls = callsWhenQuiet();
        row(page(m, 0), "Dairy").findViewById(R.id.deleteRelativeLayout).performClick();
        confirm("Do you want to delete?", false);
        row(page(m, 1), "Cakes").findViewById(R.id.deleteRelativeLayout).performClick();
        confirm("Do you want to delete?", false);
        // Both No answers left the call reading unchanged.
        assertEquals(calls, callsWhenQuiet());

        row(page(m, 0), "Dairy").findViewById(R.id.deleteRelativeLayout).performClick();
        confirm("Do you want to delete?", true);
        toast("Category deleted successfully");
        // A single category delete must refresh both pages.
        waitFor(() -> row(page(m, 0), "Dairy") == null && block(page(m, 1), "Dairy") == null);
        row(page(m, 1), "Cakes").findViewById(R.id.deleteRelativeLayout).performClick();
        confirm("Do you want to delete?", true);
        toast("Category deleted successfully");
        waitFor(() -> row(page(m, 1), "Cakes") == null);
        assertNotNull(row(page(m, 1), "Bread"));
        // record returns null once the server no longer holds id 22.
        assertNull(record("categories", "category_id", "22"));
    }

    /**
     * Matching is by substring and ignores case: "VEG" keeps "Fruits & Vegetables" and
     * "Vegetables" and collapses every other row to zero height.
     */
    @Test
    public void searchKeepsOnlyTheTitlesHoldingTheTextAndClearingShowsAll() {
        ManageCategoriesActivity m = openManageCategories();
        EditText search = m.findViewById(R.id.searchEditText);
        search.setText("VEG");
        settle();
        // Filtered-out rows stay in the view tree with zero height, so row() still finds them and
        // their height tells whether they are shown.
        assertTrue(row(page(m, 0), "Fruits & Vegetables").getHeight() > 0);
        assertEquals(0, row(page(m, 0), "Bakery").getHeight());
        assertEquals(0, row(page(m, 0), "Dairy").getHeight());
        assertTrue(row(page(m, 1), "Vegetables").getHeight() > 0);
        assertEquals(0, row(page(m, 1), "Fresh Fruits").getHeight());
        assertEquals(0, row(page(m, 1), "Bread").getHeight());

        // An empty query shows every row on both pages again, including the switched-off Cakes.
        search.setText("");
        settle();
        for (String title : new String[]{"Bakery", "Dairy", "Fruits & Vegetables"}) {
            assertTrue(title, row(page(m, 0), title).getHeight() > 0);
        }
        for (String title : new String[]{"Fresh Fruits", "Vegetables", "Bread", "Cakes"}) {
            assertTrue(title, row(page(m, 1), title).getHeight() > 0);
        }
    }

    /**
     * Opened from the item form, the screen acts as a pick list, with tabs, switches and add rows
     * hidden. Tapping a sub-category ends the screen with result code 10, which the form receives.
     * Saving then stores the picked sub-category's id, 12, on the new item.
     */
    @Test
    public void theItemFormPicksASubcategoryHere() throws Exception {
        HomeActivity home = signIn();
        home.findViewById(R.id.itemsRelativeLayout).performClick();
        waitFor(() -> block(home.getWindow().getDecorView(), "Fresh Fruits") != null);
        block(home.getWindow().getDecorView(), "Fresh Fruits").findViewById(R.id.addRelativeLayout).performClick();
        AddEditItemsActivity form = next(AddEditItemsActivity.class);
        // The form starts with the sub-category whose add row opened it.
        assertEquals("Fresh Fruits", text(form.getWindow().getDecorView(), R.id.categoryTitleTextView));

        form.findViewById(R.id.categoryRelativeLayout).performClick();
        ManageCategoriesActivity m = next(ManageCategoriesActivity.class);
        waitFor(() -> page(m, 0) != null && row(page(m, 0), "Vegetables") != null);
        settle();
        // In pick mode the sub-categories are listed on page 0, grouped under their categories,
        // with no tab bar.
        assertEquals(View.GONE, m.findViewById(R.id.tabLayout).getVisibility());
        View vegetables = row(page(m, 0), "Vegetables");
        assertEquals(View.GONE, vegetables.findViewById(R.id.itemSwitch).getVisibility());
        assertEquals(View.GONE, block(page(m, 0), "Bakery").findViewById(R.id.addRelativeLayout).getVisibility());
        vegetables.findViewById(R.id.categoryDetailsRelativeLayout).performClick();
        assertEquals(10, shadowOf(m).getResultCode());
        // Delivers the finished screen's result to the form as the system would; the form then
        // shows the picked title.
        returnResult(m, form);
        assertEquals("Vegetables", text(form.getWindow().getDecorView(), R.id.categoryTitleTextView));

        ((EditText) form.findViewById(R.id.itemTitleEditText)).setText("Carrots");
        ((EditText) form.findViewById(R.id.itemPriceEditText)).setText("0.90");
        form.findViewById(R.id.addButton).performClick();
        toast("Item added successfully");
        // "12" is expected to be the Vegetables record's id, so the item landed in the picked
        // sub-category.
        assertEquals("12", recordOrFail("items", "item_title", "Carrots").getString("category_id"));
    }

    /**
     * With catalog_settings.category_level set to "1", the pick list opened from the floating add
     * button must still filter by the search text.
     */
    @Test
    public void withOneCategoryLevelTheItemFormsPickListStillSearches() throws Exception {
        server.data().getJSONObject("catalog_settings").put("category_level", "1");
        HomeActivity home = signIn();
        home.findViewById(R.id.itemsRelativeLayout).performClick();
        settle();
        home.findViewById(R.id.addNewItemFloatingButton).performClick();
        next(AddEditItemsActivity.class).findViewById(R.id.categoryRelativeLayout).performClick();
        ManageCategoriesActivity m = next(ManageCategoriesActivity.class);
        waitFor(() -> page(m, 0) != null && row(page(m, 0), "Vegetables") != null);
        settle();

        ((EditText) m.findViewById(R.id.searchEditText)).setText("VEG");
        settle();
        assertTrue(row(page(m, 0), "Vegetables").getHeight() > 0);
        assertEquals(0, row(page(m, 0), "Bread").getHeight());
    }

    /**
     * Fills the open sheet's title field as typed, so surrounding whitespace reaches the screen's
     * own check.
     */
    static void type(View sheet, String text) {
        ((EditText) sheet.findViewById(R.id.editText)).setText(text);
    }
}
