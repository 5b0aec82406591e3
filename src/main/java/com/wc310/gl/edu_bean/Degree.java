/*
 * Serializable data holder for one education level: an id, a display name and an icon value, set
 * and read through plain accessors.
 */
package com.wc310.gl.edu_bean;

import java.io.Serializable;

/**
 * 学历层次, shown in the home menu.
 */
public class Degree implements Serializable {
    /**
     * The id is text, so compare ids with equals and not with ==.
     */
    private String degreeId;
    private String name;
    private String icon;

    public String getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(String degreeId) {
        this.degreeId = degreeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
