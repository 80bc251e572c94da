/*
 * Reads and replaces the signed-in user's notification record under V0/users. The listener looks
 * up the current user's uid in each root snapshot and reports either the record or its absence.
 * updateUser overwrites the node named by the record's own uid. A user must be signed in when a
 * snapshot arrives, because the uid is read from FirebaseAuth at that moment.
 */
package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class SetNotificationUser extends FirebaseSegmentedUseCase {
    private final Callback callback;

    public SetNotificationUser(Callback callback) {
        this.callback = callback;
    }

    /**
     * Writes the whole record under the user's uid, replacing what was there.
     */
    public void updateUser(User user) {
        // The key comes from the User object, not from FirebaseAuth, so the record must carry the
        // uid the listener will look up.
        fireBaseDBInstance.child(user.getUid()).setValue(user);
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference fireBaseDBReference) {
        return fireBaseDBReference.child("V0").child("users");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot starts at the root; the signed-in user's record is looked up by uid.
                User user = dataSnapshot.child("V0").child("users")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).getValue(User.class);
                // A missing node maps to null and is reported as not found, not as an error.
                if (user != null) {
                    callback.onUserFound(user);
                } else {
                    callback.onUserNotFound();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the message text is passed on.
                callback.onSetNotificationUserError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onUserFound(User user);
        void onUserNotFound();
        void onSetNotificationUserError(String errorMessage);
    }
}
