package com.solmenia.storemanager.Modals;

/**
 * One image of an item, as listed in the item form's images[].
 */
public class ImagePojo {
    private String image_id, image_path;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
