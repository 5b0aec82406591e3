package com.norveto.education;

/**
 * Points every host the app names at this machine. Called before any app class is loaded.
 */
public final class Hosts {

    private static String base;

    private Hosts() {
    }

    /** Returns the base URL ("http://127.0.0.1:port") that all hosts point at. */
    public static synchronized String use() {
        if (base == null) {
            base = "http://127.0.0.1:9";
            for (String key : new String[]{"comm.baseip", "comm.localip"}) {
                System.setProperty(key, base);
            }
            for (String key : new String[]{"comm.appip", "edu.host", "images.host", "image.host", "image.app.host"}) {
                System.setProperty(key, base + "/");
            }
            System.setProperty("sms.url", base + "/sendsms");
            System.setProperty("qiniu.host", base.substring("http://".length()));
        }
        return base;
    }
}
