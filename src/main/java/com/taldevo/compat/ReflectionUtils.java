/*
 * Reads fields and calls methods by name through reflection, lifting access checks with
 * setAccessible so private members can be reached; each lookup failure reaches the caller as an
 * exception.
 */
package com.taldevo.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for classes, fields and methods that may be hidden.
 */
public class ReflectionUtils {

    /**
     * The named class; a missing class is thrown unchecked.
     */
    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object getFieldValue(Class<?> cls, Object target, String name) throws Exception {
        // getDeclaredField searches only cls itself, not its superclasses, so cls must be the
        // class that declares the field.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object getStaticFieldValue(Class<?> cls, String name) throws Exception {
        return getFieldValue(cls, null, name);
    }

    public static Object invokeMethod(Class<?> cls, Object target, String name, Class<?>[] parameterTypes,
                                      Object... args) throws Exception {
        Method method = cls.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        // An exception thrown by the called method arrives wrapped in InvocationTargetException.
        return method.invoke(target, args);
    }
}
