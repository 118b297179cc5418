package com.solmenia.storemanager.Fragments;

/**
 * One note on an order: its id, its text (title) and its formatted creation date.
 */
public class TaskNotesPojo {
    private String notes_id;
    private String title;
    private String date;

    public void setNotes_id(String notes_id) {
        this.notes_id = notes_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
