package com.calritia.islove.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Music extends FirebaseSegmentedUseCase {
    private final Callback callback;
    /**
     * Node key of each song delivered last, so an upvote reaches the node its song was read from.
     */
    private final Map<Song, String> songKeys = new IdentityHashMap<>();

    public Music(Callback callback) {
        this.callback = callback;
    }

    /**
     * Key is "song" plus the current time in milliseconds, so the title may hold any character.
     */
    public void sendSongProposal(String song, String artist, String youtubeLink, String spotifyLink) {
        fireBaseDBInstance.child("song" + System.currentTimeMillis())
                .setValue(new Song(song, artist, youtubeLink, spotifyLink));
    }

    /**
     * Adds the signed-in user's uid to the song's voters; a user already in the list gets
     * onAlreadyVoted instead.
     */
    public void upVoteSong(Song song) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        if (song.getVotedUsers().contains(uid)) {
            callback.onAlreadyVoted();
        } else {
            List<String> votedUsers = new ArrayList<>(song.getVotedUsers());
            votedUsers.add(uid);
            fireBaseDBInstance.child(songKeys.get(song)).child("votedUsers").setValue(votedUsers);
        }
    }

    @Override
    protected DatabaseReference getSegment(DatabaseReference fireBaseDBReference) {
        return fireBaseDBReference.child("V0").child("music");
    }

    @Override
    protected ValueEventListener createValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot is from the root listener, so the music path is walked again.
                List<Song> songs = new ArrayList<>();
                songKeys.clear();
                for (DataSnapshot songDs : dataSnapshot.child("V0").child("music").getChildren()) {
                    Song song = songDs.getValue(Song.class);
                    songKeys.put(song, songDs.getKey());
                    songs.add(song);
                }
                callback.onSongDataSent(songs);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onSongDataError(databaseError.getMessage());
            }
        };
    }

    public static interface Callback {
        void onSongDataSent(List<Song> songs);
        void onSongDataError(String error);
        void onAlreadyVoted();
    }
}
