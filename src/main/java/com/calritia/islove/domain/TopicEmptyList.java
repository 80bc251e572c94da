package com.calritia.islove.domain;

/**
 * Marker element typed EMPTY_TOPIC; it carries no data.
 */
public class TopicEmptyList implements ForumTopicElement {
    @Override
    public ForumElementType getType() {
        return ForumElementType.EMPTY_TOPIC;
    }
}
