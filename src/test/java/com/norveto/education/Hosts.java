package com.norveto.education;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Points every host the app names at the stand-in server (stubs/server), started once per JVM.
 * It must run before Robolectric creates App (the manifest's application, whose CommConfig reads
 * the hosts once): Maven's test run calls it first through Listener (surefire's listener in
 * pom.xml); tests may call use() again for the base URL.
 */
public final class Hosts {

    /** Starts the server and sets the hosts before the first test class runs. */
    public static class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            use();
        }
    }

    /**
     * Holds the server's base URL. A system property, because each Robolectric sandbox loads this
     * class anew while the server (loaded by the system class loader) runs once for the whole JVM.
     */
    private static final String SERVER = "stub.server";

    private Hosts() {
    }

    /** Returns the base URL ("http://127.0.0.1:port") that all hosts point at. */
    public static String use() {
        synchronized (System.getProperties()) {
            String base = System.getProperty(SERVER);
            if (base == null) {
                try {
                    base = (String) Class.forName("server.StubServer", true, ClassLoader.getSystemClassLoader())
                            .getMethod("start", int.class).invoke(null, 0);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                System.setProperty(SERVER, base);
            }
            for (String key : new String[]{"comm.baseip", "comm.localip"}) {
                System.setProperty(key, base);
            }
            for (String key : new String[]{"comm.appip", "edu.host"}) {
                System.setProperty(key, base + "/");
            }
            for (String key : new String[]{"images.host", "image.host", "image.app.host"}) {
                System.setProperty(key, base + "/files/");
            }
            System.setProperty("sms.url", base + "/sendsms");
            System.setProperty("qiniu.host", base.substring("http://".length()));
            return base;
        }
    }
}
