/*
 * Tunes SSLSocket settings and SSLContext creation for the running Android SDK level. Cipher
 * handling works on the socket's currently enabled suites: applyCipherPolicy first tries to narrow
 * them to the secure list and, only if none of those are enabled, strips entries matching the weak
 * list instead. Both cipher filters leave the socket unchanged and return false when their result
 * would be empty, so neither one sets an empty suite list. Protocol helpers either pick names by
 * SDK level or take them from the caller.
 */
package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class SslSockets {

    /**
     * Eight protocol name constants, interned when the class initializes.
     */
    public static final String[] tlsVersions = new String[]{
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern()
    };

    /**
     * Matched exactly against upper-cased enabled suite names by keepCiphers, so an entry only
     * matches if it is itself upper case.
     */
    public static final String[] secureCipherSuites = new String[]{
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern()
    };

    /**
     * Matched by case-insensitive substring in removeCiphers, so one entry can remove several
     * enabled suites that contain it.
     */
    public static final String[] weakCipherSuites = new String[]{
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern(),
        Hdbf8abc0._se_v1("").intern()
    };

    public static void applyCipherPolicy(final SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // A true result means only secure suites remain enabled, so the weak-suite filter is
        // skipped.
        if (keepSecureCiphers(socket)) {
            return;
        }
        disableWeakCiphers(socket);
    }

    public static boolean disableWeakCiphers(final SSLSocket socket) {
        if (socket == null) {
            return false;
        }
        return removeCiphers(socket, weakCipherSuites);
    }

    public static boolean keepSecureCiphers(final SSLSocket socket) {
        if (socket == null) {
            return false;
        }
        return keepCiphers(socket, secureCipherSuites);
    }

    public static void setTlsProtocols(final SSLSocket socket) {
        if (socket == null) {
            return;
        }

        final int sdk = Build.VERSION.SDK_INT;
        final String defaultProtocol = Hdbf8abc0._se_v1("").intern();

        // The two checks are exclusive: API level Q and above enables two protocols, older levels
        // only the default one.
        if (sdk >= Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[]{
                Hdbf8abc0._se_v1("").intern(),
                defaultProtocol
            });
        }

        if (sdk < Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[]{defaultProtocol});
        }
    }

    public static boolean trySetProtocols(final SSLSocket socket,
                                          final String[] protocols) {
        if (socket == null || protocols == null) {
            return false;
        }

        // setEnabledProtocols throws IllegalArgumentException for unsupported names; any exception
        // here is logged with its message and turned into false.
        try {
            socket.setEnabledProtocols(protocols);
            return true;
        } catch (Exception exception) {
            final String msg = Hdbf8abc0._se_v1("").intern() +
                exception.getMessage();

            AppLog.d(Hdbf8abc0._se_v1("").intern(), msg);

            return false;
        }
    }

    public static SSLContext createTlsContext() throws NoSuchAlgorithmException {
        // The context algorithm name depends on whether the device runs API level Q or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SSLContext.getInstance(Hdbf8abc0._se_v1("").intern());
        }
        return SSLContext.getInstance(Hdbf8abc0._se_v1("").intern());
    }

    public static boolean removeCiphers(final SSLSocket socket,
                                        final String[] toRemove) {
        if (socket == null) {
            return false;
        }

        final String[] enabled = socket.getEnabledCipherSuites();
        final List<String> list = new ArrayList<>();

        // Example: a remove entry "abc" drops an enabled suite "X_ABC_Y", because both sides are
        // upper-cased with a fixed English locale before the substring test.
        for (String suite : enabled) {
            boolean match = false;
            final String upper = suite.toUpperCase(Locale.ENGLISH);
            for (String name : toRemove) {
                if (upper.contains(name.toUpperCase(Locale.ENGLISH))) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                list.add(suite);
            }
        }

        // An empty result is never applied; false signals that the socket kept its previous
        // suites.
        if (list.isEmpty()) {
            return false;
        }

        final String[] next =
            list.toArray(new String[list.size()]);
        socket.setEnabledCipherSuites(next);

        return true;
    }

    public static boolean keepCiphers(final SSLSocket socket,
                                      final String[] toKeep) {
        if (socket == null) {
            return false;
        }

        final String[] enabled = socket.getEnabledCipherSuites();
        final List<String> list = new ArrayList<>();
        final List<String> secure = Arrays.asList(toKeep);

        for (String suite : enabled) {
            final String upper = suite.toUpperCase(Locale.ENGLISH);
            // Unlike removeCiphers this is an exact whole-name match; the original suite string,
            // not the upper-cased copy, is kept.
            if (secure.contains(upper)) {
                list.add(suite);
            }
        }

        // If none of the secure suites is enabled, the socket is left as it was and false lets
        // applyCipherPolicy fall back to removing weak suites.
        if (list.isEmpty()) {
            return false;
        }

        final String[] next =
            list.toArray(new String[list.size()]);
        socket.setEnabledCipherSuites(next);

        return true;
    }
}
