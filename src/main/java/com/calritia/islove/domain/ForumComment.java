/*
 * Data holder for one forum comment: writer name, writer mail, text and a timestamp, with an empty
 * constructor and setters for the database mapper. It reports COMMENT, so the same list can hold
 * it alongside empty-comment placeholders.
 */
package com.calritia.islove.domain;

public class ForumComment implements TopicCommentElement {
    private String writerName;
    private String writerMail;
    private String comment;
    /**
     * Boxed Long, so a value the mapper never sets stays null instead of zero.
     */
    private Long timeStampt;

    public ForumComment() {}
    public ForumComment(String writerName, String writerMail, String comment, Long timeStampt) {
        this.writerName = writerName;
        this.writerMail = writerMail;
        this.comment = comment;
        this.timeStampt = timeStampt;
    }
    public String getWriterName() {
        return writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public String getWriterMail() {
        return writerMail;
    }

    public void setWriterMail(String writerMail) {
        this.writerMail = writerMail;
    }

    public Long getTimeStampt() {
        return timeStampt;
    }

    public void setTimeStampt(Long timeStampt) {
        this.timeStampt = timeStampt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public ForumElementType getType() {
        return ForumElementType.COMMENT;
    }
}
