/*
 * Builds directory and key strings by joining a shared prefix with decoded suffixes. Each nested
 * class computes all of its values once, when that nested class is first used. Both chains start
 * from prefix, so prefix must be assigned before Paths or Keys is touched; assigning it later
 * changes nothing already computed.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

public final class Constants {

    /**
     * Read only at the moment Paths or Keys is first initialized. Each nested class copies the
     * value it sees then, so the two can end up built from different prefixes if prefix changes
     * between their first uses.
     */
    public static String prefix = "";

    /**
     * Every directory here is rootDir plus its own suffix. Because all fields are plain static,
     * reassigning rootDir at run time does not update cacheDir, logDir or tempDir, which already
     * hold the old concatenation.
     */
    public static final class Paths {
        /**
         * Must stay first in Paths: static initializers run in textual order. If the next three
         * lines moved above it, they would see rootDir as null and start with the text "null".
         */
        public static String rootDir = Constants.prefix + StringDecoder._se_v1("").intern();
        public static String cacheDir = rootDir + StringDecoder._se_v1("").intern();
        public static String logDir = rootDir + StringDecoder._se_v1("").intern();
        public static String tempDir = rootDir + StringDecoder._se_v1("").intern();
    }

    /**
     * All entries after stringA are stringA plus a suffix, so the ordering rule of Paths applies
     * here too. If stringA were declared below any of them, that field would be built from null.
     * None of the fields is final, so code elsewhere can still replace single values after
     * initialization.
     */
    public static final class Keys {
        /**
         * Base of every other key; a change to this one line changes all thirty-six derived keys
         * at once.
         */
        public static String stringA = Constants.prefix + StringDecoder._se_v1("").intern();
        public static String stringB = stringA + StringDecoder._se_v1("").intern();
        public static String stringC = stringA + StringDecoder._se_v1("").intern();
        public static String stringD = stringA + StringDecoder._se_v1("").intern();
        public static String stringE = stringA + StringDecoder._se_v1("").intern();
        public static String stringF = stringA + StringDecoder._se_v1("").intern();
        public static String stringG3 = stringA + StringDecoder._se_v1("").intern();
        public static String stringH = stringA + StringDecoder._se_v1("").intern();
        public static String stringI = stringA + StringDecoder._se_v1("").intern();
        public static String stringJ = stringA + StringDecoder._se_v1("").intern();
        public static String stringK = stringA + StringDecoder._se_v1("").intern();
        public static String stringL = stringA + StringDecoder._se_v1("").intern();
        public static String stringM = stringA + StringDecoder._se_v1("").intern();
        public static String stringN = stringA + StringDecoder._se_v1("").intern();
        public static String stringO = stringA + StringDecoder._se_v1("").intern();
        public static String stringP = stringA + StringDecoder._se_v1("").intern();
        public static String stringQ = stringA + StringDecoder._se_v1("").intern();
        public static String stringR = stringA + StringDecoder._se_v1("").intern();
        public static String stringS = stringA + StringDecoder._se_v1("").intern();
        public static String stringT = stringA + StringDecoder._se_v1("").intern();
        public static String stringU = stringA + StringDecoder._se_v1("").intern();
        public static String stringV = stringA + StringDecoder._se_v1("").intern();
        public static String stringW = stringA + StringDecoder._se_v1("").intern();
        public static String stringX = stringA + StringDecoder._se_v1("").intern();
        public static String stringY = stringA + StringDecoder._se_v1("").intern();
        public static String stringZ = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperA = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperB = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperC = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperD = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperE = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperF = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperG = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperH = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperI = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperJ = stringA + StringDecoder._se_v1("").intern();
        public static String stringUpperK = stringA + StringDecoder._se_v1("").intern();
    }



}
