package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureAssetLoader {

    // Content provider URI from which the asset is read.
    public static final Uri contentUri = Uri.parse(Hdbf8abc0._se_v1("").intern());
    // Known hashes of accepted signing certificates.
    public static final String[] knownSignatures = new String[] {
            Hdbf8abc0._se_v1("").intern(),
            Hdbf8abc0._se_v1("").intern()
    };

    /**
     * Ensure the directory exists, creating it if necessary.
     *
     * @param path
     *            The location to check for a directory
     * @return -1 if the path is null or empty or the directory could not be created, 0 if the
     *         directory was created and 1 if it already existed and no changes were made
     */
    public static int ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            // Fail - no path specified
            return -1;
        }

        File destinationPath = new File(path);
        boolean exists = destinationPath.exists();
        String logTag = Hdbf8abc0._se_v1("").intern();
        if (exists) {
            // The directory exists. Don't do anything.
            AppLog.warn(logTag, Hdbf8abc0._se_v1("").intern());
            return 1;
        }

        // Try and create it
        if (destinationPath.mkdirs()) {
            AppLog.debug(logTag, Hdbf8abc0._se_v1("").intern());
            return 0;
        }

        AppLog.error(logTag, Hdbf8abc0._se_v1("").intern());
        return -1;
    }

    /**
     * Utility method to get the path where our files may be stored.
     *
     * @param context
     *            A context for initialization
     * @return A non-null path that may or may not exist
     */
    public static String getStoragePath(Context context) {
        context = context.createDeviceProtectedStorageContext();
        return context.getFilesDir() + File.separator + Hdbf8abc0._se_v1("").intern();
    }

    /**
     * Converts bytes to a lowercase hex string with two characters per byte.
     *
     * @param bytes
     *            Bytes to convert.
     * @return The converted string, or an empty string for null or empty input.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        StringBuilder hex = new StringBuilder();

        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 0xFF);
            if (hexString.length() == 1) {
                hex.append('0');
            }

            hex.append(hexString);
        }

        return hex.toString();
    }

    /**
     * Writes the given input stream to local filesystem.
     *
     * @param inputStream
     *            Stream to save.
     * @param context
     *            A context for initialization.
     */
    public static void saveStream(InputStream inputStream, Context context) {
        String LT = Hdbf8abc0._se_v1("").intern();
        if (inputStream != null && context != null) {
            String path = getStoragePath(context);
            if (!new File(path).exists()) {
                ensureDirectory(path);
            }

            File f = new File(path, Hdbf8abc0._se_v1("").intern());

            // There should be no need to check if the file exists. Writes
            // will clobber anywhere. This is just a precaution.
            if (f.exists()) {
                f.delete();
            }
            OutputStream outputStream = null;
            try {
                AppLog.info(LT, Hdbf8abc0._se_v1("").intern());
                outputStream = new FileOutputStream(f);
                byte[] buffer = new byte[2048];
                int nRead;
                while ((nRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, nRead);
                }
            } catch (IOException ioe) {
                AppLog.error(LT, Hdbf8abc0._se_v1("").intern());
                f.delete();
            } finally {
                IoUtils.closeOutput(outputStream);
            }
        }
    }

    /**
     * Fetches the signature of a particular package.
     *
     * @param context
     *            A context for initialization
     * @param packageName
     *            The name of the package to check
     * @return The signature of the given package, or an empty array on failure
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        String LT = Hdbf8abc0._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.e(LT, Hdbf8abc0._se_v1("").intern());
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    if (info != null) {
                        Signature[] signatures = info.signatures;
                        return signatures[0].toByteArray();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LT, Hdbf8abc0._se_v1("").intern() + e.getMessage());
            } catch (Exception e) {
                Log.e(LT, Hdbf8abc0._se_v1("").intern() + e.getMessage());
            }
        }

        return new byte[]{};
    }

    /**
     * Utility method to get the full file path name for saving and opening the file.
     *
     * @param context
     *            A context for initialization.
     * @return The file path.
     */
    public static String getTargetFilePath(Context context) {
        return getStoragePath(context) + File.separator + Hdbf8abc0._se_v1("").intern();
    }

    /**
     * Computes a digest of a set of bytes and formats that value as a hex value.
     *
     * @param data
     *            Bytes to transform.
     * @return Hex representation of the digest.
     */
    public static String computeHexDigest(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(Hdbf8abc0._se_v1("").intern());
            digest.update(data);
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException nsae) {
            AppLog.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        }

        return "";
    }

    /**
     * Verifies the value of the signature against a target value that matches what we expect the
     * signature of the package to be.
     *
     * @param context
     *            A context for initialization.
     * @param packageName
     *            The name of the package.
     * @return True if the signature is the desired value.
     */
    public static boolean isPackageSignatureValid(Context context, String packageName) {
        byte[] sig = getPackageSignature(context, packageName);

        String resultSig = computeHash(sig);
        String expectedSig = Hdbf8abc0._se_v1("").intern();
        return expectedSig.equalsIgnoreCase(resultSig);
    }

    /**
     * Verifies that the given dot-separated version is at least the required version.
     *
     * @param version
     *            The version to check.
     * @return True if the given version is at least the required version.
     */
    public static boolean isVersionAtLeast(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        String diff = Hdbf8abc0._se_v1("").intern() + version;
        String LT = Hdbf8abc0._se_v1("").intern();
        AppLog.info(LT, diff);

        String split = Hdbf8abc0._se_v1("").intern();
        String[] actualVer = version.split(split);
        String requiredVersion = Hdbf8abc0._se_v1("").intern();
        String[] requiredVer = requiredVersion.split(split);

        int actualLength = actualVer.length;
        int requiredLength = requiredVer.length;
        int loopMax = Math.max(actualLength, requiredLength);
        for (int i = 0; i < loopMax; i++) {
            try {
                int actNum = i < actualLength ? Integer.parseInt(actualVer[i]) : 0;
                int reqNum = i < requiredLength ? Integer.parseInt(requiredVer[i]) : 0;

                if (actNum < reqNum) {
                    return false;
                } else if (actNum > reqNum) {
                    return true;
                }
            } catch (Exception e) {
                AppLog.error(LT, Hdbf8abc0._se_v1("").intern() + e.getMessage());
                return i >= requiredLength;
            }
        }

        return true;
    }

    /**
     * Utility method to hash an array of bytes.
     *
     * @param data
     *            Bytes to hash.
     * @return A hash value for the bytes, or an empty string for null or empty input.
     */
    public static String computeHash(byte[] data) {
        String result = "";
        if (data != null && data.length != 0) {
            try {
                result = toHexString(MessageDigest.getInstance(Hdbf8abc0._se_v1("").intern()).digest(data));
            } catch (NoSuchAlgorithmException e) {
                String ERROR_PREFIX = Hdbf8abc0._se_v1("").intern();
                String logMsg = ERROR_PREFIX + e.getMessage();
                Log.e(Hdbf8abc0._se_v1("").intern(), logMsg);
            }
        }

        return result;
    }

    /**
     * Check if we have saved a file locally.
     *
     * @param context
     *            A context for initialization
     * @return True if the file exists.
     */
    public static boolean hasStoredFile(Context context) {
        String path = getStoragePath(context) + File.separator + Hdbf8abc0._se_v1("").intern();
        File f = new File(path);
        return f.exists();
    }

    /**
     * Checks whether a package's signature hash is one of the known values.
     *
     * @param context
     *            A context for initialization.
     * @param packageName
     *            The name of the package.
     * @return True if a hash of the target package's signature is a known good value.
     */
    public static boolean isKnownSignature(Context context, String packageName) {
        byte[] targetSig = getPackageSignature(context, packageName);

        for (String key : knownSignatures) {
            if (key.equalsIgnoreCase(computeHash(targetSig))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifies version and signatures, copies the provider's asset to local storage if it changed
     * and returns a stream to the stored copy.
     *
     * @param context The context for initialization.
     * @return An InputStream to the asset file which may be {@code null}.
     */
    public static synchronized InputStream openStream(Context context) {
        AppLog.info(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());

        if (context != null) {
            AppContextHolder.setContext(context);
        }
        context = AppContextHolder.getContext();
        if (context == null) {
            AppLog.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return null;
        }

        if (!isVersionAtLeast(ConfigValues.get(Hdbf8abc0._se_v1("").intern())) &&
                !isVersionAtLeast(ConfigValues.get(Hdbf8abc0._se_v1("").intern()))) {
            String versionCheckError = Hdbf8abc0._se_v1("").intern() + ConfigValues.get(Hdbf8abc0._se_v1("").intern());
            AppLog.error(Hdbf8abc0._se_v1("").intern(), versionCheckError);
            return null;
        }

        if (!isKnownSignature(context, Hdbf8abc0._se_v1("").intern()) && !isPackageSignatureValid(context, Hdbf8abc0._se_v1("").intern())) {
            AppLog.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return null;
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        InputStream fileStream = null;
        ByteArrayInputStream buffStream = null;
        try {
            Uri uri = Uri.withAppendedPath(contentUri, Hdbf8abc0._se_v1("").intern());
            fileStream = context.getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[1024];

            for (int read; (read = fileStream.read(buffer)) > -1;) {
                byteStream.write(buffer, 0, read);
            }

            byteStream.flush();

            buffStream = new ByteArrayInputStream(byteStream.toByteArray());
            String oldSig = PrefsStore.getString(Hdbf8abc0._se_v1("").intern(), "", context);

            String currentHexDigest = computeHexDigest(byteStream.toByteArray());
            if (hasStoredFile(context) && (oldSig.equals(currentHexDigest))) {
                AppLog.info(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            } else {
                AppLog.info(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                saveStream(buffStream, context);
                PrefsStore.putString(Hdbf8abc0._se_v1("").intern(), currentHexDigest, context);
            }
        } catch (Exception ex) {
            AppLog.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        } finally {
            IoUtils.closeInput(fileStream);
            IoUtils.closeOutput(byteStream);
            IoUtils.closeInput(buffStream);
        }

        return openStoredFile(context);
    }

    /**
     * Retrieves a stream from the local filesystem.
     *
     * @param context
     *            A context for initialization
     * @return An open stream to the stored file or {@code null} if not found
     */
    public static InputStream openStoredFile(Context context) {
        InputStream inputStream = null;

        if (hasStoredFile(context)) {
            String LT = Hdbf8abc0._se_v1("").intern();
            AppLog.info(LT, Hdbf8abc0._se_v1("").intern());
            try {
                inputStream = new FileInputStream(getTargetFilePath(context));
            } catch (FileNotFoundException e) {
                AppLog.error(LT, Hdbf8abc0._se_v1("").intern());
            }
        }

        return inputStream;
    }
}
