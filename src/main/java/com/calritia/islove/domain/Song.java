package com.calritia.islove.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The empty constructor serves Firebase. votedUsers holds the uid of every user who upvoted the
 * song, so its size is the vote count.
 */
public class Song implements SongElement {
    private String songName;
    private String artists;
    private String youtubeLink;
    private String spotifyLink;
    private List<String> votedUsers = new ArrayList<>();

    public Song() {}

    public Song(String songName, String artists, String youtubeLink, String spotifyLink) {
        this.songName = songName;
        this.artists = artists;
        this.youtubeLink = youtubeLink;
        this.spotifyLink = spotifyLink;
    }

    public String getSongName() {
        return songName;
    }

    public String getArtists() {
        return artists;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public String getSpotifyLink() {
        return spotifyLink;
    }

    public List<String> getVotedUsers() {
        return votedUsers;
    }

    @Override
    public SongElementType getType() {
        return SongElementType.SONG;
    }
}
