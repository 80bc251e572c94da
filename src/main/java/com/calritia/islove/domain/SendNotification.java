/*
 * Writes a notification and confirms it by reading it back. send stores the pending notification
 * and a key of "notification" plus the current milliseconds, then writes under
 * V0/notifications/messages. On each root snapshot the listener compares the entry at that key
 * with the pending notification. A match clears the pending value and reports success once;
 * otherwise it reports an error with a null message. Both methods use the same callback and
 * pending fields, so a second send replaces the first.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class SendNotification extends FirebaseSegmentedUseCase {
    /**
     * Not final, because each send swaps in the callback passed to it.
     */
    private Callback callback;
    /**
     * Non-null means a notification is pending; the listener checks it was stored, then clears it.
     */
    private NotificationToSend notification;
    /**
     * Set together with notification by send; the listener reads it only while notification is
     * non-null.
     */
    private String notificationKey;

    public SendNotification(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stored where Notifications reads, keyed by "notification" plus the current time in
     * milliseconds. The given callback gets the result.
     */
    public void send(NotificationToSend notification, Callback callback) {
        this.callback = callback;
        this.notification = notification;
        // For example, a send at 12345 ms writes to messages/notification12345.
        this.notificationKey = "notification" + System.currentTimeMillis();
        fireBaseDBInstance.child(notificationKey).setValue(notification);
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
                // With nothing pending, changes made by other writers are ignored.
                if (notification != null) {
                    IsLoveNotification stored = dataSnapshot.child("V0").child("notifications")
                            .child("messages").child(notificationKey).getValue(IsLoveNotification.class);
                    // The pending title and description are dereferenced, so both must be non-null
                    // when sent.
                    if (stored != null && notification.getTitle().equals(stored.getTitle())
                            && notification.getDescription().equals(stored.getDescription())) {
                        notification = null;
                        callback.onNotificationSend();
                    } else {
                        // A missing or differing entry reports an error with no message, and the
                        // notification stays pending.
                        callback.onNotificationSendError(null);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onNotificationSendError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onNotificationSend();
        void onNotificationSendError(String error);
    }
}
