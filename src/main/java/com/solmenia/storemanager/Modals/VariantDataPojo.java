package com.solmenia.storemanager.Modals;

/**
 * One variant of an item, as listed in the item form's variants[]: we_title names the kind of
 * variant (e.g. "Size"), first_value the option (e.g. "Large") and second_value its price.
 */
public class VariantDataPojo {
    private String variant_id, we_title, first_value, second_value;

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public String getWe_title() {
        return we_title;
    }

    public void setWe_title(String we_title) {
        this.we_title = we_title;
    }

    public String getFirst_value() {
        return first_value;
    }

    public void setFirst_value(String first_value) {
        this.first_value = first_value;
    }

    public String getSecond_value() {
        return second_value;
    }

    public void setSecond_value(String second_value) {
        this.second_value = second_value;
    }
}
