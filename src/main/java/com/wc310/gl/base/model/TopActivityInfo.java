/*
 * Plain holder for a package name and an activity name, kept as public fields.
 */
package com.wc310.gl.base.model;

public class TopActivityInfo {

    public String packageName;
    public String topActivityName;
}
