/*
 * Gives subclasses a second reference, picked by getSegment, that hides the root one for their own
 * reads and writes; the inherited register and unregister methods still attach to the root
 * reference.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

abstract class FirebaseSegmentedUseCase extends FirebaseUseCase {
    /**
     * Runs before any subclass constructor body, so getSegment must not use subclass fields.
     */
    protected final DatabaseReference fireBaseDBInstance = getSegment(FirebaseDatabase.getInstance().getReference());
    protected final ValueEventListener valueEventListener = createValueEventListener();

    protected abstract DatabaseReference getSegment(DatabaseReference firebaseDatabase);

    @Override
    protected abstract ValueEventListener createValueEventListener();
}
