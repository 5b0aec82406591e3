/*
 * Callback that receives the UserInfo attached to a clicked item.
 */
package com.ralrilin.community.listeners;

import com.ralrilin.core.bean.UserInfo;

public interface FriendClickSpanListener {
    void onClick(UserInfo friendBean);
}
