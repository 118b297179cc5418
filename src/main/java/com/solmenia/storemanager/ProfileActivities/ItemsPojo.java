/*
 * Holds one item's server fields as plain strings, with no parsing or checks. Seven of its
 * eighteen fields can be read back: active status, id, price, title, description, thumbnail photo
 * and quantity. The rest have setters only, so a reply can fill them but nothing outside the class
 * can read them.
 */
package com.solmenia.storemanager.ProfileActivities;

/**
 * One item of a category as the server lists it; every value is kept as the server's string.
 * quantity holds the item's unit ("kg", "" for a plain item).
 */
public class ItemsPojo {

    private String created_at_formatted;
    private String instruction_exist;
    /**
     * Compared as text by whatever reads it; the class neither converts it nor limits its values.
     */
    private String item_active_status;
    private String item_categories;
    private String item_discount;
    private String item_discount_expiry_date;
    private String item_id;
    /**
     * The price is stored exactly as given, e.g. "0.90"; formatting and arithmetic are left to
     * callers, which must parse it first.
     */
    private String item_price;
    private String item_stock_count;
    private String item_stock_count_type;
    private String item_tags;
    private String item_title;
    private String item_description;
    /**
     * Only the thumbnail has a getter, so the full photo set here cannot be read back through this
     * class.
     */
    private String photo;
    /**
     * store_id, like most fields here, is write-only from outside the class.
     */
    private String store_id;
    private String thumb_photo;
    private String variant_exist;
    private String quantity;

    public void setCreated_at_formatted(String created_at_formatted) {
        this.created_at_formatted = created_at_formatted;
    }

    public void setInstruction_exist(String instruction_exist) {
        this.instruction_exist = instruction_exist;
    }

    public String getItem_active_status() {
        return item_active_status;
    }

    public void setItem_active_status(String item_active_status) {
        this.item_active_status = item_active_status;
    }

    public void setItem_categories(String item_categories) {
        this.item_categories = item_categories;
    }

    public void setItem_discount(String item_discount) {
        this.item_discount = item_discount;
    }

    public void setItem_discount_expiry_date(String item_discount_expiry_date) {
        this.item_discount_expiry_date = item_discount_expiry_date;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public void setItem_stock_count(String item_stock_count) {
        this.item_stock_count = item_stock_count;
    }

    public void setItem_stock_count_type(String item_stock_count_type) {
        this.item_stock_count_type = item_stock_count_type;
    }

    public void setItem_tags(String item_tags) {
        this.item_tags = item_tags;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getThumb_photo() {
        return thumb_photo;
    }

    public void setThumb_photo(String thumb_photo) {
        this.thumb_photo = thumb_photo;
    }

    public void setVariant_exist(String variant_exist) {
        this.variant_exist = variant_exist;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
