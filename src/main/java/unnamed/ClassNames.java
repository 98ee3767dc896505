/*
 * Returns a pipe's simple class name through ClassReflection after rejecting a null pipe.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class ClassNames {
  public static final String getClassName(Pipe<?, ?, ?, ?> pipe) {
    Preconditions.checkNotNull(pipe, Hdbf8abc0._se_v1("").intern());
    return ClassReflection.wrap(pipe.getClass()).getSimpleName();
  }
}
