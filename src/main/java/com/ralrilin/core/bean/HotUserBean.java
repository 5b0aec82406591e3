/*
 * Reply of user/getHotUsers: the status envelope plus an unpaged list of users.
 */
package com.ralrilin.core.bean;

import java.util.List;

public class HotUserBean extends BaseBean {
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }
}
