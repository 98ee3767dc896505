// Stand-in for the outside Kotlin class reflection (kotlin internals): a class's simple name.
package unnamed;

public final class ClassReflection {
    public final Class<?> jClass;

    private ClassReflection(Class<?> jClass) {
        this.jClass = jClass;
    }

    public static ClassReflection wrap(Class<?> jClass) {
        return new ClassReflection(jClass);
    }

    public String getSimpleName() {
        return jClass.isAnonymousClass() ? null : jClass.getSimpleName();
    }
}
