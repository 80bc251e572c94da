package com.calritia.islove.domain;

/**
 * A stored notification as the notifications screen lists it. The empty constructor serves
 * Firebase.
 */
public class IsLoveNotification {
    private String title;
    private String description;

    public IsLoveNotification() {}

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
