// Stands in for the shop server's wallet calls under <app>/m/: the store's points, their worth and
// history, and the withdrawal request, all computed from the in-memory "wallet" entries (earn "1"
// for points earned, "0" for points spent or withdrawn) and the store's point_value.
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static shopserver.ShopServer.failed;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.ok;

class WalletApi {

    static void register(ShopServer s) {
        s.route("GET", "wallet/([^/]+)", WalletApi::wallet);
        s.route("POST", "withdraw", WalletApi::withdraw);
    }

    /**
     * GET wallet/{store_id}. The Wallet tab reads a top-level "total" and data.data[] (created_at,
     * earn, amount, text); the wallet screen reads data.total_points, data.total_money and
     * data.history[] (date, earn, points, text). Both come from the same entries, newest first.
     */
    private static ShopServer.Reply wallet(ShopServer.Call c) throws Exception {
        JSONObject store = ownStore(c, c.arg(1));
        if (store == null) {
            return failed("Store not found");
        }
        List<JSONObject> entries = entries(c, store.getString("store_id"));
        JSONArray history = new JSONArray();
        JSONArray rows = new JSONArray();
        for (JSONObject e : entries) {
            String date = ShopServer.formatDate(e.getString("created_at"), ZoneId.systemDefault());
            history.put(new JSONObject().put("date", date).put("earn", e.getString("earn"))
                    .put("points", e.getString("points")).put("text", e.getString("text")));
            rows.put(new JSONObject().put("created_at", date).put("earn", e.getString("earn"))
                    .put("amount", e.getString("points")).put("text", e.getString("text")));
        }
        BigDecimal balance = balance(entries);
        String points = balance.stripTrailingZeros().toPlainString();
        JSONObject d = new JSONObject()
                .put("total_points", points)
                .put("total_money", setting(c, "currency_symbol")
                        + money(balance.multiply(new BigDecimal(store.optString("point_value", "0")))))
                .put("history", history)
                .put("data", rows);
        JSONObject reply = new JSONObject().put("status_text", "Success").put("message", "Wallet")
                .put("total", points).put("data", d);
        return new ShopServer.Reply(200, reply.toString());
    }

    /** POST withdraw?store_id=…: a request for the whole balance, recorded as a spent entry. */
    private static ShopServer.Reply withdraw(ShopServer.Call c) throws Exception {
        JSONObject store = ownStore(c, c.param("store_id"));
        if (store == null) {
            return failed("Store not found");
        }
        if (setting(c, "withdraw_store").equals("0")) {
            return failed("Withdrawals are turned off for this store");
        }
        String storeId = store.getString("store_id");
        BigDecimal balance = balance(entries(c, storeId));
        if (balance.signum() <= 0) {
            return failed("Your wallet has no points to withdraw");
        }
        JSONArray wallet = c.data().getJSONArray("wallet");
        String points = balance.stripTrailingZeros().toPlainString();
        wallet.put(new JSONObject()
                .put("id", ShopServer.nextId(Collections.singletonList(wallet), "id"))
                .put("store_id", storeId)
                .put("earn", "0")
                .put("points", points)
                .put("text", "Withdrawal requested")
                .put("status", "pending")
                .put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()));
        return ok("Your request to withdraw " + points + " points has been sent", new JSONObject());
    }

    /** The store, if it is the signed-in manager's own. */
    private static JSONObject ownStore(ShopServer.Call c, String storeId) throws JSONException {
        if (!c.user.getString("store_id").equals(storeId.trim())) {
            return null;
        }
        return find(c.data().getJSONArray("stores"), "store_id", storeId.trim());
    }

    /** The store's entries, newest first (then the higher id). */
    private static List<JSONObject> entries(ShopServer.Call c, String storeId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray wallet = c.data().getJSONArray("wallet");
        for (int i = 0; i < wallet.length(); i++) {
            if (wallet.getJSONObject(i).getString("store_id").equals(storeId)) {
                found.add(wallet.getJSONObject(i));
            }
        }
        found.sort((a, b) -> {
            int byTime = Instant.parse(b.optString("created_at")).compareTo(Instant.parse(a.optString("created_at")));
            return byTime != 0 ? byTime : Long.compare(Long.parseLong(b.optString("id")), Long.parseLong(a.optString("id")));
        });
        return found;
    }

    /** Points earned less points spent. */
    private static BigDecimal balance(List<JSONObject> entries) throws JSONException {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject e : entries) {
            BigDecimal p = new BigDecimal(e.getString("points"));
            total = e.getString("earn").equals("0") ? total.subtract(p) : total.add(p);
        }
        return total;
    }

    private static String setting(ShopServer.Call c, String key) throws JSONException {
        JSONObject s = find(c.data().getJSONArray("settings"), "key", key);
        return s == null ? "" : s.getString("value");
    }
}
