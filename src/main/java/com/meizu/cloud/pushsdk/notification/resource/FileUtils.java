/*
 * Static helpers that copy a directory tree, delete a single file or a whole directory tree, and
 * list a directory's entries filtered by a number taken from each entry's name. copyDirectory and
 * deleteDirectory call themselves for each subdirectory. deleteDirectory also calls deleteFile for
 * every plain file, so any path deleteFile refuses stops the whole directory deletion.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Copies a directory recursively; the first error stops the copy.
     */
    public static void copyDirectory(String sourceDir, String targetDir) {
        // Any exception, whether from listing or from a stream, is caught here and only printed,
        // so the caller gets no sign that the copy stopped part way.
        try {
            // 新建目标目录
            (new File(targetDir)).mkdirs();
            // 获取源文件夹当下的文件或目录
            String[] names = (new File(sourceDir)).list();
            for (String name : names) {
                File f;
                // A separator is added only when sourceDir lacks a trailing one, so both "/a" with
                // "b" and "/a/" with "b" become "/a/b".
                if (sourceDir.endsWith(File.separator)) {
                    f = new File(sourceDir + name);
                } else {
                    f = new File(sourceDir + File.separator + name);
                }
                // Target paths and recursive source paths are joined with this value, not with
                // File.separator.
                String separator = Hdbf8abc0._se_v1("").intern();
                if (f.isFile()) {
                    // 目标文件
                    FileInputStream input = new FileInputStream(f);
                    FileOutputStream output = new FileOutputStream(targetDir
                            + separator + f.getName());

                    // The file is copied in 5120-byte chunks, and only the len bytes each read
                    // returned are written, so a short final chunk is not padded.
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } else if (f.isDirectory()) {
                    // Nested directories are copied depth-first, and each recursive call creates
                    // its own target directory with mkdirs.
                    copyDirectory(sourceDir + separator + name,
                            targetDir + separator + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete file
     */
    public static boolean deleteFile(String filePath) {
        // Null or empty paths, and any path containing this string, return false before the file
        // system is touched.
        if (TextUtils.isEmpty(filePath) || filePath.contains(Hdbf8abc0._se_v1("").intern())) {
            return false;
        }
        File file = new File(filePath);
        // Only existing regular files are deleted; a directory path returns false here, so
        // deleteDirectory sends subdirectories to itself instead.
        if (file.isFile() && file.exists()) {
             return file.delete();
        }
        return false;
    }

    /**
     * delete directory
     */
    public static boolean deleteDirectory(String directory) {
        if (TextUtils.isEmpty(directory) || directory.contains(Hdbf8abc0._se_v1("").intern())) {
            return false;
        }

        // A trailing separator is appended, so "/x" and "/x/" are handled the same way.
        if (!directory.endsWith(File.separator)) {
            directory = directory + File.separator;
        }
        File dirFile = new File(directory);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // flag holds the result of the last child deletion; the loop stops at the first false and
        // leaves the remaining children and the directory itself in place.
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // The directory itself is deleted only after every child succeeded, because File.delete
        // fails on a non-empty directory.
        return dirFile.delete();
    }

    /**
     * Returns the entries of basePath whose name, split by a pattern, has a second part
     * numerically below timeStamp. For example, with timeStamp "200", a second part of "150" is
     * kept and "250" is dropped. If basePath is not a directory, the result is an empty array.
     */
    public static File[] listFilesNewerThan(String basePath, final String timeStamp) {
        File baseDir = new File(basePath);
        File[] filePath = new File[0];
        if (baseDir.isDirectory()) {
            filePath = baseDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // result starts as true, so a name without a second part, or with a
                    // non-numeric one, throws inside the try and the entry is kept after logging.
                    boolean result = true;
                    String[] fileNames = file.getName().split(Hdbf8abc0._se_v1("").intern());
                    try {
                        String tempStr = fileNames[1];
                        // Equal values are dropped; only a second part strictly below timeStamp is
                        // accepted.
                        result = Long.valueOf(timeStamp) <= Long.valueOf(tempStr) ? false : true;
                    } catch (Exception e) {
                        DebugLogger.e(Hdbf8abc0._se_v1("").intern(),
                                Hdbf8abc0._se_v1("").intern() + e.getMessage());
                    }
                    return result;
                }
            });
        }
        return filePath;
    }
}
