/*
 * Comment-list element with no data; it only reports the EMPTY_COMMENT type.
 */
package com.calritia.islove.domain;

public class CommentEmptyList implements TopicCommentElement {
    @Override
    public ForumElementType getType() {
        return ForumElementType.EMPTY_COMMENT;
    }
}
