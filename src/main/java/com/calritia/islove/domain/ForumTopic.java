/*
 * Plain data for one forum topic that Firebase fills and writes through the empty constructor and
 * the getters. The full constructor sets every field at once. getType marks the object as a TOPIC
 * element, so it can share a list with the empty-list marker.
 */
package com.calritia.islove.domain;

import java.util.List;

/**
 * The empty constructor serves Firebase. Comments are stored under the topic's node, so a topic
 * without comments reads back a null list.
 */
public class ForumTopic implements ForumTopicElement {
    private String title;
    private String desc;
    private String creatorName;
    private String creatorEmail;
    private List<ForumComment> comments;
    /**
     * Boxed Long, so a topic stored without a time reads back as null rather than zero.
     */
    private Long creationTimeStampt;

    public ForumTopic() {}

    public ForumTopic(String title, String desc, String creatorName, String creatorEmail,
                      List<ForumComment> comments, Long creationTimeStampt) {
        this.title = title;
        this.desc = desc;
        this.creatorName = creatorName;
        this.creatorEmail = creatorEmail;
        this.comments = comments;
        this.creationTimeStampt = creationTimeStampt;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorEmail() {
        return creatorEmail;
    }

    public List<ForumComment> getComments() {
        return comments;
    }

    public Long getCreationTimeStampt() {
        return creationTimeStampt;
    }

    @Override
    public ForumElementType getType() {
        // A fixed value; ForumActivity chooses the renderer for a topic row by its class, not by
        // this value.
        return ForumElementType.TOPIC;
    }
}
