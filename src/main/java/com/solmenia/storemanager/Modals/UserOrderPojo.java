/*
 * Mutable holder for one order row, written field by field through setters and read back through
 * matching getters, with no checks or conversion in between.
 */
package com.solmenia.storemanager.Modals;

/**
 * One order row of the orders list, with every value kept as the text the server sent.
 * The status colour is held without its leading '#'.
 */
public class UserOrderPojo {
    private String order_id;
    private String order_status;
    private String order_status_color;
    private String order_date;
    /**
     * Item count and amount stay strings, so an empty or non-numeric value from the server is
     * stored as is and any arithmetic needs parsing by the reader.
     */
    private String total_items;
    private String order_amount;

    /**
     * Each getter returns null for a field whose setter was never called.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_color() {
        return order_status_color;
    }

    public void setOrder_status_color(String order_status_color) {
        this.order_status_color = order_status_color;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }
}
