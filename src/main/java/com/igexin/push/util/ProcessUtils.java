/*
 * Static helpers over process and package data. They parse CoreState configuration strings (block
 * list, whitelisted packages, process filters) to decide whether the main process, a target or a
 * package is blocked, whitelisted or filtered. They also list third-party packages by reading
 * per-entry files under a directory of numeric entries. listPackageDirs reads each entry's name
 * through readProcessName and readFileContent and keeps, without duplicates, only names that
 * parseProcessPackage maps to an installed non-system or updated system app. Read errors are
 * swallowed, so callers get null, false or a shorter list.
 */
package com.igexin.push.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class ProcessUtils {

    private static final String TAG = "";

    /**
     * Reads a first file path built from the id; if that fails or gives an empty result, reads a
     * second file, takes the second field after splitting and strips two substrings from it. An
     * exception in either step leaves pkgName as it stood, possibly null.
     */
    private static String readProcessName(int uid) {
        String pkgName = null;
        // 第一种方法
        try {
            pkgName = readFileContent(String.format(Hdbf8abc0._se_v1("").intern(), Integer.valueOf(uid)));
            pkgName = pkgName.trim();
        } catch (Exception ex) {
        }

        try {
            if (TextUtils.isEmpty(pkgName)) {
                // 第二种方法
                String procCmdLine = readFileContent(String.format(Hdbf8abc0._se_v1("").intern(), Integer.valueOf(uid)));
                String[] split = procCmdLine.split(Hdbf8abc0._se_v1("").intern());
                String procName = split[1].replace(Hdbf8abc0._se_v1("").intern(), "");
                pkgName = procName.replace(Hdbf8abc0._se_v1("").intern(), "");
            }
        } catch (Exception e) {

        }

        return pkgName;
    }

    /**
     * Touching the static field forces CryptoHelper to load and initialize; any Throwable, such as
     * a missing class or a failing initializer, yields false.
     */
    public static boolean isHelperAvailable() {
        try {
            String errorMessage = CryptoHelper.errorMessage;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 验证是否在应用配置的block列表中
     *
     * @return true:在黑名单中
     * false:不在黑名单中
     */
    public static boolean isInBlockList(String blockList) {
        // An empty config, a config that splits to nothing, or an empty main process name all mean
        // not blocked.
        if (TextUtils.isEmpty(CoreState.blockListConfig)) {
            PushLogger.debug(Hdbf8abc0._se_v1("").intern());
            return false;
        }

        String[] splits = CoreState.blockListConfig.split(Hdbf8abc0._se_v1("").intern());
        if (splits.length == 0) {
            PushLogger.debug(Hdbf8abc0._se_v1("").intern());
            return false;
        }

        String mainProcess = CoreState.mainProcessName;

        if (TextUtils.isEmpty(mainProcess))
            return false;

        PushLogger.debug(Hdbf8abc0._se_v1("").intern() + mainProcess);
        // Each entry is split into fields whose first must equal the main process name, ignoring
        // case; empty entries are skipped.
        for (String splitStr : splits) {
            if (TextUtils.isEmpty(splitStr)) {
                continue;
            }

            String[] split = splitStr.split(Hdbf8abc0._se_v1("").intern());
            if (mainProcess.equalsIgnoreCase(split[0])) {
                // Example: a three-field entry whose second field is "false" gives parseBoolean
                // false, so the main process is blocked whatever blockList is; only "true", in any
                // case, parses as true.
                if (split.length == 3 && !Boolean.parseBoolean(split[1])) {
                    // 满足黑名单, 禁用main
                    return true;
                } else if (split.length == 4) {
                    // Four-field entries block only the named target: the second field must equal
                    // blockList exactly, and the third must not parse as true.
                    String target = split[1];
                    boolean func = Boolean.parseBoolean(split[2]);
                    if (blockList.equals(target) && !func) {
                        // 满足黑名单, 禁用target
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 判断应用包名列表中是否存在配置的独立进程包名
     */
    public static boolean containsWhitelisted(List<String> packageList) {
        // True as soon as any listed package exactly matches a whitelist entry; a null or empty
        // list or no whitelist gives false.
        if (packageList == null || packageList.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(CoreState.whitelistPackages)) {
            return false;
        }

        List<String> whiteList = Arrays.asList(CoreState.whitelistPackages.split(Hdbf8abc0._se_v1("").intern()));
        for (String packageName : packageList) {
            if (whiteList.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断进程名中是否存在 process
     */
    public static boolean matchesProcessFilter() {
        try {
            // A case-insensitive substring test; a null processFilters or processName throws
            // inside the try and is reported as no match.
            for (String singleFilter : CoreState.processFilters.split(Hdbf8abc0._se_v1("").intern())) {
                if (CoreState.processName.toLowerCase().contains(singleFilter.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable e) {

        }

        return false;
    }

    /**
     * 判断是否是独立进程包名
     */
    public static boolean isWhitelistedPackage(String packageName) {
        // Exact, case-sensitive comparison against each whitelist entry.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (TextUtils.isEmpty(CoreState.whitelistPackages)) {
            return false;
        }

        for (String target : CoreState.whitelistPackages.split(Hdbf8abc0._se_v1("").intern())) {
            if (packageName.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用是否安装配置的独立进程包名
     */
    public static boolean hasInstalledWhitelisted() {
        if (!TextUtils.isEmpty(CoreState.whitelistPackages)) {
            // Stops and logs at the first whitelisted package that is installed.
            for (String target : CoreState.whitelistPackages.split(Hdbf8abc0._se_v1("").intern())) {
                if (isPackageInstalled(target)) {
                    PushLogger.debug(Hdbf8abc0._se_v1("").intern() + target + Hdbf8abc0._se_v1("").intern());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断应用是否已安装，
     * 通过捕获异常实现
     *
     * @param name 包名
     * @return 是否安装
     */
    private static boolean isPackageInstalled(String name) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false here.
            CoreState.appContext.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从进程名中提取出 package 包名
     */
    private static String parseProcessPackage(String line) {
        Pattern compile = Pattern.compile(Hdbf8abc0._se_v1("").intern());
        // A line that fails the pattern, or starts with any of the three prefixes, is rejected
        // before any package lookup.
        if (!compile.matcher(line).find()) {
            return null;
        }
        if (line.startsWith(Hdbf8abc0._se_v1("").intern()) ||
                line.startsWith(Hdbf8abc0._se_v1("").intern()) ||
                line.startsWith(Hdbf8abc0._se_v1("").intern())) {
            return null;
        }

        String separator = Hdbf8abc0._se_v1("").intern();
        // Keeps only the text before the first separator, so the lookup uses just the package
        // part.
        if (line.contains(separator)) {
            // 含有多余字符
            line = line.split(separator)[0];
        }
        try {
            // 根据包名尝试获取该应用的信息
            int flags = CoreState.appContext.getPackageManager().getPackageInfo(line, 0).applicationInfo.flags;
            // 非系统应用或已更新的系统应用
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return line;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        // Also reached when the lookup throws NameNotFoundException, so unknown names give null.
        return null;
    }

    /**
     * 列出包名
     */
    public static List<String> listPackageDirs() {
        List<String> pkgList = new ArrayList<String>();
        File file = new File(Hdbf8abc0._se_v1("").intern());
        File[] listFiles = file.listFiles(new FileFilter() {

            @Override
            public final boolean accept(File pathname) {
                // 文件夹名要求: 数字, 不小于2000
                try {
                    // Non-numeric names throw NumberFormatException and are rejected through the
                    // catch.
                    int uid = Integer.parseInt(pathname.getName());
                    if (pathname.isDirectory() && uid >= 2000) {
                        return true;
                    }
                } catch (Exception ex) {
                    // ignore
                }
                return false;
            }
        });
        // Failures on one entry are skipped, so a single unreadable entry does not stop the scan.
        for (File uidFile : listFiles) {
            try {
                int uid = Integer.parseInt(uidFile.getName());
                String pkgName = readProcessName(uid);
                if (!TextUtils.isEmpty(pkgName)) {
                    pkgName = parseProcessPackage(pkgName);
                }
                // The contains check keeps the list free of duplicates, at linear cost per check.
                if (!TextUtils.isEmpty(pkgName) && !pkgList.contains(pkgName)) {
                    pkgList.add(pkgName);
                }
            } catch (Exception ex) {
                // ignore
            }
        }
        return pkgList;
    }

    /**
     * 从指定路径下的文件中读取内容
     */
    private static String readFileContent(String filePath) {
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new FileReader(filePath);
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is followed by the separator. The last two characters are then cut
                // off, and content of two characters or less is returned whole.
                sb.append(line).append(Hdbf8abc0._se_v1("").intern());
            }
            if (sb.length() > 2) {
                // 去除末尾两个字符
                return sb.substring(0, sb.length() - 2);
            }
            return sb.toString();
        } catch (Exception ex) {
        } finally {
            // Each reader is closed in its own try, so a failing close does not prevent the other
            // one from closing.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
        }
        // Reached only when reading throws, so any read error gives null.
        return null;
    }

    /**
     * Returns an immutable empty list on API 28 and above, otherwise the scanned list after
     * logging it with the SDK level.
     */
    private static List<String> getPackageList() {
        List<String> packageList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // api >= 28 直接跳过
            packageList = Collections.emptyList();
        } else {
            packageList = listPackageDirs();
            PushLogger.debug(Hdbf8abc0._se_v1("").intern() + Build.VERSION.SDK_INT + Hdbf8abc0._se_v1("").intern() + packageList.toString());
        }
        return packageList;
    }

}
