package com.calritia.islove.domain;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

abstract class FirebaseUseCase {

    /**
     * Database root. Listeners registered here see every change anywhere.
     */
    protected final DatabaseReference fireBaseDBInstance = FirebaseDatabase.getInstance().getReference();
    /**
     * Created while the base constructor runs, before subclass fields are set. Listeners must read
     * those fields only when fired.
     */
    protected final ValueEventListener valueEventListener = createValueEventListener();

    public FirebaseUseCase() {
    }

    /**
     * Snapshots delivered to the listener start at the root, hence the child("V0") walks in
     * subclasses.
     */
    public void registerForListenSectionChanges() {
        fireBaseDBInstance.addValueEventListener(valueEventListener);
    }

    public void unRegisterForListenSectionChanges() {
        fireBaseDBInstance.removeEventListener(valueEventListener);
    }

    protected abstract ValueEventListener createValueEventListener();

    /**
     * Makes typed text usable as a key: each character that keys refuse (. # $ [ ] /) becomes its
     * percent code, so "Sr. Pérez" is stored as "Sr%2E Pérez".
     */
    protected static String toKey(String text) {
        StringBuilder key = new StringBuilder();
        for (char c : text.toCharArray()) {
            key.append(".#$[]/".indexOf(c) < 0 ? String.valueOf(c) : "%" + Integer.toHexString(c).toUpperCase());
        }
        return key.toString();
    }
}
