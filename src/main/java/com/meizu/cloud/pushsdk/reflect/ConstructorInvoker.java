/*
 * Creates an instance of a class supplied by a ClassProvider through the declared constructor that
 * takes the fixed parameter types. The constructor is made accessible, so non-public ones work
 * too. Any failure is logged, and the returned ReflectResult then keeps success false.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
    private final ClassProvider classSource;
    private final Class<?>[] paramTypes;

    public ConstructorInvoker(ClassProvider source, Class<?>... paramTypes){
        classSource = source;
        this.paramTypes = paramTypes;
    }

    public <T> ReflectResult<T> newInstance(Object... args){
        ReflectResult<T> result = new ReflectResult<>();
        try{
            // The class is resolved again on each call, and getDeclaredConstructor needs an exact
            // match of parameter types.
            Constructor<?> constructor = classSource.provide().getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            result.value = (T)constructor.newInstance(args);
            result.success = true;
        }catch (Exception e){
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return result;
    }
}
