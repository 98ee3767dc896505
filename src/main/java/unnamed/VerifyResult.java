package unnamed;

/**
 * One installed component accepted by {@link ComponentVerifier}, with the parts of its score.
 */
public class VerifyResult {
    public final String packageName;
    public final int priority;
    public final int mapped;
    public final int vendorMatch;
    public final int nameListed;
    public final int matchCount;

    public VerifyResult(String packageName, int priority, int mapped, int vendorMatch, int nameListed, int matchCount) {
        this.packageName = packageName;
        this.priority = priority;
        this.mapped = mapped;
        this.vendorMatch = vendorMatch;
        this.nameListed = nameListed;
        this.matchCount = matchCount;
    }
}
