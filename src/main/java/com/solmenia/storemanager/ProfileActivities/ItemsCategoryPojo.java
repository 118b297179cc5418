/*
 * Holds one category record: its id, title, photo, status, description, shown flag and
 * sub-category count, all as strings. Its item and sub-category data is kept two ways: as raw
 * JSONArrays, and as typed lists of ItemsPojo and ItemSubCategoryPojo. The two forms are
 * independent fields; setting one never updates the other, so callers that parse the arrays must
 * fill the lists themselves.
 */
package com.solmenia.storemanager.ProfileActivities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ItemsCategoryPojo {

    private String category_id;
    private String category_title;
    private String category_photo;
    /**
     * Null until setItems is called; nothing in this class reads it.
     */
    private JSONArray items;
    private JSONArray subcategories;

    public String getIs_shown() {
        return is_shown;
    }

    public void setIs_shown(String is_shown) {
        this.is_shown = is_shown;
    }

    /**
     * Kept as a String like the other scalar fields, so any flag comparison is a string comparison
     * made by the caller.
     */
    private String is_shown;

    public String getTotal_sub_categories() {
        return total_sub_categories;
    }

    public void setTotal_sub_categories(String total_sub_categories) {
        this.total_sub_categories = total_sub_categories;
    }

    /**
     * A String, not a number; callers that need arithmetic must parse it, and it may not match the
     * size of itemSubCategoryPojoList.
     */
    private String total_sub_categories;

    public String getCategory_status() {
        return category_status;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }

    private String category_status;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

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

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public JSONArray getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(JSONArray subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * Starts as an empty list, so getters return an empty list, never null, until a setter
     * replaces it.
     */
    List<ItemsPojo> itemsPojoList = new ArrayList<>();
    List<ItemSubCategoryPojo> itemSubCategoryPojoList = new ArrayList<>();

    public List<ItemsPojo> getItemsPojoList() {
        return itemsPojoList;
    }

    public void setItemsPojoList(List<ItemsPojo> itemsPojoList) {
        // Stores the given list reference itself; later changes the caller makes to that list show
        // through this object, and passing null makes the getter return null.
        this.itemsPojoList = itemsPojoList;
    }

    public List<ItemSubCategoryPojo> getItemSubCategoryPojoList(){
        return itemSubCategoryPojoList;
    }

    public void setItemSubCategoryPojoList(List<ItemSubCategoryPojo> itemSubCategoryPojoList){
        this.itemSubCategoryPojoList = itemSubCategoryPojoList;
    }
}
