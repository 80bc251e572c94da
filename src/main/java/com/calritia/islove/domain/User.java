/*
 * A user's notification profile as Firebase stores it: name, email, device notification token, uid
 * and subscribed topics. Only the token and the topic list can change after construction.
 * SetNotificationUser writes the whole object back under its uid.
 */
package com.calritia.islove.domain;

import java.util.List;

/**
 * Notification record of one signed-in user, stored under V0/users by uid. The empty constructor
 * serves Firebase.
 */
public class User {
    private String name;
    private String email;
    private String notificationToken;
    /**
     * Also serves as the record's node key in SetNotificationUser.updateUser.
     */
    private String uid;
    /**
     * Null after the empty constructor until Firebase or the setter fills it.
     */
    private List<String> notificationTopics;

    public User() {}

    public User(String name, String email, String notificationToken, String uid, List<String> notificationTopics) {
        this.name = name;
        this.email = email;
        this.notificationToken = notificationToken;
        this.uid = uid;
        this.notificationTopics = notificationTopics;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public List<String> getNotificationTopics() {
        return notificationTopics;
    }

    public void setNotificationTopics(List<String> notificationTopics) {
        this.notificationTopics = notificationTopics;
    }
}
