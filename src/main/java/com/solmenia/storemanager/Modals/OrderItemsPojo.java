/*
 * Carries the display data for one line of an order as plain strings, set and read one at a time
 * through paired getters and setters with no checks or conversions; every field is null until set.
 */
package com.solmenia.storemanager.Modals;

public class OrderItemsPojo {
    private String item_image;
    private String order_item_id;
    private String item_title;
    /**
     * Quantity and price are stored as text, so any arithmetic on them needs parsing by the
     * caller, and text that is not a number is kept as it is.
     */
    private String item_quantity;
    private String item_price;
    private String variant_title;
    private String item_unit;

    public String getItem_unit() {
        return item_unit;
    }

    public void setItem_unit(String item_unit) {
        this.item_unit = item_unit;
    }

    public String getVariant_title() {
        return variant_title;
    }

    public void setVariant_title(String variant_title) {
        this.variant_title = variant_title;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    public String getOrder_item_id() {
        return order_item_id;
    }

    public void setOrder_item_id(String order_item_id) {
        this.order_item_id = order_item_id;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public void setItem_quantity(String item_quantity) {
        this.item_quantity = item_quantity;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }
}
