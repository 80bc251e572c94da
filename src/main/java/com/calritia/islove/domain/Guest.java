/*
 * Data holder for one invitee: name, whether they are going and whether they are the signed-in
 * user, mapped through the empty constructor and the setters. Confirm compares guests only by name
 * and going flag.
 */
package com.calritia.islove.domain;

public class Guest {
    boolean going;
    String name;
    boolean loggedUser;

    public Guest() {}

    public Guest(boolean going, String name, boolean loggedUser) {
        this.going = going;
        this.name = name;
        this.loggedUser = loggedUser;
    }

    public boolean isGoing() {
        return going;
    }

    public void setGoing(boolean going) {
        this.going = going;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(boolean loggedUser) {
        this.loggedUser = loggedUser;
    }
}
