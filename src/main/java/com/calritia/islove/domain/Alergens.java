package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

/**
 * Writes go to V0/alergens, but the inherited listener watches the database root.
 */
public class Alergens extends FirebaseSegmentedUseCase {
    private final Callback callback;

    public Alergens(Callback callback) {
        this.callback = callback;
    }
    /**
     * Key is name and allergens joined, e.g. "Ana - gluten"; resending the same pair overwrites
     * that node.
     */
    public void sendAlergenCase(Allergic allergic) {
        fireBaseDBInstance.child(allergic.getAllergicName() + " - " + allergic.getAllergics()).setValue(allergic);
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
                // The snapshot starts at the root, so the path is walked again from V0.
                Iterable<DataSnapshot> iterableDs = dataSnapshot.child("V0").child("alergens").getChildren();
                Iterator<DataSnapshot> it = iterableDs.iterator();
                while (it.hasNext()) {
                    DataSnapshot alergensDs = it.next();
                    Allergic allergic = alergensDs.getValue(Allergic.class);
                    // Only the first entry matching the current display name triggers the
                    // callback; no match means no callback at all.
                    if (allergic.getUserName().equals(FirebaseAuth.getInstance().getCurrentUser().getDisplayName())) {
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
