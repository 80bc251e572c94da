package com.calritia.islove.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The empty constructor serves Firebase. Paragraphs are not stored in the section node itself;
 * GetSection adds them from its "detail" children.
 */
public class Section {
    private int id;
    private String name;
    private String image;
    private List<Paragraph> paragraphs = new ArrayList<>();

    public Section() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public void addParagraph(Paragraph paragraph) {
        paragraphs.add(paragraph);
    }
}
