/*
 * Decides whether log calls go through, using a boolean property read from properties files named
 * after the app package, and passes accepted calls to a wrapped formatter. The constructor keeps
 * the application context and calls loadConfig with the default key. loadConfig sets two flags,
 * and isLoggable ORs them together. log removes the high nibble from a severity before handing it
 * on.
 */
package com.getui.gtc.base.log.control;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.wrapper.FormatterWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志管理器
 *
 */
public final class LogController implements ILogController {
    private ILogFormatter formatter;
    private Context context;
    /**
     * Property key looked up in every file; replaced by whatever key loadConfig receives.
     */
    private String logKey = Hdbf8abc0._se_v1("").intern();
    private boolean assetLogEnabled;    // asset中管理开关的标志
    private boolean storageLogEnabled;  // sdcard及应用目录中管理开关的标志

    public LogController(Context context, ILogFormatter formatter) {
        // loadConfig reads assets and directories through this context, so it must be assigned
        // before the call below.
        this.context = context.getApplicationContext();
        this.formatter = FormatterWrapper.wrap(formatter);

        loadConfig(logKey);
    }

    /**
     * Reads the key from up to four properties files, each named package name plus propExt: one in
     * the app assets, then copies under the sdcard path, the external files dir and the internal
     * files dir. Any open, parse or missing-dir failure is swallowed, and that flag keeps its
     * previous value. A missing key falls back to propFalse.
     */
    public void loadConfig(String key) {
        String segment = Hdbf8abc0._se_v1("").intern();
        String propFalse = Hdbf8abc0._se_v1("").intern();
        String propExt = Hdbf8abc0._se_v1("").intern();

        logKey = key;

        InputStream is = null;

        try {
            is = context.getAssets().open(context.getPackageName() + propExt);

            Properties prop = new Properties();

            prop.load(is);
            String propEnabled = prop.getProperty(logKey, propFalse);
            // Only a value Boolean.parseBoolean treats as true, such as "true" or "TRUE", turns
            // the asset flag on; anything else gives false.
            assetLogEnabled = Boolean.parseBoolean(propEnabled);
        } catch (Throwable e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            is = new FileInputStream(new File(GtcProvider.getSdcardPath() + Hdbf8abc0._se_v1("").intern(), context.getPackageName() + propExt));

            Properties prop = new Properties();

            prop.load(is);
            String propEnabled = prop.getProperty(logKey, propFalse);
            // The first storage source assigns the flag outright, so a successful read here
            // replaces any value from an earlier loadConfig call; the next two sources only OR
            // into it.
            storageLogEnabled = Boolean.parseBoolean(propEnabled);
        } catch (Throwable e) {
            // Closing here and again in finally does no harm, since closing an already closed
            // FileInputStream has no further effect.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            is = new FileInputStream(context.getExternalFilesDir(null).getAbsolutePath() + segment + context.getPackageName() + propExt);

            Properties prop = new Properties();

            prop.load(is);
            String propEnabled = prop.getProperty(logKey, propFalse);
            // OR keeps the storage flag true once any storage file enables it: sdcard false and
            // this file true gives true.
            storageLogEnabled = storageLogEnabled || Boolean.parseBoolean(propEnabled);
        } catch (Throwable e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            is = new FileInputStream(context.getFilesDir().getAbsolutePath() + segment + context.getPackageName() + propExt);

            Properties prop = new Properties();

            prop.load(is);
            String propEnabled = prop.getProperty(logKey, propFalse);
            storageLogEnabled = storageLogEnabled || Boolean.parseBoolean(propEnabled);
        } catch (Throwable e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public boolean isLoggable(int severity, String tag) {
        // Keeps only bits 4 to 7. Severity 0x23 gives 0x20 and severity 5 gives 0, so both can
        // pass; 0x10 or 0x30 are rejected whatever the flags say.
        int level = severity & 0xf0;

        if (level == 0 || level == 1 << 5) {
            // Either the asset file or any storage file enabling the key is enough.
            return assetLogEnabled || storageLogEnabled;
        }

        return false;
    }

    @Override
    public void log(int severity, String tag, String message, Throwable e) {
        int level = severity;

        // A severity with high bits set carries its level in the low nibble: 0x23 is passed on as
        // 3, while 5 passes through unchanged.
        if ((severity & 0xf0) != 0) {
            level = severity & 0xf;
        }

        formatter.log(level, tag, message, e);
    }
}
