package com.wc310.gl.edu_bean;

import java.io.Serializable;

/**
 * 名师, an entry of Subject.famousTeacherList.
 */
public class Teacher implements Serializable {
}
