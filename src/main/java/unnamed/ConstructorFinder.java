/*
 * Looks up a public constructor whose parameter types equal a given list and invokes a found
 * constructor, wrapping each reflection failure in a RuntimeException. Two preset type lists, one
 * with two types and one with a single type, are kept for callers to pass to the lookup.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class that finds and invokes constructors with given parameter types.
 */
public final class ConstructorFinder {
    /**
     * Order matters here, because findConstructor compares lists element by element, so a
     * constructor taking these two types reversed is rejected rather than matched.
     */
    public static final List<Class<?>> applicationParamTypes = ArrayToListUtil.asList(new Class[]{Application.class, androidx.lifecycle.j.class});

    public static final List<Class<?>> viewModelParamTypes = SingletonListUtil.singletonList(androidx.lifecycle.j.class);

    public static final List getApplicationParamTypes() {
        return applicationParamTypes;
    }

    public static final List getViewModelParamTypes() {
        return viewModelParamTypes;
    }

    /**
     * Only public constructors are scanned, in reflection order, and the result is null when none
     * matches. A constructor with the same types in another order throws if it is reached before
     * an exact match.
     */
    public static final <T> Constructor<T> findConstructor(Class<T> clazz, List<? extends Class<?>> paramTypes) {
        Constructor<?>[] constructors = clazz.getConstructors();
        for (Constructor constructor : constructors) {
            Class[] parameterTypes = constructor.getParameterTypes();
            List constructorParamTypes = ArrayToListUtil.asList(parameterTypes);
            if (paramTypes.equals(constructorParamTypes)) {
                return constructor;
            }

            // same parameter types in another order
            if (paramTypes.size() == constructorParamTypes.size() && constructorParamTypes.containsAll(paramTypes)) {
                throw new UnsupportedOperationException(Hdbf8abc0._se_v1("").intern() + clazz.getSimpleName()
                        + Hdbf8abc0._se_v1("").intern() + paramTypes);
            }
        }
        return null;
    }

    public static final <T extends qn1> T newViewModel(Class<T> clazz, Constructor<T> constructor, Object... params) {
        try {
            return constructor.newInstance(Arrays.copyOf(params, params.length));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern() + clazz, e);
        } catch (InstantiationException e) {
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern() + clazz + Hdbf8abc0._se_v1("").intern(), e);
        } catch (InvocationTargetException e) {
            // The cause is the exception thrown by the constructor body itself, not the reflective
            // wrapper.
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern() + clazz, e.getCause());
        }
    }
}
