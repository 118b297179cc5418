// Stands in for the shop server's profile and account calls under <app>/m/: the store with its
// manager and ratings (stores/{id}), the manager's profile form, change/forgot/reset password, the
// store's reviews, and the FAQ with its like and dislike counts, all computed
// from the in-memory data (stores, users, reviews, faq_headers, faqs). The forgot-password code is
// written to the server's log in place of the e-mail, and kept under data "password_resets".
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static shopserver.ShopServer.failed;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.findIgnoreCase;
import static shopserver.ShopServer.ok;

class ProfileApi {
    /** The profile form's fields: key and title. */
    private static final String[][] FIELDS = {{"first_name", "First Name"}, {"last_name", "Last Name"},
            {"email", "Email"}, {"phone", "Phone"}};
    /** The picture folders ApiConstant names (IMAGE_URL_USER, ..._STORE, ..._CATEGORY, ..._ITEMS). */
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer s) {
        s.route("GET", "stores/([^/]+)", ProfileApi::store);
        s.route("PUT", "stores/([^/]+)", ProfileApi::updateStore);
        s.route("GET", "profile/form/([^/]+)", ProfileApi::profileForm);
        s.route("PUT", "profile/form/([^/]+)", ProfileApi::updateProfile);
        s.route("PUT", "update-password/([^/]+)", ProfileApi::changePassword);
        s.route("POST", "forgot-password", ProfileApi::forgotPassword);
        s.route("POST", "forgot-password/verify", ProfileApi::verifyCode);
        s.route("PUT", "reset-password", ProfileApi::resetPassword);
        s.route("GET", "reviews/([^/]+)", ProfileApi::reviews);
        s.route("GET", "faq/2", ProfileApi::faq);
        s.route("GET", "faq/(like|dislike)/([^/]+)", ProfileApi::vote);
    }

    // ---- the store ----

    /** The caller's own store with the id, else null. */
    private static JSONObject ownStore(ShopServer.Call c, String storeId) throws JSONException {
        JSONObject store = find(c.data().getJSONArray("stores"), "store_id", storeId);
        return store != null && storeId.equals(c.user.getString("store_id")) ? store : null;
    }

    private static JSONObject storeJson(ShopServer.Call c, JSONObject store) throws JSONException {
        JSONArray reviews = c.data().getJSONArray("reviews");
        int count = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < reviews.length(); i++) {
            JSONObject r = reviews.getJSONObject(i);
            if (r.getString("store_id").equals(store.getString("store_id"))) {
                count++;
                sum = sum.add(new BigDecimal(r.getString("rating")));
            }
        }
        String rating = count == 0 ? "0.0" : sum.divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toPlainString();
        JSONObject manager = find(c.data().getJSONArray("users"), "user_id", store.getString("manager_id"));
        JSONArray managerInfo = new JSONArray();
        if (manager != null) {
            managerInfo.put(new JSONObject().put("first_name", manager.getString("first_name"))
                    .put("last_name", manager.getString("last_name"))
                    .put("phone", manager.getString("phone"))
                    .put("photo", manager.getString("photo")));
        }
        return new JSONObject()
                .put("store_id", store.getString("store_id"))
                .put("store_title", store.getString("store_title"))
                .put("store_phone", store.getString("store_phone"))
                .put("store_photo", store.getString("store_photo"))
                .put("address", store.getString("address"))
                .put("latitude", store.getString("latitude"))
                .put("longitude", store.getString("longitude"))
                .put("available_status", store.getString("available_status"))
                .put("rating_count", String.valueOf(count))
                .put("store_rating", rating)
                .put("manager_info", managerInfo);
    }

    private static ShopServer.Reply store(ShopServer.Call c) throws JSONException {
        JSONObject store = ownStore(c, c.arg(1));
        return store == null ? failed("Store not found") : ok("Store details", storeJson(c, store));
    }

    /** Either the accepting-orders state (available_status) or the store's details. */
    private static ShopServer.Reply updateStore(ShopServer.Call c) throws JSONException {
        JSONObject store = ownStore(c, c.arg(1));
        if (store == null) {
            return failed("Store not found");
        }
        if (c.body.has("available_status")) {
            String status = c.param("available_status");
            if (!status.equals("0") && !status.equals("1")) {
                return failed("The available status must be 0 or 1");
            }
            store.put("available_status", status);
            return ok(status.equals("1") ? "The store is accepting orders" : "The store has stopped accepting orders",
                    storeJson(c, store));
        }
        String title = c.param("store_title").trim();
        String phone = c.param("store_phone").trim();
        if (title.isEmpty() || phone.isEmpty()) {
            return failed(title.isEmpty() ? "The store title is required" : "The store phone is required");
        }
        store.put("store_title", title).put("store_phone", phone);
        if (c.body.has("store_photo")) {
            store.put("store_photo", c.param("store_photo"));
        }
        return ok("Store details updated successfully", storeJson(c, store));
    }

    // ---- the manager's profile ----

    /** The caller, when the id is theirs, else null. */
    private static JSONObject self(ShopServer.Call c, String userId) throws JSONException {
        return userId.equals(c.user.getString("user_id")) ? c.user : null;
    }

    private static JSONObject form(JSONObject user) throws JSONException {
        JSONArray fields = new JSONArray();
        for (String[] f : FIELDS) {
            fields.put(new JSONObject().put("key", f[0]).put("title", f[1]).put("value", user.getString(f[0])));
        }
        return new JSONObject().put("photo", user.getString("photo")).put("fields", fields);
    }

    private static ShopServer.Reply profileForm(ShopServer.Call c) throws JSONException {
        JSONObject user = self(c, c.arg(1));
        return user == null ? failed("User not found") : ok("Profile form", form(user));
    }

    /** Every field the request holds must be filled; the e-mail must be valid and no one else's. */
    private static ShopServer.Reply updateProfile(ShopServer.Call c) throws JSONException {
        JSONObject user = self(c, c.arg(1));
        if (user == null) {
            return failed("User not found");
        }
        for (String[] f : FIELDS) {
            if (c.body.has(f[0]) && c.param(f[0]).trim().isEmpty()) {
                return failed(f[1] + " is required");
            }
        }
        if (c.body.has("email")) {
            String email = c.param("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return failed("Enter a valid email");
            }
            JSONObject other = findIgnoreCase(c.data().getJSONArray("users"), "email", email);
            if (other != null && other != user) {
                return failed("This email is already in use");
            }
        }
        for (String[] f : FIELDS) {
            if (c.body.has(f[0])) {
                user.put(f[0], c.param(f[0]).trim());
            }
        }
        if (c.body.has("photo")) {
            user.put("photo", c.param("photo"));
        }
        return ok("Profile updated successfully", form(user));
    }

    // ---- passwords ----

    /** The app sends the store id: the password changed is the store manager's, who must be the caller. */
    private static ShopServer.Reply changePassword(ShopServer.Call c) throws JSONException {
        JSONObject store = ownStore(c, c.arg(1));
        JSONObject manager = store == null ? null
                : find(c.data().getJSONArray("users"), "user_id", store.getString("manager_id"));
        if (manager == null || manager != c.user) {
            return failed("Store not found");
        }
        if (!manager.getString("password").equals(c.param("old_password"))) {
            return failed("Your current password is incorrect");
        }
        if (c.param("new_password").length() < 6) {
            return failed("The new password must be at least 6 characters");
        }
        manager.put("password", c.param("new_password"));
        return ok("Password changed successfully", new JSONObject());
    }

    /** password_resets: lower-cased e-mail -> {otp, verified}. */
    private static JSONObject resets(ShopServer.Call c) throws JSONException {
        if (!c.data().has("password_resets")) {
            c.data().put("password_resets", new JSONObject());
        }
        return c.data().getJSONObject("password_resets");
    }

    private static ShopServer.Reply forgotPassword(ShopServer.Call c) throws JSONException {
        String email = c.param("email").trim();
        if (email.isEmpty() || findIgnoreCase(c.data().getJSONArray("users"), "email", email) == null) {
            return failed("We could not find an account with that email");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        resets(c).put(email.toLowerCase(Locale.ROOT), new JSONObject().put("otp", code).put("verified", false));
        // Stands in for the e-mail that carries the code.
        System.out.println("[shop] one-time code for " + email + ": " + code);
        return ok("A one-time code has been sent to " + email, new JSONObject());
    }

    /** The pending reset for the request's e-mail when its code matches, else null. */
    private static JSONObject pending(ShopServer.Call c) throws JSONException {
        JSONObject reset = resets(c).optJSONObject(c.param("email").trim().toLowerCase(Locale.ROOT));
        return reset != null && reset.getString("otp").equals(c.param("otp").trim()) ? reset : null;
    }

    private static ShopServer.Reply verifyCode(ShopServer.Call c) throws JSONException {
        JSONObject reset = pending(c);
        if (reset == null) {
            return failed("The code is invalid");
        }
        reset.put("verified", true);
        return ok("Code verified", new JSONObject());
    }

    private static ShopServer.Reply resetPassword(ShopServer.Call c) throws JSONException {
        JSONObject reset = pending(c);
        JSONObject user = findIgnoreCase(c.data().getJSONArray("users"), "email", c.param("email"));
        if (reset == null || !reset.getBoolean("verified") || user == null) {
            return failed("The code is invalid");
        }
        if (c.param("password").length() < 6) {
            return failed("The password must be at least 6 characters");
        }
        user.put("password", c.param("password"));
        resets(c).remove(c.param("email").trim().toLowerCase(Locale.ROOT));
        return ok("Your password has been reset", new JSONObject());
    }

    // ---- reviews and FAQ ----

    private static ShopServer.Reply reviews(ShopServer.Call c) throws JSONException {
        if (ownStore(c, c.arg(1)) == null) {
            return failed("Store not found");
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray reviews = c.data().getJSONArray("reviews");
        for (int i = 0; i < reviews.length(); i++) {
            if (reviews.getJSONObject(i).getString("store_id").equals(c.arg(1))) {
                found.add(reviews.getJSONObject(i));
            }
        }
        found.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        JSONArray rows = new JSONArray();
        for (JSONObject r : found) {
            rows.put(new JSONObject().put("review_id", r.getString("review_id"))
                    .put("rating", r.getString("rating"))
                    .put("review", r.getString("review"))
                    .put("customer_name", r.getString("customer_name"))
                    .put("customer_photo", r.getString("customer_photo"))
                    .put("created_at", r.getString("created_at"))
                    .put("created_at_formatted", ShopServer.formatDate(r.getString("created_at"),
                            ShopServer.zone(c.query("timezone")))));
        }
        return ok("Reviews", new JSONObject().put("current_page", 1).put("last_page", 1)
                .put("total", rows.length()).put("data", rows));
    }

    /** The store app's FAQ (audience 2): every question, and the headers it is grouped under. */
    private static ShopServer.Reply faq(ShopServer.Call c) throws JSONException {
        return new ShopServer.Reply(200, new JSONObject().put("status_text", "Success").put("message", "FAQ")
                .put("data", c.data().getJSONArray("faqs")).put("header", c.data().getJSONArray("faq_headers")).toString());
    }

    private static ShopServer.Reply vote(ShopServer.Call c) throws JSONException {
        JSONObject faq = find(c.data().getJSONArray("faqs"), "id", c.arg(2));
        if (faq == null) {
            return failed("Question not found");
        }
        String key = c.arg(1) + "_count";
        faq.put(key, String.valueOf(Integer.parseInt(faq.getString(key)) + 1));
        return ok("Thanks for your feedback", new JSONObject().put("like_count", faq.getString("like_count"))
                .put("dislike_count", faq.getString("dislike_count")));
    }
}
