package com.calritia.islove.domain;

/**
 * A notification written by an organizer; stored with the keys IsLoveNotification reads.
 */
public class NotificationToSend {
    private final String title;
    private final String description;

    public NotificationToSend(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
