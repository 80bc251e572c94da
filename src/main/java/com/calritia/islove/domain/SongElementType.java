package com.calritia.islove.domain;

/**
 * EMPTY is returned by EmptyList, SONG by Song.
 */
public enum SongElementType {
    EMPTY,
    SONG
}
