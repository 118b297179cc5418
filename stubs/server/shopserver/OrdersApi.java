// Stands in for the shop server's order calls under <app>/m/: the paged list with its filters, the
// detail sheet's typed sections, status moves, cancel, notes and the order chat, all computed from
// the in-memory data (orders, customers, order_statuses, cancel_reasons).
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static shopserver.ShopServer.failed;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.ok;

class OrdersApi {

    static void register(ShopServer s) {
        s.route("GET", "orders", OrdersApi::list);
        s.route("GET", "orders/([^/]+)", OrdersApi::detail);
        s.route("PUT", "orders/([^/]+)", OrdersApi::advance);
        s.route("PUT", "order/cancel/([^/]+)", OrdersApi::cancel);
        s.route("POST", "order/notes", OrdersApi::addNote);
        s.route("GET", "order/messages/([^/]+)", OrdersApi::messages);
        s.route("POST", "order/messages", OrdersApi::sendMessage);
    }

    // ---- list ----

    private static ShopServer.Reply list(ShopServer.Call c) throws Exception {
        ZoneId zone = ShopServer.zone(c.query("timezone"));
        String tab = c.query("status").isEmpty() ? "all" : c.query("status");
        String storeId = c.query("store_id");
        String search = c.query("order_id").trim();
        LocalDate from = null, to = null;
        if (!c.query("date").isEmpty()) {
            String[] range = c.query("date").split(",");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("y-M-d");
            from = LocalDate.parse(range[0].trim(), f);
            to = range.length > 1 ? LocalDate.parse(range[1].trim(), f) : from;
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray orders = c.data().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            JSONObject st = status(c, o);
            LocalDate day = Instant.parse(o.getString("created_at")).atZone(zone).toLocalDate();
            if ((storeId.isEmpty() || o.getString("store_id").equals(storeId))
                    && (tab.equals("all") || tab.equals(st.getString("tab")) || tab.equals(st.getString("status")))
                    && (search.isEmpty() || o.getString("order_id").contains(search))
                    && (from == null || (!day.isBefore(from) && !day.isAfter(to)))) {
                found.add(o);
            }
        }
        // order_by=updated_at: the latest change first, then the higher id.
        found.sort((a, b) -> {
            int byTime = b.optString("updated_at", b.optString("created_at"))
                    .compareTo(a.optString("updated_at", a.optString("created_at")));
            return byTime != 0 ? byTime : Long.compare(Long.parseLong(b.optString("order_id")), Long.parseLong(a.optString("order_id")));
        });
        int perPage = c.query("per_page").isEmpty() ? 20 : Math.max(1, Integer.parseInt(c.query("per_page")));
        int page = c.query("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(c.query("page")));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            rows.put(row(c, found.get(i), zone));
        }
        boolean more = page * perPage < found.size();
        JSONObject d = new JSONObject()
                .put("current_page", page)
                .put("per_page", perPage)
                .put("total", found.size())
                .put("next_page_url", more ? c.webUrl() + "orders?page=" + (page + 1) : JSONObject.NULL)
                .put("data", rows);
        return ok("Orders", d);
    }

    /** One list card; label_color without '#', as the list adds it. */
    private static JSONObject row(ShopServer.Call c, JSONObject o, ZoneId zone) throws JSONException {
        JSONObject st = status(c, o);
        return new JSONObject()
                .put("order_id", o.getString("order_id"))
                .put("order_status", st.getString("status"))
                .put("order_status_display", st.getString("title"))
                .put("label_color", st.getString("label_color"))
                .put("created_at_formatted", ShopServer.formatDate(o.getString("created_at"), zone))
                .put("product_count", String.valueOf(o.getJSONArray("items").length()))
                .put("total_display", money(total(o)));
    }

    // ---- detail ----

    private static ShopServer.Reply detail(ShopServer.Call c) throws Exception {
        JSONObject o = order(c, c.arg(1));
        if (o == null) {
            return failed("Order not found");
        }
        ZoneId zone = ShopServer.zone(c.query("timezone"));
        JSONObject st = status(c, o);
        JSONObject customer = find(c.data().getJSONArray("customers"), "customer_id", o.getString("customer_id"));
        JSONObject addr = customer.getJSONObject("address");
        JSONArray sections = new JSONArray();

        sections.put(section("order_status_display", "Order Status", new JSONObject()
                .put("order_status", st.getString("title"))
                .put("label_color", "#" + st.getString("label_color"))
                .put("color", "#ffffff")));

        JSONObject tx = o.optJSONObject("transaction");
        sections.put(section("payment_transaction", "Payment", tx == null ? new JSONArray() : new JSONArray().put(tx)));

        JSONArray image = new JSONArray();
        if (!o.optString("checkout_image").isEmpty()) {
            image.put(new JSONObject().put("value", o.getString("checkout_image")));
        }
        sections.put(section("image", "Checkout Image", image));

        if (o.getString("delivery_type").equals("delivery")) {
            sections.put(section("delivery_address", "Delivery Address", new JSONObject().put("data", addr)));
        }

        JSONArray items = new JSONArray();
        JSONArray lines = o.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONArray variants = new JSONArray();
            if (!l.optString("variant").isEmpty()) {
                variants.put(new JSONObject().put("item_variant_value_title", l.getString("variant")));
            }
            items.put(new JSONObject()
                    .put("order_item_id", l.getString("order_item_id"))
                    .put("item_id", l.getString("item_id"))
                    .put("item_title", l.getString("item_title"))
                    .put("item_price", l.getString("item_price"))
                    .put("quantity", l.getString("quantity"))
                    .put("unit", l.getString("unit"))
                    .put("item_thumb_photo", l.optString("item_thumb_photo"))
                    .put("total_item_display_price", money(lineTotal(l)))
                    .put("variants", variants));
        }
        sections.put(section("items", "Items", items).put("total", money(subtotal(o))));

        sections.put(section("customer", "Customer", new JSONArray().put(new JSONObject()
                .put("customer_id", customer.getString("customer_id"))
                .put("first_name", customer.getString("first_name"))
                .put("last_name", customer.getString("last_name"))
                .put("photo", customer.optString("photo"))
                .put("phone", customer.getString("phone"))
                .put("customer_address", addressLine(addr)))));

        if (st.getString("status").equals("cancelled")) {
            sections.put(section("cancel_reason", "Cancel Reason", o.optString("cancel_reason")));
        }

        JSONArray summary = new JSONArray()
                .put(new JSONObject().put("title", "Subtotal").put("value", money(subtotal(o))))
                .put(new JSONObject().put("title", "Delivery Fee").put("value", money(new BigDecimal(o.optString("delivery_fee", "0")))));
        if (new BigDecimal(o.optString("discount", "0")).signum() != 0) {
            summary.put(new JSONObject().put("title", "Discount").put("value", money(new BigDecimal(o.getString("discount")).negate())));
        }
        summary.put(new JSONObject().put("title", "line").put("value", ""));
        sections.put(section("payment_summary", "Payment Summary", summary).put("total", money(total(o))));

        sections.put(section("order_info", "Order Info", new JSONArray()
                .put(info("Order Type", o.getString("delivery_type").equals("delivery") ? "Delivery" : "Pickup"))
                .put(new JSONObject().put("title", "Booking").put("value", o.optString("booking", "book_now")).put("display_value", ""))
                .put(info("Payment Method", o.getString("payment_method")))
                .put(info("Placed At", ShopServer.formatDate(o.getString("created_at"), zone)))));

        JSONArray notes = new JSONArray();
        JSONArray seedNotes = o.getJSONArray("notes");
        for (int i = 0; i < seedNotes.length(); i++) {
            notes.put(note(seedNotes.getJSONObject(i), zone));
        }
        sections.put(section("notes", "Notes", notes));

        boolean open = st.getString("tab").equals("active");
        JSONObject next = open ? find(c.data().getJSONArray("order_statuses"), "status", st.getString("next")) : null;
        JSONObject reply = new JSONObject()
                .put("status_text", "Success")
                .put("message", "Order details")
                .put("data", sections)
                .put("top_button", new JSONObject()
                        .put("cancel_available", open ? "1" : "0")
                        .put("cancel_reasons", c.data().getJSONArray("cancel_reasons")))
                .put("button", new JSONObject()
                        .put("enabled", next != null ? "1" : "0")
                        .put("title", next != null ? st.getString("action_title") : st.getString("title"))
                        .put("color", "#" + (next != null ? st.getString("action_color") : st.getString("label_color")))
                        .put("action", next != null ? next.getString("status") : ""));
        return new ShopServer.Reply(200, reply.toString());
    }

    private static JSONObject section(String type, String title, Object data) throws JSONException {
        return new JSONObject().put("type", type).put("title", title).put("data", data);
    }

    private static JSONObject info(String title, String value) throws JSONException {
        return new JSONObject().put("title", title).put("value", value).put("display_value", value);
    }

    private static String addressLine(JSONObject a) {
        return a.optString("address_line1") + ", " + a.optString("address_line2") + ", "
                + a.optString("city") + ", " + a.optString("state");
    }

    // ---- changes ----

    /** PUT orders/{id} with order_status = the next status the detail's button offered. */
    private static ShopServer.Reply advance(ShopServer.Call c) throws Exception {
        JSONObject o = order(c, c.arg(1));
        String storeId = c.param("store_id");
        if (o == null || (!storeId.isEmpty() && !o.getString("store_id").equals(storeId))) {
            return failed("Order not found");
        }
        JSONObject st = status(c, o);
        String wanted = c.param("order_status");
        JSONObject to = find(c.data().getJSONArray("order_statuses"), "status", wanted);
        if (to == null || !st.getString("next").equals(wanted)) {
            return failed("Order #" + o.getString("order_id") + " is " + st.getString("title")
                    + " and can't become " + (to == null ? "'" + wanted + "'" : to.getString("title")));
        }
        o.put("status", wanted).put("updated_at", now());
        return ok("Order #" + o.getString("order_id") + " is now " + to.getString("title"), row(c, o, ZoneId.systemDefault()));
    }

    /** PUT order/cancel/{id}: user_id (the store id), linked_id, user_type, type, reason. */
    private static ShopServer.Reply cancel(ShopServer.Call c) throws Exception {
        JSONObject o = order(c, c.arg(1));
        if (o == null) {
            return failed("Order not found");
        }
        if (!status(c, o).getString("tab").equals("active")) {
            return failed("Order #" + o.getString("order_id") + " is " + status(c, o).getString("title") + " and can't be cancelled");
        }
        if (c.param("reason").trim().isEmpty()) {
            return failed("Enter a reason for cancelling");
        }
        o.put("status", "cancelled").put("cancel_reason", c.param("reason").trim())
                .put("cancelled_by", c.param("user_type")).put("updated_at", now());
        return ok("Order #" + o.getString("order_id") + " cancelled", row(c, o, ZoneId.systemDefault()));
    }

    /** POST order/notes: order_id, user_id, text, user_type; replies with the stored note. */
    private static ShopServer.Reply addNote(ShopServer.Call c) throws Exception {
        JSONObject o = order(c, c.param("order_id"));
        if (o == null) {
            return failed("Order not found");
        }
        if (c.param("text").trim().isEmpty()) {
            return failed("Enter Message");
        }
        JSONObject n = new JSONObject()
                .put("id", ShopServer.nextId(all(c, "notes"), "id"))
                .put("text", c.param("text"))
                .put("user_id", c.param("user_id"))
                .put("user_type", c.param("user_type"))
                .put("created_at", now());
        o.getJSONArray("notes").put(n);
        return ok("Note added", note(n, ShopServer.zone(c.param("timezone"))));
    }

    private static JSONObject note(JSONObject n, ZoneId zone) throws JSONException {
        return new JSONObject().put("id", n.getString("id")).put("text", n.getString("text"))
                .put("created_at_formatted", ShopServer.formatDate(n.getString("created_at"), zone));
    }

    // ---- chat ----

    private static ShopServer.Reply messages(ShopServer.Call c) throws Exception {
        JSONObject o = order(c, c.arg(1));
        if (o == null) {
            return failed("Order not found");
        }
        JSONArray out = new JSONArray();
        JSONArray list = o.getJSONArray("messages");
        for (int i = 0; i < list.length(); i++) {
            out.put(message(c, list.getJSONObject(i)));
        }
        return ok("Messages", out);
    }

    /** POST order/messages: sender_id, order_id, text, user_type ("2" the store, "1" the customer). */
    private static ShopServer.Reply sendMessage(ShopServer.Call c) throws Exception {
        JSONObject o = order(c, c.param("order_id"));
        if (o == null) {
            return failed("Order not found");
        }
        if (c.param("text").trim().isEmpty()) {
            return failed("Enter message");
        }
        JSONObject m = new JSONObject()
                .put("id", ShopServer.nextId(all(c, "messages"), "id"))
                .put("sender_id", c.param("sender_id"))
                .put("user_type", c.param("user_type"))
                .put("text", c.param("text"))
                .put("created_at", now());
        o.getJSONArray("messages").put(m);
        return ok("Message sent", message(c, m));
    }

    private static JSONObject message(ShopServer.Call c, JSONObject m) throws JSONException {
        JSONObject sender = m.getString("user_type").equals("2")
                ? find(c.data().getJSONArray("users"), "user_id", m.getString("sender_id"))
                : find(c.data().getJSONArray("customers"), "customer_id", m.getString("sender_id"));
        return new JSONObject()
                .put("id", m.getString("id"))
                .put("sender_id", m.getString("sender_id"))
                .put("user_type", m.getString("user_type"))
                .put("user_name", sender == null ? "" : sender.getString("first_name"))
                .put("text", m.getString("text"))
                .put("created_at_formatted", ShopServer.timeAgo(m.getString("created_at")));
    }

    // ---- data ----

    private static JSONObject order(ShopServer.Call c, String id) throws JSONException {
        return find(c.data().getJSONArray("orders"), "order_id", id);
    }

    private static JSONObject status(ShopServer.Call c, JSONObject o) throws JSONException {
        return find(c.data().getJSONArray("order_statuses"), "status", o.getString("status"));
    }

    private static List<JSONArray> all(ShopServer.Call c, String key) throws JSONException {
        List<JSONArray> lists = new ArrayList<>();
        JSONArray orders = c.data().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            lists.add(orders.getJSONObject(i).getJSONArray(key));
        }
        return lists.isEmpty() ? Collections.singletonList(new JSONArray()) : lists;
    }

    private static BigDecimal lineTotal(JSONObject line) throws JSONException {
        return new BigDecimal(line.getString("item_price")).multiply(new BigDecimal(line.getString("quantity")));
    }

    private static BigDecimal subtotal(JSONObject o) throws JSONException {
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray lines = o.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            sum = sum.add(lineTotal(lines.getJSONObject(i)));
        }
        return sum;
    }

    private static BigDecimal total(JSONObject o) throws JSONException {
        return subtotal(o).add(new BigDecimal(o.optString("delivery_fee", "0")))
                .subtract(new BigDecimal(o.optString("discount", "0")));
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
