package com.solmenia.storemanager.Modals;

/**
 * One order status tab: the status identifier sent to the server, its title and its label colour.
 */
public class HomeTabsPojo {
    private String identifier;
    private String title;
    private String label_color;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }
}
