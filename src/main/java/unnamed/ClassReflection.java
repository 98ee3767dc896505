package unnamed;

/** A class as the compiled code reflects on it. */
public final class ClassReflection {
    public final Class<?> jClass;

    private ClassReflection(Class<?> jClass) {
        this.jClass = jClass;
    }

    public static ClassReflection wrap(Class<?> jClass) {
        return new ClassReflection(jClass);
    }

    /** The name in source, or null for an anonymous class. */
    public String getSimpleName() {
        return jClass.isAnonymousClass() ? null : jClass.getSimpleName();
    }
}
