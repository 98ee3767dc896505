/*
 * Defers Class.forName until provide() is first called and then keeps the class, so later calls
 * skip the lookup.
 */
package com.meizu.cloud.pushsdk.reflect;

/**
 * Names a class and loads it when asked.
 */
public class ClassProvider {
    private final String className;
    /**
     * Filled on the first successful provide(); a failed lookup leaves it null, so the next call
     * tries again.
     */
    private Class<?> loaded;

    private ClassProvider(String className) {
        this.className = className;
    }

    public static ClassProvider forName(String className) {
        return new ClassProvider(className);
    }

    public Class<?> provide() throws ClassNotFoundException {
        if (loaded == null) {
            loaded = Class.forName(className);
        }
        return loaded;
    }

    public MethodInvoker method(String methodName, Class<?>... paramTypes) {
        return new MethodInvoker(this, methodName, paramTypes);
    }
}
