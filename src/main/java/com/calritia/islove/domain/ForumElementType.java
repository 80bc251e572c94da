/*
 * Kinds of forum list entries: topics, comments, and an empty placeholder for each.
 */
package com.calritia.islove.domain;

public enum ForumElementType {
    TOPIC,
    EMPTY_TOPIC,

    EMPTY_COMMENT,
    COMMENT
}
