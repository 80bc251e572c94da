package com.calritia.islove.domain;

/**
 * Lets the song list branch on element kind through getType.
 */
public interface SongElement {
    SongElementType getType();
}
