/*
 * Empty public class with no fields or methods.
 */
package com.ralrilin.community.wxapi;

public class WXEntryActivity{

}
