/*
 * Reads the list of strings under V0/notifications/notifications/defaultTopics once and passes it
 * to the callback together with the user given to getTopics. getTopics stores the user and
 * registers the listener. After the first data or cancel event, the listener unregisters itself,
 * so each getTopics call yields a single result.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetDefaultTopics extends FirebaseSegmentedUseCase {
    private final Callback callback;
    private User user;

    public GetDefaultTopics(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference fireBaseDBReference) {
        return fireBaseDBReference.child("V0").child("notifications").child("notifications")
                .child("defaultTopics");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> iterableDs = dataSnapshot.child("V0").child("notifications")
                        .child("notifications").child("defaultTopics").getChildren();
                List<String> defaultTopics = new ArrayList<>();
                Iterator<DataSnapshot> it = iterableDs.iterator();
                while (it.hasNext()) {
                    DataSnapshot topicDs = it.next();
                    // Children are added in the order the snapshot returns them; an absent node
                    // gives an empty list.
                    defaultTopics.add(topicDs.getValue(String.class));
                }
                callback.onTopicsFound(defaultTopics, user);
                // Unregistering here makes the read one-shot; a later getTopics registers again.
                unRegisterForListenSectionChanges();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onError(databaseError.getMessage());
                unRegisterForListenSectionChanges();
            }
        };
    }

    public void getTopics(User user) {
        // A second call before the first result arrives replaces the stored user, so both results
        // carry the newer one.
        this.user = user;
        registerForListenSectionChanges();
    }

    public static interface Callback {
        void onTopicsFound(List<String> defaultTopics, User user);
        void onError(String error);
    }
}
