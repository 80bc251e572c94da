/*
 * Loads one section, chosen by the id given at construction, from V0/sections/section<id>, and
 * adds the paragraphs found under its detail child. The listener sits on the root reference, so it
 * reloads and reports the section on every database change. Exceptions thrown while reading are
 * caught and reported through onSectionLoadError with their message.
 */
package com.calritia.islove.domain;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

public class GetSection extends FirebaseUseCase {
    private final Callback callback;
    private final int sectionId;

    public GetSection(Callback callback, int sectionId) {
        this.callback = callback;
        this.sectionId = sectionId;
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    DataSnapshot ds = dataSnapshot.child("V0").child("sections")
                            .child("section" + sectionId);
                    Iterable<DataSnapshot> detail = ds.child("detail").getChildren();
                    Section section = ds.getValue(Section.class);
                    Iterator<DataSnapshot> itDetails = detail.iterator();
                    while (itDetails.hasNext()) {
                        DataSnapshot dsParagraph = itDetails.next();
                        // Paragraphs are appended after the section is mapped, in the order of the
                        // detail children.
                        section.addParagraph(dsParagraph.getValue(Paragraph.class));
                    }
                    callback.onSectionLoaded(section);
                } catch (Exception e) {
                    callback.onSectionLoadError(e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onSectionLoadError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onSectionLoaded(Section section);
        void onSectionLoadError(String error);
    }
}
