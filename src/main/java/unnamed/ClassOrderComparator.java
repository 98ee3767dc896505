/*
 * Orders AudioDevice objects by where their runtime class first appears in a given list of
 * classes, so a sort groups devices by class in list order. Null devices sort before non-null
 * ones, and two devices of the same class compare equal.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ClassOrderComparator
    implements Comparator<AudioDevice> {

    /**
     * Holds the caller's list reference as passed, not a copy; its iteration order decides every
     * comparison between differing classes.
     */
    public final List<Class<? extends AudioDevice>> classOrder;

    public ClassOrderComparator(
        List<? extends Class<? extends AudioDevice>> classes) {
        super();
        Preconditions.checkNotNull(
            classes, Hdbf8abc0._se_v1("").intern());
        this.classOrder = (List<Class<? extends AudioDevice>>)
            (List<?>) classes;
    }

    @Override
    public int compare(AudioDevice o1, AudioDevice o2) {
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return -1;
        if (o2 == null) return 1;

        final Class<?> c1 = o1.getClass();
        final Class<?> c2 = o2.getClass();
        
        if (Preconditions.areEqual(c1, c2)) return 0;

        // The first class in the order that matches either side wins.
        Class<? extends AudioDevice> winner = null;
        // Example: with order [A, B], comparing a B device with an A device reaches A first, so
        // winner is A and the result is 1.
        Iterator<Class<? extends AudioDevice>> iterator = classOrder.iterator();
        while (iterator.hasNext()) {
            Class<? extends AudioDevice> candidate = iterator.next();
            if (Preconditions.areEqual(candidate, c1) ||
                Preconditions.areEqual(candidate, c2)) {
                winner = candidate;
                break;
            }
        }

        if (Preconditions.areEqual(winner, c1)) return -1;

        return 1;
    }
}
