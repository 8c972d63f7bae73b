/*
 * Holds one entry as plain mutable fields: category, title, description, status, remark, a
 * reference and a timestamp. Each is read and written through a matching getter and setter, with
 * no checks or conversion.
 */
package com.norvalia;

public class Record {
    String category, title, description, status, remark;
    Long timestamp;
    String reference;

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The field is a boxed Long but this returns a primitive long, so calling it before
     * setTimestamp has stored a non-null value throws NullPointerException on unboxing.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getReference() {
        return reference;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
