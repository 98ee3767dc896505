/*
 * Pairs a non-null name with a boolean. Equality and hashing cover both fields, and formatLabel
 * renders the name, a space and one of two fixed words chosen by the flag.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * Name paired with a boolean flag.
 */
public final class LabeledFlag {

    public final String name;
    public final boolean enabled;

    /**
     * Creates a flag.
     *
     * @param name Name, must not be null.
     * @param enabled Flag state.
     */
    public LabeledFlag(String name, boolean enabled) {

        // The name is checked here, so hashCode can call name.hashCode without a null test.
        Preconditions.checkParameterNotNull(name, Hdbf8abc0._se_v1("").intern());
        this.name = name;
        this.enabled = enabled;
    }

    public final String formatLabel() {

        // For name "sync" with enabled true, the result is "sync", a space, then the first of the
        // two fixed words.
        String enabledLabel = enabled ? Hdbf8abc0._se_v1("").intern() : Hdbf8abc0._se_v1("").intern();
        return name + " " + enabledLabel;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof LabeledFlag)) {
            return false;
        }
        LabeledFlag labeledFlag = (LabeledFlag) o;

        if (!Preconditions.areEqual(name, labeledFlag.name)) {
            return false;
        }
        if (enabled != labeledFlag.enabled) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        // Combines the two fields with the usual multiplier of 31. Objects that are equal by
        // equals always produce the same hash.
        int result = name.hashCode();
        result = 31 * result + Boolean.hashCode(enabled);
        return result;
    }

    @Override
    public String toString() {

        // Concatenates fixed text, the name, more fixed text and the flag, which prints as true or
        // false.
        return Hdbf8abc0._se_v1("").intern() + name + Hdbf8abc0._se_v1("").intern() + enabled + "";
    }
}
