/*
 * Mutable holder that pairs a contentId with a categoryId under its own id, plus timestamps and a
 * status, with getters, setters and a toString. Nothing stops two instances from holding the same
 * pair or ids that are zero, and a new object holds zeros until set.
 */
package com.valmetro.sanatansanskriti.database.model;

public class ContentCategory {
    int id;
    /**
     * Both ids are plain ints. No check ties them to any existing Content or Category object.
     */
    int contentId;
    int categoryId;
    long dateUpdated;
    long dateCreated;
    int status;

    public int getCategoryId() {
        return categoryId;
    }

    public int getContentId() {
        return contentId;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Keys are lowercased (contentid, categoryid) rather than matching the field names.
        return "ContentCategory{" +
                "id=" + id +
                ", contentid=" + contentId +
                ", categoryid=" + categoryId +
                ", dateupdated=" + dateUpdated +
                ", datecreated=" + dateCreated +
                ", status=" + status +
                '}';
    }
}
