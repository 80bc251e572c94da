/*
 * Common type for topic-list entries, so each one can report its ForumElementType.
 */
package com.calritia.islove.domain;

public interface ForumTopicElement {
    ForumElementType getType();
}
