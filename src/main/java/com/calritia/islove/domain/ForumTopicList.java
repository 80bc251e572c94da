/*
 * Creates forum topics under V0/forumTopics/topics and sends the full topic list, newest first,
 * through a callback. createTopic writes through the segment reference. The listener is registered
 * through the inherited root-level method, so it rebuilds the list from scratch on every change
 * anywhere in the tree, sorts it by creation time and hands it to onTopicCreated, not only after a
 * creation.
 */
package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ForumTopicList extends FirebaseSegmentedUseCase {
    private final Callback callback;
    private List<ForumTopic> forumTopics;

    public ForumTopicList(Callback callback) {
        this.callback = callback;
    }

    public void createTopic(String title, String desc) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // Needs a signed-in user; the new topic starts with an empty comment list and the current
        // time in milliseconds.
        ForumTopic forumTopic = new ForumTopic(title, desc, firebaseUser.getDisplayName(),
                firebaseUser.getEmail(), Collections.EMPTY_LIST, System.currentTimeMillis());
        // The key is the title, a dash and the timestamp, then escaped: title "Menu" at time 1000
        // gives "Menu-1000"; two topics with the same title collide only within the same
        // millisecond.
        fireBaseDBInstance.child(toKey(forumTopic.getTitle() + "-" + forumTopic.getCreationTimeStampt())).
                setValue(forumTopic);
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference firebaseDatabase) {
        return firebaseDatabase.child("V0").child("forumTopics").child("topics");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> iterableDs = dataSnapshot.child("V0").child("forumTopics")
                        .child("topics").getChildren();
                // A fresh list for each change, so entries never build up across calls.
                forumTopics = new ArrayList<>();
                Iterator<DataSnapshot> it = iterableDs.iterator();
                while (it.hasNext()) {
                    DataSnapshot forumTopicsDs = it.next();
                    ForumTopic forumTopic = forumTopicsDs.getValue(ForumTopic.class);
                    forumTopics.add(forumTopic);
                }
                // Newest topics first
                Collections.sort(forumTopics, new Comparator<ForumTopic>() {
                    @Override
                    public int compare(ForumTopic forumTopic, ForumTopic anyForumTopic) {
                        // Returns -1 when the first topic is newer, so larger times sort earlier:
                        // 5, 9, 7 become 9, 7, 5. The equality test uses longValue because == on
                        // two Long objects compares references.
                        return forumTopic.getCreationTimeStampt() > anyForumTopic.getCreationTimeStampt() ? -1 :
                                forumTopic.getCreationTimeStampt().longValue() == anyForumTopic.getCreationTimeStampt().longValue() ? 0 : 1;
                    }
                });
                // An absent or empty topics node still sends an empty list.
                callback.onTopicCreated(forumTopics);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onTopicCreatedError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onTopicCreated(List<ForumTopic> forumTopics);
        void onTopicCreatedError(String error);
    }
}
