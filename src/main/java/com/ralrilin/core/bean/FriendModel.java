package com.ralrilin.core.bean;

/**
 * Reply of follow and unfollow; the answer is in status/code/msg.
 */
public class FriendModel extends BaseBean {
}
