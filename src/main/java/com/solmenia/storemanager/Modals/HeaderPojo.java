package com.solmenia.storemanager.Modals;

/**
 * One FAQ category tab: its title and the type its questions carry.
 */
public class HeaderPojo {
    private String title, type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
