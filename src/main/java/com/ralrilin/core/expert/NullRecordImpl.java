/*
 * Placeholder RecordAPI that ignores its Context and both ids, writing only an error log with an
 * empty tag.
 */
package com.ralrilin.core.expert;

import android.content.Context;
import android.util.Log;

public class NullRecordImpl implements RecordAPI {
    @Override
    public void newInstance(Context context, String expertId, String gameId) {
        Log.e("","请跳转到个人战绩");
    }
}
