/*
 * Maps user levels 6 through 10 to drawable resource ids, with one table for level icons and a
 * second for default-style level icons. Both tables are filled once, when the class loads.
 */
package com.ralrilin.community.view.layout;

import android.util.SparseIntArray;

import org.wordpress.android.editor.ResFinder;

public final class LevelHandler {
    private static final SparseIntArray levelMap = new SparseIntArray(10);
    private static final SparseIntArray levelDefaultMap = new SparseIntArray(10);

    static {
        levelMap.put(10, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_a_s"));
        levelMap.put(9, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_a"));
        levelMap.put(8, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_b"));
        levelMap.put(7, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_c"));
        levelMap.put(6, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_d"));

        levelDefaultMap.put(10, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_level_a_s"));
        levelDefaultMap.put(9, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_level_a"));
        levelDefaultMap.put(8, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_level_b"));
        levelDefaultMap.put(7, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_level_c"));
        levelDefaultMap.put(6, ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_ico_level_d"));
    }

    private LevelHandler() {
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so any level outside 6 to 10, such as 5 or
     * 11, yields 0 rather than an id.
     */
    public static int getLevelResId(int level) {
        return levelMap.get(level);
    }

    /**
     * Same lookup on the default table, where levels without an entry also give 0.
     */
    public static int getLevelDefaultResId(int level) {
        return levelDefaultMap.get(level);
    }


}
