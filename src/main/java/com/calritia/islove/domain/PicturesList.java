/*
 * Keeps the shared-picture list in step with the database and records new pictures. getSegment
 * roots writes at V0/pictures, so addPicture stores a picture under the given key there. The
 * listener gets a root snapshot, walks the same path and maps each child to an IslovePicture for
 * the callback. UploadService creates an instance with a null callback just to call addPicture.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class PicturesList extends FirebaseSegmentedUseCase {
    private final Callback callback;

    public PicturesList(Callback callback) {
        this.callback = callback;
    }

    /**
     * Records an uploaded picture under the given key, where the listener reads it back.
     */
    public void addPicture(String key, IslovePicture picture) {
        // setValue overwrites any picture already at that key; UploadService builds keys from a
        // start time and an index.
        fireBaseDBInstance.child(key).setValue(picture);
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference fireBaseDBReference) {
        return fireBaseDBReference.child("V0").child("pictures");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<IslovePicture> pictures = new ArrayList<>();
                for (DataSnapshot pictureDs : dataSnapshot.child("V0").child("pictures").getChildren()) {
                    pictures.add(pictureDs.getValue(IslovePicture.class));
                }
                callback.onPicturesUpdated(pictures);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the message text reaches the callback; the error code is dropped.
                callback.onPicturesUpdatedError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onPicturesUpdated(List<IslovePicture> pictures);
        void onPicturesUpdatedError(String error);
    }
}
