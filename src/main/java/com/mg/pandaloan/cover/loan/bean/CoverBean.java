/*
 * Holds the fields of one card in the cover loans list: four strings and two flags, each with a
 * plain getter and setter and no checks. A field stays null or false until it is set. The boolean
 * accessors use the isX/setX naming, as in setNew and isNew.
 */
package com.mg.pandaloan.cover.loan.bean;

/**
 * A card of the cover loans list.
 */
public class CoverBean {
    private String title;
    private String description;
    private String tag;
    private String secondTag;
    private boolean isNew;
    private boolean isOpen;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSecondTag() {
        return secondTag;
    }

    public void setSecondTag(String secondTag) {
        this.secondTag = secondTag;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
