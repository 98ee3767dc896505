package unnamed;

/** Finds a package that a class loader defined. */
public class PackageLookup {
    @SuppressWarnings("deprecation")
    public Package findPackage(ClassLoader classLoader, String packageName) {
        return classLoader == null ? null : Package.getPackage(packageName);
    }
}
