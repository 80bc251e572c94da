package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of one topic, stored as the topic's "comments" list, so ForumTopic reads them back.
 */
public class ForumCommentList extends FirebaseSegmentedUseCase {
    private final Callback callback;
    private final String topicKey;
    private List<ForumComment> comments = new ArrayList<>();

    /**
     * topicKey is the topic's title plus creation time, made a node key as ForumTopicList does.
     */
    public ForumCommentList(Callback callback, String topicKey) {
        this.callback = callback;
        this.topicKey = toKey(topicKey);
    }

    /**
     * Appended at the next list index, after the comments delivered last.
     */
    public void addComment(String comment) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        ForumComment forumComment = new ForumComment(firebaseUser.getDisplayName(),
                firebaseUser.getEmail(), comment, System.currentTimeMillis());
        fireBaseDBInstance.child(topicKey).child("comments").child(String.valueOf(comments.size()))
                .setValue(forumComment);
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference firebaseDatabase) {
        // Runs before the constructor sets topicKey, so the segment stops at the topics node.
        return firebaseDatabase.child("V0").child("forumTopics").child("topics");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ForumTopic forumTopic = dataSnapshot.child("V0").child("forumTopics").child("topics")
                        .child(topicKey).getValue(ForumTopic.class);
                comments = new ArrayList<>();
                if (forumTopic != null && forumTopic.getComments() != null) {
                    comments.addAll(forumTopic.getComments());
                }
                callback.onCommentsUpdated(comments);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onCommentsError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onCommentsUpdated(List<ForumComment> comments);
        void onCommentsError(String error);
    }
}
