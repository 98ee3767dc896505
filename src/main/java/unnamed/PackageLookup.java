package unnamed;

/** Finds a package by its name. */
public class PackageLookup {
    @SuppressWarnings("deprecation")
    public Package findPackage(ClassLoader classLoader, String packageName) {
        return Package.getPackage(packageName);
    }
}
