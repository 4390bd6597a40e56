/*
 * Mutable, serializable value holder for one configuration record. Callers fill its
 * package-private fields through setters and read them back only through toString or by direct
 * access from the same package. A new instance holds zero for every number and null for every
 * string until a setter runs.
 */
package com.valmetro.sanatansanskriti.database.model;

import java.io.Serializable;

/**
 * The fields are all primitives or Strings, which Java serialization handles directly. No
 * serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class AppConfig implements Serializable {
    int id;
    String setting;
    String value;
    String valuePro;
    String description;
    int valueType;
    /**
     * The start and end values are stored as given. No check here requires startDate to be before
     * endDate.
     */
    long startDate;
    long endDate;
    long dateCreated;
    long dateUpdated;
    int status;


    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValuePro(String valuePro) {
        this.valuePro = valuePro;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public String toString() {
        // Keys are lowercased (valuepro, startdate) rather than matching the field names. Each
        // string value is wrapped in single quotes, so a null setting prints as setting='null'.
        return "AppConfig{" +
                "id=" + id +
                ", setting='" + setting + '\'' +
                ", value='" + value + '\'' +
                ", valuepro='" + valuePro + '\'' +
                ", description='" + description + '\'' +
                ", valuetype=" + valueType +
                ", startdate=" + startDate +
                ", enddate=" + endDate +
                ", datecreated=" + dateCreated +
                ", dateupdated=" + dateUpdated +
                ", status=" + status +
                '}';
    }
}
