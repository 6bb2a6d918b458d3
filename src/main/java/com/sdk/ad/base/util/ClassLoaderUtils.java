package com.sdk.ad.base.util;

/** Finds an adapter class by name; null when this build doesn't hold it. */
public class ClassLoaderUtils {
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            AdLogger.log("[ClassLoaderUtils] not in this build: " + className);
            return null;
        }
    }
}
