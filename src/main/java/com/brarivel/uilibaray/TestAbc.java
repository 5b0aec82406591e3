/*
 * Logs one info message under tag "abc" each time it is constructed.
 */
package com.brarivel.uilibaray;

import android.util.Log;

public class TestAbc {

    public TestAbc(){
        Log.i("abc","我是依赖工程哈哈....");
    }

}
