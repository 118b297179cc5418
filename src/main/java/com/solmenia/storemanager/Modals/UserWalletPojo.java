package com.solmenia.storemanager.Modals;

/**
 * One wallet history entry. earn is "0" for points used, anything else for points earned.
 */
public class UserWalletPojo {
    private String date, earn, points, text;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
