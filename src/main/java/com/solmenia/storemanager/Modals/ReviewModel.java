/*
 * Plain holder for one review, filled through setters; the photo can be set but has no getter, so
 * readers use rating, review, name and date.
 */
package com.solmenia.storemanager.Modals;

/**
 * One customer review of the store.
 */
public class ReviewModel {
    /**
     * Rating and creation time are kept as text, so any number or date parsing is left to the
     * reader.
     */
    private String rating, review, userName, userPhoto, createdAt;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
