/*
 * Writes an allergy entry under V0/alergens and tells the callback once the database shows that
 * entry back. sendAlergenCase remembers the escaped key it writes through the segment reference.
 * The listener is attached to the root by the inherited register method and scans V0/alergens on
 * each change. A cancelled listener goes straight to onAlergenSendError.
 */
package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

public class Alergens extends FirebaseSegmentedUseCase {
    private final Callback callback;
    /**
     * Key of the entry just sent; null until a send, and again once the listener has seen it.
     */
    private String sentKey;

    public Alergens(Callback callback) {
        this.callback = callback;
    }
    public void sendAlergenCase(Allergic allergic) {
        // Name "A" with allergies "B" gives key "A - B"; sending the same pair again writes the
        // same key and replaces the stored entry.
        sentKey = toKey(allergic.getAllergicName() + " - " + allergic.getAllergics());
        fireBaseDBInstance.child(sentKey).setValue(allergic);
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference fireBaseDBReference) {
        return fireBaseDBReference.child("V0").child("alergens");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot holds the whole tree, because registration uses the root reference,
                // so the path is walked from the top.
                Iterable<DataSnapshot> iterableDs = dataSnapshot.child("V0").child("alergens").getChildren();
                Iterator<DataSnapshot> it = iterableDs.iterator();
                while (it.hasNext()) {
                    // While nothing is pending, sentKey is null and no key equals it, so changes
                    // made elsewhere never reach the callback.
                    DataSnapshot alergensDs = it.next();
                    Allergic allergic = alergensDs.getValue(Allergic.class);
                    // Only the entry just sent, stored by the current display name, triggers the
                    // callback, and only once; no match means no callback at all.
                    if (alergensDs.getKey().equals(sentKey)
                            && allergic.getUserName().equals(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())) {
                        sentKey = null;
                        callback.onAlergenSend();
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onAlergenSendError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onAlergenSend();
        void onAlergenSendError(String error);
    }
}
