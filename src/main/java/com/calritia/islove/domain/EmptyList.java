/*
 * Song-list element with no data; it only reports the EMPTY type.
 */
package com.calritia.islove.domain;

public class EmptyList implements SongElement {
    @Override
    public SongElementType getType() {
        return SongElementType.EMPTY;
    }
}
