package com.wc310.gl.edu_bean;

import java.io.Serializable;

/**
 * 问答, an entry of Subject.questionList.
 */
public class Question implements Serializable {
}
