/*
 * Looks up methods by name and parameter types through reflection and checks class ancestry within
 * a bounded number of superclass steps. Both method lookups share paramsMatch: equal counts, each
 * declared parameter type assignable from the given type, and a null given entry matching
 * anything.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectUtils {
    public static final int DEFAULT_DEPTH = 5;

    /**
     * Scans the declared methods of any visibility in c, then in each superclass, and returns the
     * first match; a subclass match hides a superclass one. It throws NoSuchMethodException once
     * the chain ends without a match and makes the result accessible so private methods can be
     * called.
     */
    private static Method findMethod(Class<?> c, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method;
        while (true) {
            Method[] allMethods = c.getDeclaredMethods();
            // Runs before any search, so a null name fails with NullPointerException at once.
            Objects.requireNonNull(name, Hdbf8abc0._se_v1("").intern());
            int length = allMethods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    method = null;
                    break;
                }
                method = allMethods[i];
                if (method.getName().equals(name) && paramsMatch(method.getParameterTypes(), parameterTypes)) {
                    break;
                }
                i++;
            }
            if (method != null) {
                break;
            } else if (c.getSuperclass() == null) {
                throw new NoSuchMethodException();
            } else {
                c = c.getSuperclass();
            }
        }
        method.setAccessible(true);
        return method;
    }

    /**
     * Single-array variant: no superclass walk and no setAccessible, and it returns null instead
     * of throwing.
     */
    private static Method findMethodIn(Method[] methods, String name, Class<?>[] parameterTypes) {
        Objects.requireNonNull(name, Hdbf8abc0._se_v1("").intern());
        for (Method method : methods) {
            if (method.getName().equals(name) && paramsMatch(method.getParameterTypes(), parameterTypes)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The starting class counts as step one: with depth 1 only child == parent is true, and depth
     * 2 also checks the direct superclass. Zero depth or null arguments give false, and interfaces
     * are never followed.
     */
    private static boolean isSubclassWithin(Class child, Class parent, int depth) {
        Class<?> childTemp = child;
        int depthTemp = depth;
        while (childTemp != null && parent != null && depthTemp > 0) {
            if (childTemp == parent) {
                return true;
            }
            if (childTemp.getSuperclass() == null) {
                return false;
            }
            childTemp = childTemp.getSuperclass();
            depthTemp--;
        }
        return false;
    }

    /**
     * Null arrays count as empty, so null and a zero-length array match each other.
     */
    private static boolean paramsMatch(Class<?>[] paramClasses, Class<?>[] refClasses) {
        if (paramClasses == null) {
            return refClasses == null || refClasses.length == 0;
        } else if (refClasses == null) {
            return paramClasses.length == 0;
        } else if (paramClasses.length != refClasses.length) {
            return false;
        } else {
            for (int i = 0; i < paramClasses.length; i++) {
                // Declared Object accepts a given String, but declared String does not accept a
                // given Object, and declared int does not accept Integer.class.
                if (refClasses[i] != null && !paramClasses[i].isAssignableFrom(refClasses[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
