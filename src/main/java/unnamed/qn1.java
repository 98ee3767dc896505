package unnamed;

/** Base of view models (obfuscated name kept). */
public abstract class qn1 {
}
