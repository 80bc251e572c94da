package com.calritia.islove.domain;

/**
 * Lets a topic's comment list branch on element kind through getType.
 */
public interface TopicCommentElement {
    ForumElementType getType();
}
