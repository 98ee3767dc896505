/*
 * Process-wide logger facade that forwards every Logger call to the delegate from DelegateHolder,
 * a BufferedLogger unless an override is set. getInstance creates the single instance lazily with
 * double-checked locking. init configures it once, with debug output following the app's
 * debuggable flag. The log directory defaults to a package-named folder under the documents path
 * on Android 10 and later, or under external storage before that.
 */
package com.meizu.cloud.pushsdk.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushLogger
extends DelegateHolder<Logger>
implements Logger {
    private static PushLogger instance;
    private boolean initialized = false;

    private PushLogger(Logger logger) {
        super(logger);
    }

    public static PushLogger getInstance() {
        if (instance == null) {
            synchronized (PushLogger.class) {
                if (instance == null) {
                    instance = new PushLogger(new BufferedLogger());
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.init(context, null);
    }

    public void init(Context context, String logPath) {
        // Only the first init call takes effect; later calls return at once, even when they pass a
        // different path.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so logcat echo is on only for debuggable
        // builds.
        this.setDebug((context.getApplicationInfo().flags & 2) != 0);
        // A path passed by the caller replaces the platform-dependent default below.
        if (logPath == null) {
            logPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MzSystemUtils.getDocumentsPath(context) + Hdbf8abc0._se_v1("").intern() + context.getPackageName() : Environment.getExternalStorageDirectory().getAbsolutePath() + Hdbf8abc0._se_v1("").intern() + context.getPackageName();
        }
        this.setLogPath(logPath);
    }

    @Override
    public void setLogPath(String logPath) {
        this.getDelegate().setLogPath(logPath);
    }

    @Override
    public boolean isDebug() {
        return this.getDelegate().isDebug();
    }

    @Override
    public void setDebug(boolean enabled) {
        this.getDelegate().setDebug(enabled);
    }

    @Override
    public void debug(String tag, String message) {
        this.getDelegate().debug(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        this.getDelegate().info(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        this.getDelegate().warn(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        this.getDelegate().error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        this.getDelegate().error(tag, message, throwable);
    }

    @Override
    public void flush(boolean async) {
        this.getDelegate().flush(async);
    }
}
