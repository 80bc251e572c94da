/*
 * Saves attendance answers for a list of guests and confirms them to the caller once the database
 * echoes them back. confirmGuests keeps the list, writes each guest's going flag under
 * V0/confirmations and, for the guest whose name equals the signed-in display name, writes a
 * ConfirmEvent under V0/confirmEvent/<uid>. The listener on V0/confirmEvent reads that uid's
 * guests, checks them in order against the kept list and splits them into going and not-going
 * lists for the callback. The pending list is cleared only after a successful check.
 */
package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Confirm extends FirebaseUseCase {
    private final Callback callback;

    /**
     * Pending list from the last confirmGuests call; null means nothing awaits confirmation.
     */
    private List<Guest> guests = null;

    public Confirm(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // An absent or empty pending list skips the check; when buildAck throws,
                    // guests stays set, so the next change repeats the comparison.
                    if (guests != null && !guests.isEmpty()) {
                        buildAck(dataSnapshot);
                        guests = null;
                    }
                } catch (Exception e) {
                    callback.onGuestsConfirmationError(e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onGuestsConfirmationError(databaseError.getMessage());
            }
        };
    }

    @Override
    public void registerForListenSectionChanges() {
        // Overrides the root-level registration so that the snapshot is rooted at V0/confirmEvent
        // and its children are uids.
        fireBaseDBInstance.child("V0").child("confirmEvent").addValueEventListener(valueEventListener);
    }

    @Override
    public void unRegisterForListenSectionChanges() {
        fireBaseDBInstance.child("V0").child("confirmEvent").removeEventListener(valueEventListener);
    }

    private void buildAck(DataSnapshot dataSnapshot) throws Exception {
        // Always reads the signed-in user's node, whichever uid's change triggered the listener.
        DataSnapshot ds = dataSnapshot.child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("guests");
        Iterable<DataSnapshot> guests = ds.getChildren();
        List<Guest> allGuests = new ArrayList<>();
        List<Guest> goingGuests = new ArrayList<>();
        List<Guest> notGoingGuests = new ArrayList<>();
        Iterator<DataSnapshot> it = guests.iterator();
        while (it.hasNext()) {
            DataSnapshot dsGuest = it.next();
            Guest guest = dsGuest.getValue(Guest.class);
            allGuests.add(guest);
            if (guest.isGoing()) {
                goingGuests.add(guest);
            } else {
                notGoingGuests.add(guest);
            }
        }

        if (!receivedGuestsMatchWithSent(allGuests)) {
            // Built without a message, so onGuestsConfirmationError receives null.
            throw new Exception();
        }
        callback.onGuestsConfirmed(goingGuests, notGoingGuests);

    }

    private boolean receivedGuestsMatchWithSent(List<Guest> allGuests) {
        // Walks the sent list by position and ignores extra received guests; fewer received guests
        // make get throw, which also ends in the error callback. Example: sent [A going, B not
        // going] and received [A going, B going] fail at index 1.
        for(int i = 0; i < guests.size(); i++) {
            if (allGuests.get(i).isGoing() != guests.get(i).isGoing() ||
                    !allGuests.get(i).getName().equals(guests.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    public void confirmGuests(List<Guest> guests) {
        this.guests = guests;
        for (Guest guest : guests) {
            trackEvent(guest, guests);
            // Flags are stored under the escaped name, so two guests with the same name share one
            // node and the last write wins.
            fireBaseDBInstance.child("V0").child("confirmations").child(toKey(guest.getName())).setValue(guest.going);
        }
    }

    private void trackEvent(Guest guest, List<Guest> guests) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String uuid = firebaseUser.getUid();
        // Only the guest matching the display name produces the event, which carries the whole
        // list; with no match, no event is written for this call.
        if (guest.getName().equals(firebaseUser.getDisplayName())) {
            fireBaseDBInstance.child("V0").child("confirmEvent").child(uuid).setValue(new ConfirmEvent(guest, guests));
        }
    }

    public static interface Callback {
        void onGuestsConfirmed(List<Guest> goingGuests, List<Guest> notGoingGuests);
        void onGuestsConfirmationError(String error);
    }
}
