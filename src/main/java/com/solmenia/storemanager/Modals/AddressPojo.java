/*
 * Holds one address suggestion or saved location as five independent strings, each read and
 * written only through its own getter and setter; nothing is validated or derived, and every field
 * stays null until its setter is called.
 */
package com.solmenia.storemanager.Modals;

public class AddressPojo {
    /**
     * All five values are kept exactly as given, and place_id and location_id are separate fields
     * with no link between them here.
     */
    private String location_description, main_text, secondary_text, place_id,location_id;

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getLocation_description() {
        return location_description;
    }

    public void setLocation_description(String location_description) {
        this.location_description = location_description;
    }

    public String getMain_text() {
        return main_text;
    }

    public void setMain_text(String main_text) {
        this.main_text = main_text;
    }

    public String getSecondary_text() {
        return secondary_text;
    }

    public void setSecondary_text(String secondary_text) {
        this.secondary_text = secondary_text;
    }
}
