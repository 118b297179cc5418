/*
 * Holds one FAQ entry whose values can only be set through the eight-argument constructor, since
 * the class has getters but no setters; like and dislike stay strings exactly as given.
 */
package com.solmenia.storemanager.Modals;

import java.util.ArrayList;

/**
 * One FAQ entry from the help list, with the category headers it was loaded with.
 */
public class HelpPojo {
    private String id, question, answer, like, dislike, type;
    private ArrayList<HeaderPojo> headerPojos;
    private boolean active;

    public HelpPojo(String id, String question, String answer, String like, String dislike,
                    ArrayList<HeaderPojo> headerPojos, String type, boolean active) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.like = like;
        this.dislike = dislike;
        // The list reference is stored as passed, so getHeaderPojos returns that same list and a
        // change made through either side is seen by both.
        this.headerPojos = headerPojos;
        this.type = type;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getLike() {
        return like;
    }

    public String getDislike() {
        return dislike;
    }

    public String getType() {
        return type;
    }

    public ArrayList<HeaderPojo> getHeaderPojos() {
        return headerPojos;
    }
}
