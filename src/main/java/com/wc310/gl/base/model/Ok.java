/*
 * Builds and reads API result maps keyed by status, code and msg, and converts their data entry
 * into typed objects. The static factories create an instance and call setOk or setFail, which
 * write the status flag and the code together; the set methods then chain further entries. On the
 * reading side, data() feeds obj, list, page and the forData helpers. These expect fastjson
 * JSONObject or JSONArray values and pass each object to parseObj. parseObj maps a JSON object to
 * the requested class and, for Model subclasses, copies unmapped properties into the model's
 * attributes.
 */
package com.wc310.gl.base.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wc310.gl.base.kit.JsonKit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class Ok extends HashMap {

    public static final String STATUS = "status";    // status 属性名
    public static final String MSG = "msg";            // msg 属性名
    public static final String CODE = "code";    //code属性名
    public static final int CODE_ERROR_PARAM = 414; //参数错误
    public static final int CODE_SUCCESS = 200; //成功
    public static final int CODE_NEED_LOGIN = 424;  //没有登录，需要登录

    public static Ok ok() {

        return new Ok().setOk();
    }

    public static Ok ok(Object key, Object value) {
        return ok().set(key, value);
    }

    public static Ok fail() {
        return new Ok().setFail();
    }

    // Unlike fail(), the caller picks the code: fail(CODE_NEED_LOGIN) yields status false and code
    // 424.
    public static Ok fail(int code) {


        return new Ok().setFail(code);
    }


    public static Ok fail(Object key, Object value) {
        return fail().set(key, value);
    }

    // Overload resolution sends an int argument to fail(int), so fail(5) sets code 5, not msg 5.
    public static Ok fail(Object msg) {
        return fail().set(MSG, msg);
    }

    public static Ok data(Object varData) {
        return ok("data", varData);
    }

    public static Ok create() {
        return new Ok();
    }

    /**
     * 快速创建 Ok 并 set 值，适合快速链式调用
     */
    public static Ok create(Object key, Object value) {
        return new Ok().set(key, value);
    }

    public Ok setOk() {
        super.put(STATUS, true);
        super.put(CODE, CODE_SUCCESS);
        return this;
    }


    public static Ok ok(String msg) {
        return ok().set(MSG, msg);
    }

    public Ok setFail() {
        super.put(STATUS, false);
        super.put(CODE, CODE_ERROR_PARAM);
        return this;
    }

    public Ok setFail(int code) {
        super.put(STATUS, false);
        super.put(CODE, code);
        return this;
    }


    // An Integer status counts as success only when it is 1. Otherwise status is cast to Boolean,
    // so a missing status gives false and a String status throws ClassCastException.
    public boolean isOk() {
        Object status = get(STATUS);
        if (status instanceof Integer) {
            return ((Integer) status) == 1;
        }
        Boolean ok = (Boolean) get(STATUS);
        return (ok != null) && ok;
    }

    // This is not the negation of isOk: a missing status, or an Integer status of 2, makes both
    // isOk and isFail return false.
    public boolean isFail() {
        Object status = get(STATUS);
        if (status instanceof Integer) {
            return ((Integer) status) == 0;
        }
        Boolean ok = (Boolean) get(STATUS);
        return (ok != null) && ok==false;
    }

    public Ok set(Object key, Object value) {
        super.put(key, value);
        return this;
    }

    /**
     * 适用于在 api 中快速构建所需的 json 数据结构
     */
    public Ok set(Map map) {
        super.putAll(map);
        return this;
    }

    /**
     * 适用于在 api 中快速构建所需的 json 数据结构
     */
    public Ok set(Ok ok) {
        super.putAll(ok);
        return this;
    }

    public Ok delete(Object key) {
        super.remove(key);
        return this;
    }


    public String getMsg() {
        return (String) getAs(MSG);
    }

    public int getCode() {
        // Unboxes the stored code, so a missing code throws NullPointerException and a non-Integer
        // value throws ClassCastException.
        return (int) getAs(CODE);
    }

    public <T> T data() {
        return (T) getAs("data");
    }

    public <T> T getAs(Object key) {
        return (T) get(key);
    }

    // Requires the value to be a JSONObject; an absent key gives null, and any other type throws
    // ClassCastException.
    public <T> T objForKey(Object key, Class<T> clazz) {
        Object j = this.get(key);
        if (j == null) {
            return null;
        }
        return ((JSONObject) j).toJavaObject(clazz);
    }

    public <T> List<T> listForKey(Object key, Class<T> clazz) {
        Object j = this.get(key);
        if (j == null) return new ArrayList<T>();
        return ((JSONArray) j).toJavaList(clazz);
    }


    // Assumes data is a JSONObject: a missing data entry throws NullPointerException, while a
    // missing key inside it gives null.
    public <T> T objForData(String key, Class<T> clazz) {
        JSONObject j = ((JSONObject) data()).getJSONObject(key);
        if (j == null) {
            return null;
        }
        return j.toJavaObject(clazz);
    }


    public String stringInData(String key) {
        return ((JSONObject) data()).getString(key);
    }


    public <T> List<T> listForData(String key, Class<T> clazz) {
        JSONArray j = ((JSONObject) data()).getJSONArray(key);
        if (j == null) return new ArrayList<T>();
        return j.toJavaList(clazz);
    }

    public <T> T obj(Class<T> clazz) {
        Object obj = data();
        if (obj == null) {
            return null;
        }
        if (obj instanceof JSONObject) {
            return parseObj((JSONObject) obj, clazz);
        }

        return null;
    }

    // A JSONArray is parsed element by element, a plain List is returned with an unchecked cast,
    // and any other data yields an empty list, never null.
    public <T> List<T> list(Class<T> clazz) {
        Object obj = data();
        if (obj == null) {
            return new ArrayList<T>();
        }
        if (obj instanceof JSONArray) {
            return parseList((JSONArray) obj, clazz);
        } else if (obj instanceof List) {
            return (List<T>) obj;
        }

        return new ArrayList<>();
    }

    // fastjson fills the page fields first. Its list is then replaced by pageList, so the elements
    // are parsed into the requested class.
    public <T> Page<T> page(Class<T> clazz) {
        Page<T> page = ((JSONObject) data()).toJavaObject(Page.class);
        page.setList(pageList(clazz));
        return page;
    }

    public <T> List<T> pageList(Class<T> clazz) {
        Object data = data();
        if (data == null) {
            return new ArrayList<>();
        }
        // Only a Map-shaped data entry holding a JSONArray under list produces items; every other
        // shape gives an empty list.
        if (!(data instanceof Map)) {
            return new ArrayList<>();
        }
        Object obj = ((Map) data).get("list");
        if (obj == null) {
            return new ArrayList<>();
        }
        if (obj instanceof JSONArray) {
            return parseList((JSONArray) obj, clazz);
        } else {
            return new ArrayList<>();
        }
    }

    private <T> T parseObj(JSONObject obj, Class<T> clazz) {
        try {
            T t = obj.toJavaObject(clazz);
            // Existing attrs entries are not overwritten; only keys missing from the map are
            // copied, with their raw JSON values.
            if (t instanceof Model) {
                // 将未映射到字段的 json 属性补充进 Model 的 attrs
                Set keys = obj.keySet();
                Map map = ((Model) t)._getAttrs();
                for (Object key : keys) {
                    if (map.containsKey(key)) {
                        continue;
                    }
                    Object v = obj.get(key);
                    map.put(key.toString(), v);
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> List<T> parseList(JSONArray obj, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < obj.size(); i++) {
            // Each element is handled on its own: if reading it as a JSONObject throws, it is
            // skipped and the loop moves to the next index.
            try {
                JSONObject json = obj.getJSONObject(i);
                list.add(parseObj(json, clazz));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public int getRequestCode() {
        return (int) getAs("_RequestCode");
    }

    public void setRequestCode(int requestCode) {
        set("_RequestCode", requestCode);
    }

    public String json() {
        return JsonKit.toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another Ok with the same entries; from this side, a plain HashMap with
        // equal content compares unequal.
        return obj instanceof Ok && super.equals(obj);
    }

    public String getStr(Object key) {
        return (String) get(key);
    }


    public Integer getInt(Object key) {
        return (Integer) get(key);
    }


    // A BigDecimal value is converted to float; any other non-Float value throws
    // ClassCastException.
    public Float getFloat(Object key) {
        Object ret = get(key);
        if (ret instanceof BigDecimal) {
            return ((BigDecimal) ret).floatValue();
        } else {
            return (Float) ret;
        }
    }


}
