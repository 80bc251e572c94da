/*
 * Mutable content block of a section: an optional title and body, an image above and one below
 * with their own size strings, paired link text and action lists, and an Action. Firebase fills it
 * through the empty constructor and the setters, and Section collects paragraphs through
 * addParagraph.
 */
package com.calritia.islove.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The empty constructor serves Firebase. Image sizes are "width,height" strings and the link
 * lists pair by index; both lists start empty, so they are never null.
 */
public class Paragraph {
    private String title;
    private String content;
    private String imageTop;
    /**
     * Expected as "width,height", for example "640,480"; nothing here parses or checks the string.
     */
    private String imageTopSize;
    private String imageBottom;
    private String imageBottomSize;
    /**
     * Entry i of this list is the label for entry i of linkActionList, so the two lists must keep
     * the same length.
     */
    private List<String> linkTextList = new ArrayList<>();
    private List<String> linkActionList = new ArrayList<>();
    private Action action;

    public Paragraph() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageTop() {
        return imageTop;
    }

    public void setImageTop(String imageTop) {
        this.imageTop = imageTop;
    }

    public String getImageTopSize() {
        return imageTopSize;
    }

    public void setImageTopSize(String imageTopSize) {
        this.imageTopSize = imageTopSize;
    }

    public String getImageBottom() {
        return imageBottom;
    }

    public void setImageBottom(String imageBottom) {
        this.imageBottom = imageBottom;
    }

    public String getImageBottomSize() {
        return imageBottomSize;
    }

    public void setImageBottomSize(String imageBottomSize) {
        this.imageBottomSize = imageBottomSize;
    }

    public List<String> getLinkTextList() {
        return linkTextList;
    }

    /**
     * Replaces the whole list with the one given, so the caller must keep it the same length as
     * linkActionList.
     */
    public void setLinkTextList(List<String> linkTextList) {
        this.linkTextList = linkTextList;
    }

    public List<String> getLinkActionList() {
        return linkActionList;
    }

    public void setLinkActionList(List<String> linkActionList) {
        this.linkActionList = linkActionList;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
