package com.norveto.education.ui.jinpin.bean;

import java.io.Serializable;

/**
 * A course category shown as one tab of the JinPin pager. Serializable so it can go into fragment
 * arguments.
 */
public class CourseType implements Serializable {
    private int id;
    private String name;

    public CourseType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
