/*
 * A reflective call's value and success flag, null and false until set.
 */
package com.meizu.cloud.pushsdk.reflect;

public class ReflectResult<T> {
    public T value;
    public boolean success;
}
