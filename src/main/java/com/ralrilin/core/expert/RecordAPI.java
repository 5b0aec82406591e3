package com.ralrilin.core.expert;

import android.content.Context;

/**
 * 描述: 跳转到个人战绩
 */
public interface RecordAPI {
    /**
     * expertId and gameId arrive as Strings; NullRecordImpl ignores both.
     */
    void newInstance(Context context, String expertId, String gameId);
}
