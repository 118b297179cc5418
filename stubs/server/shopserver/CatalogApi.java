// Stands in for the shop server's catalog calls under <app>/m/: the categories with their
// subcategories (with their items, or with item counts) and the catalog settings, adding, editing,
// switching and deleting categories; the items' list, search, status, deletion and item form with
// its images and variants; and the picture uploads (upload-image?type=<folder>), whose files the
// core serves back under shopdesk-assets/<app>/<folder>/. All computed from the in-memory data
// (catalog_settings, categories, items).
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static shopserver.ShopServer.failed;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.ok;

/**
 * Handlers for the catalog routes: each reads its Call and checks that the store, category, item
 * or entry belongs to the caller's store. It then changes the shared JSON data in place and
 * answers with ok or failed.
 */
class CatalogApi {

    /**
     * Every route with a ([^/]+) group captures one path segment, and the handlers of those routes
     * read it as c.arg(1). PUT products/<id> only switches an item on or off, while a full edit
     * goes through PUT product/form/<id>.
     */
    static void register(ShopServer s) {
        s.route("GET", "product/categories", CatalogApi::categories);
        s.route("POST", "product/categories", CatalogApi::addCategory);
        s.route("PUT", "product/categories/([^/]+)", CatalogApi::updateCategory);
        s.route("DELETE", "product/categories/([^/]+)", CatalogApi::deleteCategory);
        s.route("GET", "products", CatalogApi::search);
        s.route("POST", "products", CatalogApi::addItem);
        s.route("PUT", "products/([^/]+)", CatalogApi::itemStatus);
        s.route("DELETE", "products/([^/]+)", CatalogApi::deleteItem);
        s.route("GET", "product/form/([^/]+)", CatalogApi::itemForm);
        s.route("PUT", "product/form/([^/]+)", CatalogApi::updateItem);
        s.route("POST", "product-image", CatalogApi::addImage);
        s.route("DELETE", "product-image/([^/]+)", CatalogApi::deleteImage);
        s.route("POST", "product-variant", CatalogApi::addVariant);
        s.route("PUT", "product-variant/([^/]+)", CatalogApi::updateVariant);
        s.route("DELETE", "product-variant/([^/]+)", CatalogApi::deleteVariant);
        s.route("POST", "upload-image", CatalogApi::upload);
    }

    // ---- categories ----

    /**
     * The store's categories in order, each with its subcategories; with include_items=true each
     * carries its items (the Items tab), else item counts (Manage Categories). A provider sees
     * switched-off categories and items too. setting_key comes with every reply, as the app reads
     * it before the status.
     */
    private static ShopServer.Reply categories(ShopServer.Call c) throws Exception {
        // Settings are read first so that even the refusal below carries setting_key.
        JSONObject settings = c.data().getJSONObject("catalog_settings");
        String storeId = c.query("store_id");
        // The store in the query must be the caller's own; any other store id is refused rather
        // than listed.
        if (!storeId.equals(c.user.getString("store_id"))) {
            return withSettings(failed("Store not found"), settings);
        }
        boolean withItems = c.query("include_items").equals("true");
        JSONArray all = c.data().getJSONArray("categories");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject top = all.getJSONObject(i);
            // Only this store's top-level categories (empty parent_id) start a row; their
            // subcategories are gathered in the inner loop.
            if (!top.getString("store_id").equals(storeId) || !top.getString("parent_id").isEmpty()) {
                continue;
            }
            JSONObject row = category(c, top, withItems);
            JSONArray subs = new JSONArray();
            // count starts with the top category's own items and adds each subcategory's, e.g. 2
            // own items and subcategories holding 3 and 0 give "5".
            int count = itemsOf(c, top.getString("category_id")).length();
            for (int j = 0; j < all.length(); j++) {
                JSONObject sub = all.getJSONObject(j);
                // Subcategories are matched by parent_id alone. Since addCategory lets only a
                // top-level category be a parent, one level of nesting is all this loop has to
                // walk.
                if (sub.getString("parent_id").equals(top.getString("category_id"))) {
                    subs.put(category(c, sub, withItems));
                    count += itemsOf(c, sub.getString("category_id")).length();
                }
            }
            // category() already put the top's own count; this overwrites it with the total, so a
            // top row shows 5 while its subcategory rows show 3 and 0.
            if (!withItems) {
                row.put("item_count", String.valueOf(count));
            }
            rows.put(row.put("subcategories", subs));
        }
        return withSettings(ok("Categories", rows), settings);
    }

    /**
     * Re-parses the reply's body as a JSON object and adds setting_key to it, keeping the status
     * code, so the body must be a JSON object.
     */
    private static ShopServer.Reply withSettings(ShopServer.Reply reply, JSONObject settings) throws JSONException {
        return new ShopServer.Reply(reply.code, new JSONObject(reply.body).put("setting_key", settings).toString());
    }

    private static JSONObject category(ShopServer.Call c, JSONObject cat, boolean withItems) throws Exception {
        JSONObject row = new JSONObject();
        // Every key is read with getString, so a stored category lacking one of them makes the
        // call throw JSONException instead of answering.
        for (String k : Arrays.asList("category_id", "parent_id", "store_id", "category_title", "category_photo", "description", "status")) {
            row.put(k, cat.getString(k));
        }
        JSONArray items = itemsOf(c, cat.getString("category_id"));
        // With items, the row gets its items as list rows and no item_count; without them, it gets
        // only the count, as a string.
        if (withItems) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                list.put(itemRow(items.getJSONObject(i)));
            }
            return row.put("items", list);
        }
        return row.put("item_count", String.valueOf(items.length()));
    }

    /**
     * A linear scan over all items that returns the stored objects themselves, not copies;
     * matching is by category_id alone, not by store.
     */
    private static JSONArray itemsOf(ShopServer.Call c, String categoryId) throws JSONException {
        JSONArray all = c.data().getJSONArray("items"), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("category_id").equals(categoryId)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** A category of the caller's store, else null. */
    private static JSONObject ownCategory(ShopServer.Call c, String id) throws JSONException {
        // A missing id and another store's id both give null, so callers answer the same "not
        // found" for both.
        JSONObject cat = find(c.data().getJSONArray("categories"), "category_id", id);
        return cat != null && cat.getString("store_id").equals(c.user.getString("store_id")) ? cat : null;
    }

    private static ShopServer.Reply addCategory(ShopServer.Call c) throws Exception {
        String title = c.param("category_title").trim();
        String parentId = c.param("parent_id");
        // The store is checked before the title, so a foreign store id is refused even when the
        // title is valid.
        if (!c.param("store_id").equals(c.user.getString("store_id"))) {
            return failed("Store not found");
        }
        if (title.isEmpty()) {
            return failed("Enter Category Title");
        }
        // An empty parent_id makes a top-level category. Otherwise the parent must be the caller's
        // and itself top-level, which keeps nesting to one level.
        if (!parentId.isEmpty()) {
            JSONObject parent = ownCategory(c, parentId);
            if (parent == null || !parent.getString("parent_id").isEmpty()) {
                return failed("Parent category not found");
            }
        }
        JSONArray all = c.data().getJSONArray("categories");
        // The new category starts switched on with an empty description; its id comes from
        // ShopServer.nextId over the single categories list.
        all.put(new JSONObject()
                .put("category_id", ShopServer.nextId(Collections.singletonList(all), "category_id"))
                .put("parent_id", parentId)
                .put("store_id", c.param("store_id"))
                .put("category_title", title)
                .put("category_photo", c.param("category_photo"))
                .put("description", "")
                .put("status", "1"));
        return ok(parentId.isEmpty() ? "Category added successfully" : "Sub-category added successfully", new JSONObject());
    }

    /** Either the switch (status) or the edit sheet (category_title, category_photo). */
    private static ShopServer.Reply updateCategory(ShopServer.Call c) throws Exception {
        JSONObject cat = ownCategory(c, c.arg(1));
        if (cat == null) {
            return failed("Category not found");
        }
        // A non-empty status means the switch and wins over any title sent with it; only "0" or
        // "1" are taken.
        if (!c.param("status").isEmpty()) {
            if (!c.param("status").matches("[01]")) {
                return failed("Invalid status");
            }
            cat.put("status", c.param("status"));
            return ok(c.param("status").equals("1") ? "Category switched on" : "Category switched off", new JSONObject());
        }
        String title = c.param("category_title").trim();
        if (title.isEmpty()) {
            return failed("Enter Category Title");
        }
        // category_photo is overwritten with the value sent as it is, an empty one included.
        cat.put("category_title", title).put("category_photo", c.param("category_photo"));
        return ok("Category updated successfully", new JSONObject());
    }

    /** Refused while the category, or a subcategory of it, still holds items. */
    private static ShopServer.Reply deleteCategory(ShopServer.Call c) throws Exception {
        JSONObject cat = ownCategory(c, c.arg(1));
        if (cat == null) {
            return failed("Category not found");
        }
        // Two passes over the categories: the first can refuse before anything is removed. So a
        // delete either removes the category with all its subcategories or removes nothing.
        JSONArray all = c.data().getJSONArray("categories");
        // The walk runs from the end, so when several categories hold items the message names the
        // one stored last.
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject each = all.getJSONObject(i);
            if ((each == cat || each.getString("parent_id").equals(cat.getString("category_id")))
                    && itemsOf(c, each.getString("category_id")).length() > 0) {
                return failed("Move or delete the items of " + each.getString("category_title") + " first");
            }
        }
        // The walk runs backwards so that removing index i does not shift entries still to be
        // visited; the category itself is recognised by identity with cat.
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject each = all.getJSONObject(i);
            if (each == cat || each.getString("parent_id").equals(cat.getString("category_id"))) {
                all.remove(i);
            }
        }
        return ok("Category deleted successfully", new JSONObject());
    }

    // ---- items ----

    /** An item as the lists read it. */
    private static JSONObject itemRow(JSONObject item) throws JSONException {
        // Null when the item has no variants array, which gives variant_exist "0".
        JSONArray variants = item.optJSONArray("variants");
        JSONObject row = new JSONObject();
        // These keys must be present, since getString throws otherwise; the five in the next loop
        // are optional and default to "".
        for (String k : Arrays.asList("item_id", "store_id", "item_title", "item_price", "unit", "description",
                "item_active_status", "photo", "thumb_photo")) {
            row.put(k, item.getString(k));
        }
        for (String k : Arrays.asList("tags", "item_discount", "item_discount_expiry_date", "item_stock_count", "item_stock_count_type")) {
            row.put(k, item.optString(k, ""));
        }
        // item_categories holds the single category_id, and created_at is formatted in the
        // server's default time zone.
        return row.put("item_categories", item.getString("category_id"))
                .put("instruction_exist", item.optString("instruction_exist", "0"))
                .put("variant_exist", variants != null && variants.length() > 0 ? "1" : "0")
                .put("created_at_formatted", ShopServer.formatDate(item.getString("created_at"), ZoneId.systemDefault()));
    }

    /** An item of the caller's store, else null. */
    private static JSONObject ownItem(ShopServer.Call c, String id) throws JSONException {
        // Works as ownCategory does: null for an unknown item and for one of another store.
        JSONObject item = find(c.data().getJSONArray("items"), "item_id", id);
        return item != null && item.getString("store_id").equals(c.user.getString("store_id")) ? item : null;
    }

    /** The store's items whose title holds the search text, ignoring case. */
    private static ShopServer.Reply search(ShopServer.Call c) throws Exception {
        String storeId = c.query("store_id");
        if (!storeId.equals(c.user.getString("store_id"))) {
            return failed("Store not found");
        }
        // An empty or blank search text is contained in every title, so it lists all of the
        // store's items.
        String text = c.query("search").trim().toLowerCase(Locale.ROOT);
        JSONArray all = c.data().getJSONArray("items"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (item.getString("store_id").equals(storeId) && item.getString("item_title").toLowerCase(Locale.ROOT).contains(text)) {
                rows.put(itemRow(item));
            }
        }
        // total is the number of rows returned; no paging is applied.
        return ok("Items", new JSONObject().put("total", rows.length()).put("data", rows));
    }

    private static ShopServer.Reply itemStatus(ShopServer.Call c) throws Exception {
        // The item is checked before the status, so an unknown item answers "Item not found"
        // whatever status was sent.
        JSONObject item = ownItem(c, c.arg(1));
        String status = c.param("item_active_status");
        if (item == null) {
            return failed("Item not found");
        }
        if (!status.matches("[01]")) {
            return failed("Invalid status");
        }
        item.put("item_active_status", status);
        return ok(status.equals("1") ? "Item switched on" : "Item switched off", new JSONObject());
    }

    private static ShopServer.Reply deleteItem(ShopServer.Call c) throws Exception {
        JSONObject item = ownItem(c, c.arg(1));
        if (item == null) {
            return failed("Item not found");
        }
        JSONArray all = c.data().getJSONArray("items");
        // Removes the first entry that is the same object as the found item, then stops.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i) == item) {
                all.remove(i);
                break;
            }
        }
        return ok("Item deleted successfully", new JSONObject());
    }

    /** The item form: its fields, category title, images and variants. */
    private static ShopServer.Reply itemForm(ShopServer.Call c) throws Exception {
        JSONObject item = ownItem(c, c.arg(1));
        if (item == null) {
            return failed("Item not found");
        }
        // The category is looked up without a store check, and one that no longer exists gives an
        // empty category_title rather than a failure.
        JSONObject cat = find(c.data().getJSONArray("categories"), "category_id", item.getString("category_id"));
        JSONObject form = new JSONObject();
        for (String k : Arrays.asList("item_id", "item_title", "item_price", "unit", "description", "photo")) {
            form.put(k, item.getString(k));
        }
        // list() puts empty arrays on an item lacking them, so reading the form can also write to
        // the stored item.
        return ok("Item", form.put("category", item.getString("category_id"))
                .put("category_title", cat == null ? "" : cat.getString("category_title"))
                .put("images", list(item, "images"))
                .put("variants", list(item, "variants")));
    }

    /**
     * Makes sure the key holds a JSONArray and returns the stored one, so entries put on the
     * result land in the item. optJSONArray gives null for a missing key or a non-array value, and
     * either is replaced by an empty array.
     */
    private static JSONArray list(JSONObject item, String key) throws JSONException {
        if (item.optJSONArray(key) == null) {
            item.put(key, new JSONArray());
        }
        return item.getJSONArray(key);
    }

    /** Checks the form's fields; null when they hold, else the refusal. */
    private static ShopServer.Reply checkForm(ShopServer.Call c) throws Exception {
        // The checks run in the order title, price, category, and the first one to fail is the
        // reply.
        if (c.param("item_title").trim().isEmpty()) {
            return failed("Enter Item Title");
        }
        try {
            // The trimmed price must parse as a BigDecimal and not be negative: "12.50" and "0"
            // pass, and "-1" is refused here. "abc" or an empty price fails to parse and is
            // refused in the catch.
            if (new BigDecimal(c.param("item_price").trim()).signum() < 0) {
                return failed("Enter a valid price");
            }
        } catch (NumberFormatException e) {
            return failed("Enter a valid price");
        }
        // The category must belong to the caller's store; a top-level category and a subcategory
        // are both accepted.
        return ownCategory(c, c.param("category")) == null ? failed("Category not found") : null;
    }

    /** Fills an item from the form; the photo sent is the uploaded thumbnail's name. */
    private static JSONObject fill(ShopServer.Call c, JSONObject item) throws JSONException {
        // Text fields are trimmed, while category and photo are stored as sent; the one photo
        // value fills both photo and thumb_photo.
        return item.put("item_title", c.param("item_title").trim())
                .put("item_price", c.param("item_price").trim())
                .put("unit", c.param("unit").trim())
                .put("description", c.param("description").trim())
                .put("category_id", c.param("category"))
                .put("photo", c.param("photo"))
                .put("thumb_photo", c.param("photo"));
    }

    private static ShopServer.Reply addItem(ShopServer.Call c) throws Exception {
        // The store is checked before the form, so a foreign store is refused ahead of any field
        // error.
        if (!c.param("store_id").equals(c.user.getString("store_id"))) {
            return failed("Store not found");
        }
        ShopServer.Reply refused = checkForm(c);
        if (refused != null) {
            return refused;
        }
        JSONArray all = c.data().getJSONArray("items");
        String id = ShopServer.nextId(Collections.singletonList(all), "item_id");
        // A new item starts switched on, with empty images and variants, and with created_at as an
        // ISO-8601 instant cut to whole seconds. The reply gives the new id for the image and
        // variant calls that follow.
        all.put(fill(c, new JSONObject()).put("item_id", id).put("store_id", c.param("store_id"))
                .put("item_active_status", "1").put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
                .put("images", new JSONArray()).put("variants", new JSONArray()));
        return ok("Item added successfully", new JSONObject().put("item_id", id));
    }

    private static ShopServer.Reply updateItem(ShopServer.Call c) throws Exception {
        JSONObject item = ownItem(c, c.arg(1));
        if (item == null) {
            return failed("Item not found");
        }
        ShopServer.Reply refused = checkForm(c);
        if (refused != null) {
            return refused;
        }
        // fill overwrites only the form fields, so store_id, status, created_at, images and
        // variants are kept.
        fill(c, item);
        return ok("Item updated successfully", new JSONObject());
    }

    // ---- an item's images and variants ----

    /** The id's entry in the key list of any of the caller's items, with its item. */
    private static JSONObject[] entry(ShopServer.Call c, String key, String idKey, String id) throws JSONException {
        // Scans every item, and list() adds empty arrays to items lacking the key. An entry found
        // under another store's item is passed over, and the scan goes on.
        JSONArray items = c.data().getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject found = find(list(item, key), idKey, id);
            if (found != null && item.getString("store_id").equals(c.user.getString("store_id"))) {
                // The pair is [item, entry], so callers can remove the entry from the item's own
                // list.
                return new JSONObject[]{item, found};
            }
        }
        return null;
    }

    /**
     * Gathers the key list of every item, of all stores, so a new image or variant id is chosen
     * against all of them at once.
     */
    private static String nextId(ShopServer.Call c, String key, String idKey) throws JSONException {
        JSONArray items = c.data().getJSONArray("items");
        List<JSONArray> lists = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            lists.add(list(items.getJSONObject(i), key));
        }
        return ShopServer.nextId(lists, idKey);
    }

    private static void remove(JSONArray array, JSONObject o) {
        for (int i = 0; i < array.length(); i++) {
            // Compares by identity, so only the very entry found is removed, even when an equal
            // entry exists.
            if (array.opt(i) == o) {
                array.remove(i);
                return;
            }
        }
    }

    private static ShopServer.Reply addImage(ShopServer.Call c) throws Exception {
        JSONObject item = ownItem(c, c.param("item_id"));
        String path = c.param("image_path");
        if (item == null) {
            return failed("Item not found");
        }
        // The path must name a file already uploaded with type=item, stored under <app>/item/;
        // image_path is the name that upload answered.
        if (!c.server.files.containsKey(c.app + "/item/" + path)) {
            return failed("Upload the image first");
        }
        String id = nextId(c, "images", "image_id");
        list(item, "images").put(new JSONObject().put("image_id", id).put("image_path", path));
        return ok("Image added successfully", new JSONObject().put("image_id", id));
    }

    private static ShopServer.Reply deleteImage(ShopServer.Call c) throws Exception {
        JSONObject[] found = entry(c, "images", "image_id", c.arg(1));
        if (found == null) {
            return failed("Image not found");
        }
        remove(found[0].getJSONArray("images"), found[1]);
        return ok("Image deleted successfully", new JSONObject());
    }

    private static JSONObject fillVariant(ShopServer.Call c, JSONObject v) throws JSONException {
        return v.put("we_title", c.param("we_title").trim())
                .put("first_value", c.param("first_value").trim())
                .put("second_value", c.param("second_value").trim());
    }

    private static ShopServer.Reply addVariant(ShopServer.Call c) throws Exception {
        JSONObject item = ownItem(c, c.param("item_id"));
        if (item == null) {
            return failed("Item not found");
        }
        // Only first_value is required; we_title and second_value may be empty.
        if (c.param("first_value").trim().isEmpty()) {
            return failed("Enter Variant Name");
        }
        String id = nextId(c, "variants", "variant_id");
        list(item, "variants").put(fillVariant(c, new JSONObject().put("variant_id", id)));
        return ok("Variant added successfully", new JSONObject().put("variant_id", id));
    }

    private static ShopServer.Reply updateVariant(ShopServer.Call c) throws Exception {
        JSONObject[] found = entry(c, "variants", "variant_id", c.arg(1));
        if (found == null) {
            return failed("Variant not found");
        }
        // This is the same check as in addVariant; fillVariant then overwrites all three fields of
        // the found entry in place.
        if (c.param("first_value").trim().isEmpty()) {
            return failed("Enter Variant Name");
        }
        fillVariant(c, found[1]);
        return ok("Variant updated successfully", new JSONObject());
    }

    private static ShopServer.Reply deleteVariant(ShopServer.Call c) throws Exception {
        JSONObject[] found = entry(c, "variants", "variant_id", c.arg(1));
        if (found == null) {
            return failed("Variant not found");
        }
        remove(found[0].getJSONArray("variants"), found[1]);
        return ok("Variant deleted successfully", new JSONObject());
    }

    // ---- picture uploads ----

    /**
     * Multipart part "image": saves the picture and a thumbnail (at most 300 px a side) under
     * <app>/<type>/ and answers their names on one line, as the app reads only the first.
     */
    private static ShopServer.Reply upload(ShopServer.Call c) throws Exception {
        String type = c.query("type");
        // Only lowercase letters are allowed, so the type is a single path segment with no slashes
        // or dots; an empty type is refused too.
        if (!type.matches("[a-z]+")) {
            return failed("Unknown image type");
        }
        // A body that is not multipart, lacks an "image" part, or holds bytes ImageIO cannot read
        // all end in the same refusal.
        byte[] bytes = c.contentType.startsWith("multipart/") ? part(c.raw, "image") : null;
        BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return failed("The file is not a picture");
        }
        // The factor brings the longer side to 300 px and is capped at 1, so small pictures are
        // not enlarged. For example, 1200×800 gives k = 0.25 and a 300×200 thumbnail, while
        // 200×100 gives k = 1.
        double k = Math.min(1.0, 300.0 / Math.max(image.getWidth(), image.getHeight()));
        // Math.max keeps each side at least 1 px: 3000×5 gives k = 0.1 and a height of 0.5, which
        // is cut to 0 and then raised to 1.
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * k)),
                Math.max(1, (int) (image.getHeight() * k)), BufferedImage.TYPE_INT_RGB);
        // drawImage scales the whole picture into the thumbnail, which is RGB without alpha and is
        // written below as JPEG.
        thumb.createGraphics().drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        // The name is the type, an underscore, 12 hex digits of a random UUID without its dashes,
        // and .jpg; the thumbnail uses the same name with thumb_ in front.
        String name = type + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ".jpg";
        // The uploaded bytes are stored unchanged under the .jpg name, while the thumbnail is the
        // re-encoded JPEG.
        c.server.files.put(c.app + "/" + type + "/" + name, bytes);
        c.server.files.put(c.app + "/" + type + "/thumb_" + name, out.toByteArray());
        return ok("Image uploaded successfully", new JSONObject().put("image", name).put("thumb_image", "thumb_" + name));
    }

    /** The bytes of the named part of a multipart body; the first line gives the delimiter. */
    private static byte[] part(byte[] raw, String name) {
        // ISO-8859-1 maps each byte to one char and back, so the binary content survives the round
        // trip through String.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (eol < 0) {
            return null;
        }
        // The delimiter is the first line with a CRLF in front of it. A CRLF is also put before
        // the whole body, so that the first boundary matches too.
        String delimiter = "\r\n" + text.substring(0, eol);
        // Pattern.quote makes the boundary match literally, since it may hold regex characters.
        // Each piece is headers, a blank line, then content up to the CRLF that belongs to the
        // next delimiter. The leading empty piece and the closing "--" piece have no blank line
        // and are skipped.
        for (String part : ("\r\n" + text).split(Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            // The name is matched as a substring of the headers, as in Content-Disposition:
            // form-data; name="image"; filename="a.png".
            if (head >= 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                return part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
