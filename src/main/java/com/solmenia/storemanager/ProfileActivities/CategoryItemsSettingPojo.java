/*
 * Holds three category display settings as plain strings, with a getter and setter for each and no
 * parsing or checking, so any value, including null, is stored as given.
 */
package com.solmenia.storemanager.ProfileActivities;

public class CategoryItemsSettingPojo {

    /**
     * All three values are kept as strings rather than numbers or booleans, so callers must
     * convert them before comparing.
     */
    private String category_level;
    private String show_category_image;
    private String show_sub_category_image;

    public String getCategory_level() {
        return category_level;
    }

    public void setCategory_level(String category_level) {
        this.category_level = category_level;
    }

    public String getShow_category_image() {
        return show_category_image;
    }

    public void setShow_category_image(String show_category_image) {
        this.show_category_image = show_category_image;
    }

    public String getShow_sub_category_image() {
        return show_sub_category_image;
    }

    public void setShow_sub_category_image(String show_sub_category_image) {
        this.show_sub_category_image = show_sub_category_image;
    }
}
