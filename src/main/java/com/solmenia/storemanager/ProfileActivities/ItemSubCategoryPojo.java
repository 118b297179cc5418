/*
 * Carries one sub-category between the server's reply and the category screens. Each field is a
 * string passed through its getter and setter unchanged. The item list is held as the same List
 * reference it was given, so later changes to that list show through this object. parent_id and
 * store_id have setters but no getters, so code outside the class can fill them but never read
 * them back.
 */
package com.solmenia.storemanager.ProfileActivities;

import java.util.List;

/**
 * One sub-category: its server values as strings, the "1"/"0" is_shown flag the category filter
 * sets, and the items listed under it.
 */
public class ItemSubCategoryPojo {

    private String category_id;
    private String category_title;
    private String category_photo;
    private String parent_id;
    private String store_id;
    private String status;
    /**
     * Kept as the server's text; any caller needing a number parses it and handles a null or
     * non-numeric value itself.
     */
    private String total_items_count;
    /**
     * A string rather than a boolean, so "1" and "0" are compared with equals.
     */
    private String is_shown;
    /**
     * Null until setItemsPojoList is called; getItemsPojoList then returns that exact list, not a
     * copy.
     */
    private List<ItemsPojo> itemsPojoList;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getCategory_photo() {
        return category_photo;
    }

    public void setCategory_photo(String category_photo) {
        this.category_photo = category_photo;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_items_count() {
        return total_items_count;
    }

    public void setTotal_items_count(String total_items_count) {
        this.total_items_count = total_items_count;
    }

    public String getIs_shown() {
        return is_shown;
    }

    public void setIs_shown(String is_shown) {
        this.is_shown = is_shown;
    }

    public List<ItemsPojo> getItemsPojoList() {
        return itemsPojoList;
    }

    public void setItemsPojoList(List<ItemsPojo> itemsPojoList) {
        this.itemsPojoList = itemsPojoList;
    }
}
