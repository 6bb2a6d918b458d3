package com.sdk.ad.base.utils;

import java.lang.reflect.Field;

public class ReflectUtils {
    /** The value of a field the object's class (or a superclass) declares; null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T getField(Object object, String name) {
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
