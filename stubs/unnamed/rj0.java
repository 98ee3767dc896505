// Stand-in for the outside, obfuscated listenable future type (guava's, renamed): a future.
package unnamed;

import java.util.concurrent.Future;

public interface rj0<T> extends Future<T> {
}
