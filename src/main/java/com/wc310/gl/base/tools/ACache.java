package com.wc310.gl.base.tools;

import java.io.File;

/**
 * The base library's name for the community core's file cache: the same folders and files, so
 * either name reads what the other wrote.
 */
public class ACache extends com.ralrilin.core.utils.ACache {

    private ACache(File dir) {
        super(dir);
    }
}
