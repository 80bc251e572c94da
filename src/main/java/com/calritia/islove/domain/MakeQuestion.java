/*
 * Stores a question under V0/questions/<escaped question>/<uid> with the asker's name and mail,
 * and confirms through the callback once the database shows that value. makeQuestion records the
 * pending question before it writes. The listener is registered on the root and checks on each
 * change while a question is pending, then clears the question after a match.
 */
package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class MakeQuestion extends FirebaseUseCase {
    private final Callback callback;
    /**
     * An empty string means that no question is pending.
     */
    private String question = "";

    public MakeQuestion(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // On a mismatch buildAck throws and question stays set, so a later change
                    // repeats the check.
                    if (!question.equals("")) {
                        buildAck(dataSnapshot);
                        question = "";
                    }
                } catch (Exception e) {
                    callback.onQuestionError(e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onQuestionError(databaseError.getMessage());
            }
        };
    }

    private void buildAck(DataSnapshot dataSnapshot) throws Exception {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Name "A" and mail "B" give "A : B"; the check needs exactly the string makeQuestion
        // wrote.
        String userData = firebaseUser.getDisplayName() + " : " + firebaseUser.getEmail();
        // Each asker has a node under the question text, so identical questions are all kept.
        String storedUserData = dataSnapshot.child("V0").child("questions").child(toKey(question))
                .child(firebaseUser.getUid()).getValue(String.class);

        if (!userData.equals(storedUserData)) {
            // Built without a message, so onQuestionError receives null.
            throw new Exception();
        }
        callback.onQuestionSaved();
    }

    public void makeQuestion(String question) {
        // Set before the write so that the change it triggers already finds the question pending.
        this.question = question;
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        String userData = firebaseUser.getDisplayName() + " : " + firebaseUser.getEmail();
        fireBaseDBInstance.child("V0").child("questions").child(toKey(question))
                .child(firebaseUser.getUid()).setValue(userData);
    }

    public static interface Callback {
        void onQuestionSaved();
        void onQuestionError(String error);
    }
}
