package com.ralrilin.core.bean;

/**
 * Reply of the phone check; the answer is in status/code/msg.
 */
public class CheckPhoneModel extends BaseBean {
}
