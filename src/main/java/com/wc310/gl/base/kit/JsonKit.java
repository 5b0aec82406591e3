/*
 * Turns any object into a JSON string using fastjson's default settings.
 */
package com.wc310.gl.base.kit;

import com.alibaba.fastjson.JSON;

public class JsonKit {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
