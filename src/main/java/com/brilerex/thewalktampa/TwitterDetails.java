/*
 * Holds one feed row for TwitterArrayAdapter: an icon drawable id, an HTML message and a display
 * date.
 */
package com.brilerex.thewalktampa;

public class TwitterDetails {
    public int icon;
    public String message;
    public String date;

    public TwitterDetails(){
        super();
    }

    public TwitterDetails(int icon, String message, String date) {
        super();
        this.icon = icon;
        this.message = message;
        this.date = date;
    }
}
