/*
 * Reads signing data from an archive file by reflectively calling a parse method on a class
 * resolved by name, then pulling two declared fields off the returned object. readSignatures
 * drives the flow: invokeParsePackage builds an instance of that class and calls the method with
 * the file and 0, and readField then fetches each field from the result. A field is kept only when
 * it has the expected ArrayMap or ArraySet type; otherwise the matching SignatureInfo field stays
 * null. Caught reflection failures are logged and turned into null, so callers get a SignatureInfo
 * whose fields they must check.
 */
package com.huawei.updatesdk.pkg.signature;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class PackageSignatureReader
{
    /**
     * Returns a non-null holder; empty fields mean parsing failed or a field was missing or of
     * another type.
     */
    public static SignatureInfo readSignatures(final File file) {
        final SignatureInfo signatureInfo = new SignatureInfo();
        final Object invokeParsePackage = invokeParsePackage(file);
        if (invokeParsePackage != null) {
            // The casts below are unchecked: only the container type is tested, not its element
            // types.
            final Object publicKeys = readField(invokeParsePackage, Hdbf8abc0._se_v1("").intern());
            if (publicKeys instanceof ArrayMap) {
                signatureInfo.publicKeys = (ArrayMap<String, ArraySet<PublicKey>>)publicKeys;
            }
            final Object names = readField(invokeParsePackage, Hdbf8abc0._se_v1("").intern());
            if (names instanceof ArraySet) {
                signatureInfo.names = (ArraySet<String>)names;
            }
        }
        return signatureInfo;
    }
    
    // Reads a declared field of the parsed package object by reflection; null on failure.
    private static Object readField(Object value, final String s) {
        final String tag = Hdbf8abc0._se_v1("").intern();
        final String className = Hdbf8abc0._se_v1("").intern();
        String message;
        try {
            // The field is looked up on the class resolved by name, not on the object's own class,
            // and setAccessible is not called, so a non-public field ends in
            // IllegalAccessException and the null path.
            value = Class.forName(className).getDeclaredField(s).get(value);
            return value;
        }
        catch (ClassNotFoundException ex) {
            message = Hdbf8abc0._se_v1("").intern();
        }
        catch (NoSuchFieldException ex2) {
            message = Hdbf8abc0._se_v1("").intern();
        }
        catch (IllegalAccessException ex3) {
            message = Hdbf8abc0._se_v1("").intern();
        }
        catch (NoSuchFieldError noSuchFieldError) {
            message = Hdbf8abc0._se_v1("").intern();
        }
        // Only the four caught types reach this log; any other exception propagates through
        // readSignatures, which has no handler.
        Logger.error(tag, message);
        return null;
    }
    
    // Parses the archive by reflection and returns the parsed package object, or null on failure.
    private static Object invokeParsePackage(final File file) {
        final String tag = Hdbf8abc0._se_v1("").intern();
        final String className = Hdbf8abc0._se_v1("").intern();
        try {
            final Class<?> forName = Class.forName(className);
            final String methodName = Hdbf8abc0._se_v1("").intern();
            // The method is looked up with the signature (File, int) and invoked on a fresh
            // instance from the no-arg constructor, with 0 as the int argument.
            return forName.getDeclaredMethod(methodName, File.class, Integer.TYPE).invoke(forName.newInstance(), file, 0);
        }
        catch (ClassNotFoundException ex) {
            final String message = Hdbf8abc0._se_v1("").intern();
            Logger.error(tag, message);
            return null;
        }
        catch (NoSuchMethodException ex2) {
            final String message = Hdbf8abc0._se_v1("").intern();
            Logger.error(tag, message);
            return null;
        }
        catch (InstantiationException ex3) {
            final String message = Hdbf8abc0._se_v1("").intern();
            Logger.error(tag, message);
            return null;
        }
        catch (IllegalAccessException ex4) {
            final String message = Hdbf8abc0._se_v1("").intern();
            Logger.error(tag, message);
            return null;
        }
        catch (InvocationTargetException ex5) {
            final String message = Hdbf8abc0._se_v1("").intern();
            Logger.error(tag, message);
            return null;
        }
        catch (Exception ex6) {
            final String message = Hdbf8abc0._se_v1("").intern() + ex6.getMessage();
            Logger.error(tag, message);
            return null;
        }
    }
    
    /**
     * Plain holder for the two reflected fields; each stays null unless readSignatures finds a
     * value of the expected type.
     */
    public static class SignatureInfo
    {
        public ArraySet<String> names;
        public ArrayMap<String, ArraySet<PublicKey>> publicKeys;
        
        public SignatureInfo() {
            this.publicKeys = null;
            this.names = null;
        }
    }
}
