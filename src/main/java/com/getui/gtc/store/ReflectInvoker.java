/*
 * Gets a value from a class named at runtime by creating an instance with its first declared
 * constructor and calling a declared no-argument method whose name is a decoded string. The three
 * entry points repeat the same steps and differ only in the cast applied to the result;
 * loadStringCopy matches loadString. Any Throwable is logged at debug level, and the default value
 * is returned instead.
 */
package com.getui.gtc.store;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.CoreLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 通过反射获取对象
 */
public final class ReflectInvoker {

    /**
     * 反射获取字符串
     */
    public static String loadString(String clsName) {
        String ret = null;
        try {
            Class<?> cls = Class.forName(clsName);
            Constructor[] constructors = cls.getDeclaredConstructors();// 获得构造函数
            // Making the constructors accessible lets private constructors be used.
            AccessibleObject.setAccessible(constructors, true);
            // The class must declare at least one constructor. newInstance is called with no
            // arguments, so a constructor with parameters fails, and that failure is caught.
            Constructor defConstructor = constructors[0];
            Method method = cls.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            // A non-String return value causes a ClassCastException, which is caught, leaving ret
            // null.
            ret = (String) method.invoke(defConstructor.newInstance());
        } catch (Throwable t) {
            CoreLogger.debug(StringDecoder._se_v1("").intern() + t.toString());
        }
        return ret;
    }

    public static int loadInt(String clsName) {
        int ret = 0;
        try {
            Class<?> cls = Class.forName(clsName);
            Constructor[] constructors = cls.getDeclaredConstructors();// 获得构造函数
            AccessibleObject.setAccessible(constructors, true);
            Constructor defConstructor = constructors[0];
            Method method = cls.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            // The cast unboxes an Integer; a null result throws NullPointerException, which is
            // caught, so 0 is returned.
            ret = (int) method.invoke(defConstructor.newInstance());
        } catch (Throwable t) {
            CoreLogger.debug(StringDecoder._se_v1("").intern() + t.toString());
        }
        return ret;
    }

    public static String loadStringCopy(String clsName) {
        String ret = null;
        try {
            Class<?> cls = Class.forName(clsName);
            Constructor[] constructors = cls.getDeclaredConstructors();// 获得构造函数
            AccessibleObject.setAccessible(constructors, true);
            Constructor defConstructor = constructors[0];
            Method method = cls.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            ret = (String) method.invoke(defConstructor.newInstance());
        } catch (Throwable t) {
            CoreLogger.debug(StringDecoder._se_v1("").intern() + t.toString());
        }
        return ret;
    }
}
