/*
 * Finds and calls a method by name on a class supplied by a ClassProvider, matching parameters by
 * assignability with primitives boxed. invoke() builds a cache key and checks a static map shared
 * by all instances. On a miss it searches public methods, then declared ones, stores the match and
 * calls it. Results and failures come back in a ReflectResult. invokeStatic() passes the Class
 * object as target, which Method.invoke ignores for static methods.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
    private final ClassProvider classSource;
    private final String methodName;
    private Class<?>[] paramTypes;

    // Marker type: a parameter given as AnyType matches any method parameter type.
    public class AnyType{}

    public MethodInvoker(ClassProvider source, String methodName, Class<?>... paramTypes){
        classSource = source;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    /**
     * Maps a primitive class to its wrapper so that int and Integer compare as assignable; any
     * other class is returned unchanged.
     */
    private Class<?> wrapPrimitive(Class<?> cls){
        if(cls == null){
            return null;
        }
        if (cls.isPrimitive()){
            Class<?> tempCls = cls;
            if(boolean.class == tempCls){
                return Boolean.class;
            }else if (int.class == tempCls){
                return Integer.class;
            }else if (long.class == tempCls){
                return Long.class;
            }else if (short.class == tempCls){
                return Short.class;
            }else if(byte.class == tempCls){
                return Byte.class;
            }else if(double.class == tempCls){
                return Double.class;
            }else if(float.class == tempCls){
                return Float.class;
            }else if(char.class == tempCls){
                return Character.class;
            }else if(void.class == tempCls){
                return Void.class;
            }
        }
        return cls;
    }

    /**
     * Public methods, including inherited ones, are tried first, then every method the class
     * itself declares, so a non-public method of a superclass is not found.
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {

        Class<?> clazz = classSource.provide();
        for (Method method: clazz.getMethods()){
            if(matches(method, methodName, paramTypes)){
                return method;
            }
        }
        for (Method method: clazz.getDeclaredMethods()){
            if(matches(method,methodName,paramTypes)){
                return method;
            }
        }
        throw new NoSuchMethodException(StringDecoder._se_v1("").intern() + methodName + StringDecoder._se_v1("").intern() + Arrays.toString(paramTypes) + StringDecoder._se_v1("").intern() + clazz);
    }

    private boolean matches(Method m, String methodName, Class<?>[] paramTypes){
        return m.getName().equals(methodName) && paramsMatch(m.getParameterTypes(), paramTypes);
    }

    private boolean paramsMatch(Class<?>[] methodParams, Class<?>[] expectedParams){
        if (methodParams.length == expectedParams.length){
            for (int i = 0; i < expectedParams.length; i++) {
                // AnyType skips the check. Otherwise the method's parameter must accept the
                // expected type: a method taking Object matches an expected String, and a method
                // taking long matches an expected Long after boxing, but a method taking int does
                // not match an expected long.
                if(expectedParams[i] != AnyType.class && !wrapPrimitive(methodParams[i]).isAssignableFrom(wrapPrimitive(expectedParams[i])))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The key is the class name, method name and each parameter type name joined with no
     * separators.
     */
    private String buildCacheKey() throws ClassNotFoundException {
        StringBuilder sb = new StringBuilder(classSource.provide().getName());
        sb.append(methodName);
        for (Class<?> cls:paramTypes){
            sb.append(cls.getName());
        }
        return sb.toString();
    }

    /**
     * Shared by every MethodInvoker and keyed by buildCacheKey(), so a method is searched once per
     * key.
     */
    private static final HashMap<String, Method> methodCache = new HashMap<>();

    public <T> ReflectResult<T> invoke(Object target, Object... args){
        ReflectResult<T> result = new ReflectResult<>();
        try{

            String key = buildCacheKey();
            Method method = methodCache.get(key);
            if (method == null){
                // If the argument count differs from the declared types and there are arguments,
                // the types come from the arguments' runtime classes. For example, an invoker with
                // no types called with ("a", 1) searches for (String, Integer), which also matches
                // a method taking (Object, int). The field is replaced, so later calls on this
                // invoker use these types.
                if(paramTypes.length != args.length && args.length > 0){
                    // derive parameter types from the runtime classes of the arguments
                    paramTypes = new Class[args.length];
                    for (int i = 0; i < args.length; i++) {
                        paramTypes[i] = args[i].getClass();
                    }
                }
                method = findMethod();
                methodCache.put(key, method);
            }
            // This allows calling non-public methods found among the declared methods.
            method.setAccessible(true);
            result.value = (T)method.invoke(target, args);
            result.success = true;
        }catch (Exception e){
            DebugLogger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return result;
    }

    /**
     * If the class can't be resolved, the ClassNotFoundException gives an unsuccessful, empty
     * result.
     */
    public <T> ReflectResult<T> invokeStatic(Object... args){
        try{
            return (ReflectResult<T>)invoke(classSource.provide(), args);
        }catch (ClassNotFoundException ignored){
            return new ReflectResult<>();
        }
    }

}
