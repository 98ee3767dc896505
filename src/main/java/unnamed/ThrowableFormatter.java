/*
 * Turns a ThrowableInfo into text with a filtered stack trace. getThrowableString reads the static
 * settings and passes them down through formatWithFilters, formatWithOptions and formatThrowable
 * to buildTraceString, which does all the work. Frames are either the first N, or are filtered by
 * include and omit prefixes. Runs of consecutive frames that match the same exclude prefix are
 * collapsed by appendFrames into one line with a repeat count. Suppressed and cause throwables are
 * then appended recursively. All configuration is mutable static state, and a logger must be set
 * through setLogger before any frame is printed.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Formats throwables with filtered stack traces.
 */
public abstract class ThrowableFormatter {
    /**
     * The four prefix sets are shared by all callers; the synchronized wrappers guard individual
     * add and contains calls.
     */
    public static final Set<String> includePrefixes = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> excludePrefixes = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> omitPrefixes = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> collapsePrefixes = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Passed down as ignoreDeeperNestedExceptions: when true, causes are not appended at all.
     */
    public static boolean fullTrace = false;
    /**
     * Passed down as omitAddressInfo, which goes to the logger and also decides whether
     * appendFrames adds formatExtra after a repeat summary.
     */
    public static boolean omitWrappers = false;
    /**
     * Passed down as useExactJar and forwarded to the logger's formatFrame.
     */
    public static boolean useDefaultFilters = true;
    /**
     * Passed down as processNestedExceptions, which in buildTraceString controls only suppressed
     * throwables, not causes.
     */
    public static boolean includeCauses = true;

    /**
     * Required whenever a frame is printed; if it is null, appendFrames and buildTraceString throw
     * IllegalArgumentException.
     */
    public static FrameFormatter logger;

    /**
     * Add a package prefix to the set of prefixes that should be included in stack traces.
     */
    public static void addIncludePrefix(String prefix) {
        includePrefixes.add(prefix);
    }

    /**
     * Set the logger to use for formatting stack traces.
     */
    public static void setLogger(FrameFormatter newLogger) {
        logger = newLogger;
    }

    /**
     * Appends repeated frame information to the string builder.
     */
    public static int appendFrames(StringBuilder result,
            String lastClass,
            int repeatCount,
            StackTraceElement st,
            boolean useExactJar,
            boolean omitAddr,
            String indent) {
        // Always returns 0, so callers assign the result to repeatCount to reset the run. A run of
        // one frame prints that frame in full. A longer run prints a summary of the first frame,
        // the matched prefix and repeatCount - 1. For example, three consecutive frames that match
        // the same prefix give 2.
        if (repeatCount > 0) {
            if (logger == null) throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
            result.append(indent);
            if (repeatCount == 1) {
                result.append(logger.formatFrame(st, useExactJar, omitAddr));
            } else {
                Object[] args = {logger.describeFrame(st), lastClass, repeatCount - 1};
                result.append(String.format(Hdbf8abc0._se_v1("").intern(), args));
                if (omitAddr) {
                    result.append(logger.formatExtra(st));
                }
            }
        }
        return 0;
    }

    /**
     * Checks if a class name starts with any prefix in the set.
     */
    public static boolean startsWithAny(String className, Set<String> prefixes) {
        return findMatchingPrefix(className, prefixes) != null;
    }

    /**
     * Finds the first matching prefix in the given set.
     */
    public static String findMatchingPrefix(String className, Set<String> prefixes) {
        // HashSet iteration order is unspecified, so when several prefixes match (say "a." and
        // "a.b."), which one is returned is not fixed. That choice affects how buildTraceString
        // groups runs. An empty set gives null.
        for (String prefix : prefixes) {
            if (className.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    /**
     * Gets the first N elements of the stack trace.
     */
    public static StackTraceElement[] getFirstStackTrace(ThrowableInfo t, int maxDepth) {
        ArrayList<StackTraceElement> result = new ArrayList<>();
        if (t != null) {
            StackFrameInfo[] stack = t.getStackFrames();
            // Stops at whichever is smaller, the stack length or maxDepth; a maxDepth of zero or
            // less yields an empty array.
            for (int frameIndex = 0; frameIndex < stack.length && frameIndex < maxDepth; frameIndex++) {
                result.add(stack[frameIndex].getStackTraceElement());
            }
        }

        return result.toArray(new StackTraceElement[0]);
    }

    /**
     * Filters a stack trace based on included and omitted prefixes.
     */
    public static StackTraceElement[] filterStackTrace(ThrowableInfo t, Set<String> includes, Set<String> omits) {
        ArrayList<StackTraceElement> result = new ArrayList<>();
        ArrayList<StackTraceElement> buffer = new ArrayList<>();

        if (t != null) {
            StackFrameInfo[] stack = t.getStackFrames();
            // Frames that are neither included nor omitted wait in the buffer and enter the result
            // only when a later included frame appears. Frames after the last included frame are
            // therefore dropped. Include is tested before omit, so a frame matching both is kept,
            // and frames with blank class names are skipped. Example: [x.A, inc.B, x.C] with
            // includes {inc.} gives [x.A, inc.B].
            for (StackFrameInfo thisStackFrame : stack) {
                StackTraceElement st = thisStackFrame.getStackTraceElement();
                String className = st.getClassName();
                if (!isBlank(className)) {
                    if (startsWithAny(className, includes)) {
                        // Include this stack frame and the buffered frames seen so far
                        result.addAll(buffer);
                        buffer.clear();
                        result.add(st);
                    } else if (!startsWithAny(className, omits)) {
                        buffer.add(st);
                    }
                }
            }
        }

        // If no frame matched an include prefix, including when includes is empty, every
        // non-omitted frame is returned instead of nothing.
        if (result.isEmpty()) {
            result.addAll(buffer);
        }

        return result.toArray(new StackTraceElement[0]);
    }

    /**
     * Main method to format a Throwable using all configured settings.
     */
    public static String getThrowableString(ThrowableInfo t) {
        return formatWithFilters(t, includePrefixes, excludePrefixes, omitPrefixes, 0, fullTrace, omitWrappers);
    }

    /**
     * Format a Throwable with custom filters and options.
     */
    public static String formatWithFilters(ThrowableInfo t, Set<String> prefixes, Set<String> filtPrefixes, Set<String> cutPrefixes, int depth, boolean skipNested, boolean omitAddr) {
        return formatWithOptions(t, prefixes, filtPrefixes, cutPrefixes, depth, skipNested, omitAddr, useDefaultFilters);
    }

    /**
     * Format a Throwable with custom filters, options, and nested cause handling.
     */
    public static String formatWithOptions(ThrowableInfo t, Set<String> prefixes, Set<String> filtPrefixes, Set<String> cutPrefixes, int depth, boolean skipNested, boolean omitAddr, boolean showJarName) {
        return formatThrowable(t, false, false, prefixes, filtPrefixes, cutPrefixes, depth, skipNested, omitAddr, showJarName, includeCauses);
    }

    /**
     * Format a Throwable with line breaks and comprehensive options.
     */
    public static String formatThrowable(ThrowableInfo t, boolean prependBR, boolean appendBR, Set<String> includeFilter, Set<String> excludeFilter, Set<String> omitFilter, int traceDepth, boolean ignoreDeeperNestedExceptions, boolean omitAddressInfo, boolean useExactJar, boolean processNestedExceptions) {
        return buildTraceString(t, "", prependBR, appendBR, includeFilter, excludeFilter, omitFilter, traceDepth, ignoreDeeperNestedExceptions, omitAddressInfo, useExactJar, processNestedExceptions);
    }

    /**
     * Builds a stack trace string for a Throwable.
     */
    public static String buildTraceString(ThrowableInfo t,
            String indent,
            boolean prependBR,
            boolean appendBR,
            Set<String> includeFilter,
            Set<String> excludeFilter,
            Set<String> omitFilter,
            int traceDepth,
            boolean ignoreDeeperNestedExceptions,
            boolean omitAddressInfo,
            boolean useExactJar,
            boolean processNestedExceptions) {
        StringBuilder result = new StringBuilder();
        String lastClass = null;
        StackTraceElement lastStartFrame = null;
        int repeatCount = 0;

        // A null throwable yields an empty string, which also ends the recursion for absent causes
        // and suppressed entries.
        if (t == null) {
            return "";
        }

        String className = t.getClassName();

        // Get stack trace based on depth setting
        StackTraceElement[] traceElements;
        // A positive depth bypasses the include and omit filters completely; only the exclude
        // prefixes still apply in the loop below.
        if (traceDepth > 0) {
            traceElements = getFirstStackTrace(t, traceDepth);
        } else {
            traceElements = filterStackTrace(t, includeFilter, omitFilter);
        }

        // Get message
        String message = t.getMessage();
        if (isBlank(message)) {
            message = t.getMessage();
        }

        // Add line breaks if requested
        if (prependBR) {
            result.append(System.lineSeparator());
            result.append(indent);
            result.append(Hdbf8abc0._se_v1("").intern());
        } else if (appendBR) {
            result.append(System.lineSeparator());
            result.append(indent);
            result.append(Hdbf8abc0._se_v1("").intern());
        }

        // Start stack trace
        result.append(className);
        if (!isBlank(message)) {
            result.append(Hdbf8abc0._se_v1("").intern());
            result.append(message);
        }

        // Process stack trace elements with omission filter logic
        for (StackTraceElement st : traceElements) {
            String className2 = st.getClassName();
            String frameToOmitClassName = findMatchingPrefix(className2, excludeFilter);
            String startFrameComment = Hdbf8abc0._se_v1("").intern();
            if (frameToOmitClassName != null) {
                // A frame with a different exclude prefix flushes the previous run before starting
                // a new run with a count of 1.
                if (!frameToOmitClassName.equals(lastClass)) {
                    // Show repeat count for previously omitted frames
                    repeatCount = appendFrames(result, lastClass, repeatCount, lastStartFrame, useExactJar, omitAddressInfo, indent);

                    result.append(System.lineSeparator());
                    result.append(indent);
                    result.append(startFrameComment);

                    // Remember id of new class
                    repeatCount = 1;
                    lastClass = frameToOmitClassName;
                    lastStartFrame = st;
                } else {
                    repeatCount++;
                }
            } else {
                repeatCount = appendFrames(result, lastClass, repeatCount, lastStartFrame, useExactJar, omitAddressInfo, indent);

                result.append(System.lineSeparator());
                result.append(indent);
                result.append(startFrameComment);

                if (logger == null) throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
                result.append(indent);
                result.append(logger.formatFrame(st, useExactJar, omitAddressInfo));

                // Reset for new stack element
                lastClass = null;
            }
        }

        // Show repeat count for skipped frames
        appendFrames(result, lastClass, repeatCount, lastStartFrame, useExactJar, omitAddressInfo, indent);

        // Handle suppressed exceptions
        ThrowableInfo[] suppressed = t.getSuppressed();
        // Each suppressed throwable is formatted with a longer indent and recursively includes its
        // own suppressed entries and causes.
        if (suppressed != null && suppressed.length > 0 && processNestedExceptions) {
            for (ThrowableInfo throwable : suppressed) {
                String suppressedException = buildTraceString(throwable, indent + Hdbf8abc0._se_v1("").intern(), false, true, includeFilter, excludeFilter, omitFilter, traceDepth, ignoreDeeperNestedExceptions, omitAddressInfo, useExactJar, processNestedExceptions);
                result.append(suppressedException);
            }
        }

        // Handle cause exception
        ThrowableInfo cause = t.getCause();
        // The cause keeps the same indent. It is skipped when this throwable's class name starts
        // with a collapse prefix or when deeper nested exceptions are ignored.
        if (cause != null && !startsWithAny(className, collapsePrefixes) && !ignoreDeeperNestedExceptions) {
            String causeStack = buildTraceString(cause, indent, true, false, includeFilter, excludeFilter, omitFilter, traceDepth, ignoreDeeperNestedExceptions, omitAddressInfo, useExactJar, processNestedExceptions);
            result.append(causeStack);
        }

        return result.toString();
    }

    /**
     * Helper function to check if a string is null or blank.
     */
    public static boolean isBlank(String text) {
        // trim strips all characters up to and including space, so whitespace-only text counts as
        // blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Retrieve the implementation version from a class package.
     */
    public static String getImplementationVersion(PackageLookup manager, Class<?> clazz, String packageName) {
        try {
            // When the class has a Package, its version is returned even if that version is null;
            // the lookup through manager runs only when getPackage returns null.
            Package pkg = clazz.getPackage();
            if (pkg != null) {
                return pkg.getImplementationVersion();
            }

            // Try to get from classloader
            ClassLoader classLoader = clazz.getClassLoader();
            pkg = manager.findPackage(classLoader, packageName);
            if (pkg != null) {
                return pkg.getImplementationVersion();
            }
        } catch (Exception e) {
            // Ignore
        }
        // Any exception during lookup is swallowed and gives null.
        return null;
    }

    /**
     * Extract the JAR name from a class.
     */
    public static String getJarName(Class<?> clazz) {
        if (clazz == null) return null;

        try {
            // Converts the class name into a resource path by replacing dots with slashes and
            // adding a suffix.
            String resourceName = clazz.getName().replace('.', '/') + Hdbf8abc0._se_v1("").intern();
            ClassLoader classLoader = clazz.getClassLoader();
            // A class with no class loader makes this throw; the exception is caught and null is
            // returned.
            URL classUrl = classLoader.getResource(resourceName);

            if (classUrl != null) {
                String urlString = classUrl.toString();
                // In jar: URLs, '!' separates the archive from the entry. For
                // "jar:file:/libs/app.jar!/a/B.class", the text before '!' is cut after its last
                // '/' to give "app.jar". A URL without '!' returns null.
                int endIndex = urlString.lastIndexOf('!');
                if (endIndex > 0) {
                    String jarPart = urlString.substring(0, endIndex);
                    int slashIndex = jarPart.lastIndexOf('/');
                    if (slashIndex > 0) {
                        jarPart = jarPart.substring(slashIndex + 1);
                    }

                    // Handle Windows paths
                    int backslashIndex = jarPart.lastIndexOf('\\');
                    // Also strips a backslash-separated directory part.
                    if (backslashIndex > 0) {
                        jarPart = jarPart.substring(backslashIndex + 1);
                    }

                    return jarPart;
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        return null;
    }

    /**
     * Combine two messages, wrapping the result between two marker strings.
     */
    public static String combineMessages(String msg1, String msg2) {
        // Two null messages give an empty string; otherwise the output is wrapped in two marker
        // strings.
        boolean hasMsg1 = msg1 != null;
        boolean hasMsg2 = msg2 != null;

        if (!hasMsg1 && !hasMsg2) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(Hdbf8abc0._se_v1("").intern());

        if (hasMsg1) {
            sb.append(msg1);
        }

        if (hasMsg2) {
            if (hasMsg1) {
                // msg2 is added after a separator only when msg1 does not already contain it. For
                // example, msg1 "timeout at x" with msg2 "timeout" yields only msg1. An empty msg2
                // is always contained, so it is dropped.
                if (!msg1.contains(msg2)) {
                    sb.append(Hdbf8abc0._se_v1("").intern());
                    sb.append(msg2);
                }
            } else {
                sb.append(msg2);
            }
        }

        sb.append(Hdbf8abc0._se_v1("").intern());
        return sb.toString();
    }

    /**
     * Returns the text before the last occurrence of a marker string, or an empty string.
     */
    public static String substringBeforeLast(String s) {
        // Both a null input and an input without the marker give an empty string, not the input
        // unchanged.
        if (s == null) return "";

        int lastIndex = s.lastIndexOf(Hdbf8abc0._se_v1("").intern());
        if (lastIndex >= 0) {
            return s.substring(0, lastIndex);
        }
        return "";
    }
}
