/*
 * Listens for the stored notifications and hands the whole list to a callback on each change.
 * getSegment points the base use case at V0/notifications/messages. The listener gets a snapshot
 * from the root and walks the same path itself, turning each child into an IsLoveNotification in
 * the snapshot's child order. A cancelled listen passes only the error message on.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Notifications extends FirebaseSegmentedUseCase {
    private final Callback callback;

    public Notifications(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference fireBaseDBReference) {
        return fireBaseDBReference.child("V0").child("notifications").child("messages");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot is from the root listener, so the messages path is walked again.
                List<IsLoveNotification> notifications = new ArrayList<>();
                // A missing messages node has no children, so the callback then gets an empty
                // list, not null.
                for (DataSnapshot notificationDs : dataSnapshot.child("V0").child("notifications")
                        .child("messages").getChildren()) {
                    notifications.add(notificationDs.getValue(IsLoveNotification.class));
                }
                callback.onNotificationsReceived(notifications);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the message text reaches the callback; the error code is dropped.
                callback.onNotificationsReceivedError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onNotificationsReceived(List<IsLoveNotification> notifications);
        void onNotificationsReceivedError(String error);
    }
}
