/*
 * Record written under the signed-in user's confirmEvent node: the matching guest's name and going
 * flag, plus the full guest list, whose entries Confirm later reads back. Only the two-argument
 * constructor is declared, so instances are built in code.
 */
package com.calritia.islove.domain;

import java.util.List;

class ConfirmEvent {
    String userName;
    boolean isGoing;
    List<Guest> guests;

    public ConfirmEvent(Guest guest, List<Guest> guests) {
        this.userName = guest.getName();
        this.isGoing = guest.isGoing();
        this.guests = guests;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public boolean isGoing() {
        return isGoing;
    }

    public void setGoing(boolean going) {
        isGoing = going;
    }

    public List<Guest> getGuests() {
        return guests;
    }

    public void setGuests(List<Guest> guests) {
        this.guests = guests;
    }
}
