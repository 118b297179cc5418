package com.solmenia.storemanager.Modals;

/**
 * One chat message on an order. user_id is the sender's id, compared with the signed-in user's id
 * to pick the side the message is shown on.
 */
public class MessagePojo {
    private String message;
    private String user_id;
    private String time;
    private String user_name;
    private String user_type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
