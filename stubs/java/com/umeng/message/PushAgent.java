// Stand-in for Umeng push (com.umeng.message): a plain stand-in, push is not rebuilt here;
// onAppStart registers nothing and sends nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void onAppStart() {
    }
}
