/*
 * Reads every child of V0/sections as a Section and passes the list to the callback. The listener
 * is registered on the root reference through the inherited method, so it rebuilds and resends the
 * whole list on each database change. Unlike GetSection, no detail paragraphs are added here.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetSectionList extends FirebaseUseCase {
    private final Callback callback;

    public GetSectionList(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> iterable = dataSnapshot.child("V0").child("sections").getChildren();
                // An absent sections node still delivers an empty list.
                List<Section> sectionList = new ArrayList<>();
                Iterator<DataSnapshot> it = iterable.iterator();
                while (it.hasNext()) {
                    DataSnapshot ds = it.next();
                    Section section = ds.getValue(Section.class);
                    sectionList.add(section);
                }
                callback.onSectionsLoaded(sectionList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onSectionsLoadError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onSectionsLoaded(List<Section> sections);
        void onSectionsLoadError(String error);
    }
}
