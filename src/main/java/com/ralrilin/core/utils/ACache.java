/*
 * Keeps strings and serialized objects as files in one folder per cache name, naming each file
 * after its key's hash code. The put methods write a file and the getAsString and getAsObject
 * methods read it back. Each put replaces the whole file. An IO or class error is printed and then
 * becomes a no-op or a null result.
 */
package com.ralrilin.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache: one folder per cache name under the app's cache dir, one file per key,
 * holding either a string or a serialized object. A value that cannot be read gives null.
 */
public class ACache {

    private final File dir;

    /**
     * Makes the folder and any missing parents at once, so that later writes find it there.
     */
    protected ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Uses "ACache" as the folder name.
     */
    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    /**
     * The hash code can be negative, so a file name may start with "-". Keys with equal hash codes
     * share one file; for example "Aa" and "BB" both give 2112.
     */
    private File file(String key) {
        return new File(dir, key.hashCode() + "");
    }

    /**
     * The compiler picks this overload for any String value, so strings are stored as raw UTF-8
     * and not serialized. A null value throws from getBytes, and that is not caught here.
     */
    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the file. The bytes are collected in 4096-byte chunks
            // and decoded as UTF-8 only once at the end.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A file written by put(String, String) is not an object stream, so the constructor throws an
     * IOException and this returns null. A class the app no longer has gives null too.
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deleting a key that has no file does nothing.
     */
    public void remove(String key) {
        file(key).delete();
    }

    /**
     * Deletes only the files directly in this cache's folder. listFiles gives null when the folder
     * is missing.
     */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
