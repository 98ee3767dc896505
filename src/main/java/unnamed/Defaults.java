/*
 * Exposes one shared TextHolder, built once from an interned string constant.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class Defaults {

    public static final TextHolder DEFAULT_TEXT =
        new TextHolder(Hdbf8abc0._se_v1("").intern());

}
