/*
 * Holds two base URL constants for server requests.
 */
package com.wc310.gl.base.model;

public class API {
    public static final String HOST="https://www.chat-host.example/im/";

    public static final String IM = "http://192.168.124.6:8088/";
}
