package com.ralrilin.community.view.widget.photo.model;

import java.io.Serializable;

/**
 * One picked photo, by the path of its file.
 */
public class PhotoModel implements Serializable {

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
