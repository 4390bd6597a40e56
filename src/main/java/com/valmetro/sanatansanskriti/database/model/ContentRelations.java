/*
 * Mutable holder linking a parent id to a child id, with a sortOrder, its own id, two timestamps
 * and a status, exposed through getters, setters and a toString. No check forbids parent equal to
 * child, repeated pairs or zero ids.
 */
package com.valmetro.sanatansanskriti.database.model;

public class ContentRelations {
    int id;
    int parent;
    int child;
    /**
     * Stored only. This class never orders instances by it.
     */
    int sortOrder;
    long dateUpdated;
    long dateCreated;
    int status;

    public int getChild() {
        return child;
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

    public int getParent() {
        return parent;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public void setChild(int child) {
        this.child = child;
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

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Keys are lowercased (sortorder, dateupdated). Values print as raw numbers.
        return "ContentRelations{" +
                "id=" + id +
                ", parent=" + parent +
                ", child=" + child +
                ", sortorder=" + sortOrder +
                ", dateupdated=" + dateUpdated +
                ", datecreated=" + dateCreated +
                ", status=" + status +
                '}';
    }
}
