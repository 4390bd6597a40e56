/*
 * Mutable holder for one category record: ten package-private fields, each with a getter and
 * setter, and a toString that lists them. Nothing validates values, so a new instance reads 0 for
 * numbers and null for strings until set.
 */
package com.valmetro.sanatansanskriti.database.model;

public class Category {
    int id;
    String category;
    String alias1;
    String alias2;
    /**
     * Stored exactly as given. No check against id or any other instance is made here, so a value
     * equal to this record's own id is accepted.
     */
    int parent;
    /**
     * Only stored. This class never sorts or compares instances by it.
     */
    int sortOrder;
    int lang;
    /**
     * Both timestamps are raw long values with no unit conversion. Setters do not update
     * dateUpdated on their own.
     */
    long dateUpdated;
    long dateCreated;
    int status;

    public String getAlias1() {
        return alias1;
    }

    public String getAlias2() {
        return alias2;
    }

    public String getCategory() {
        return category;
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

    public int getLang() {
        return lang;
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

    public void setAlias1(String alias1) {
        this.alias1 = alias1;
    }

    public void setAlias2(String alias2) {
        this.alias2 = alias2;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setLang(int lang) {
        this.lang = lang;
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
        // Fields are listed in declaration order under lowercase keys. Strings are quoted, so an
        // unset alias prints as alias1='null'.
        return "Category{" +
                "id=" + id +
                ", category='" + category + '\'' +
                ", alias1='" + alias1 + '\'' +
                ", alias2='" + alias2 + '\'' +
                ", parent=" + parent +
                ", sortorder=" + sortOrder +
                ", lang=" + lang +
                ", dateupdated=" + dateUpdated +
                ", datecreated=" + dateCreated +
                ", status=" + status +
                '}';
    }
}
