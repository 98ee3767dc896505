/*
 * Writes timestamped lines to a file Logger that is built lazily from the app context, and offers
 * Logcat helpers gated by the static enabled flag. log is the common path for the public wrappers.
 * It does nothing unless enabled is set or CoreState's debug window is open, and it retries
 * building the logger on each call until a Context is found. Each line is the current time from a
 * per-thread SimpleDateFormat, a fixed separator and the message.
 */
package com.igexin.b.a.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.ProcessHelper;
import com.igexin.push.util.FileHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushLogger {
   public static final String EMPTY = "";
   private static final List<String> ignoredTags;
   /**
    * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
    * initialValue.
    */
   private static final ThreadLocal<DateFormat> dateFormat;
   public static boolean enabled;
   private static Logger logger;
   /**
    * This is set only after initLogger succeeds; log checks it again under the class lock before
    * building the logger.
    */
   private static boolean initialized;

   static {
      ignoredTags = new ArrayList<>();
      ignoredTags.add(Hdbf8abc0._se_v1("").intern());
      ignoredTags.add(Hdbf8abc0._se_v1("").intern());
      ignoredTags.add(Hdbf8abc0._se_v1("").intern());
      dateFormat = new ThreadLocal<DateFormat>() {
         @SuppressLint({"SimpleDateFormat"})
         private static DateFormat createFormat() {
            return new SimpleDateFormat(Hdbf8abc0._se_v1("").intern());
         }

         @Override
         @SuppressLint({"SimpleDateFormat"})
         public final DateFormat initialValue() {
            return new SimpleDateFormat(Hdbf8abc0._se_v1("").intern());
         }
      };
   }

   public PushLogger() {
   }

   public static void disableLog() {
      // The field is read into a local so the null check and the call use the same reference.
      Logger current = logger;
      if(current != null) {
         current.enableLog(false);
      }
   }

   private static void logDebug(String tag, String message) {
      // Debug and info output skip null tags and tags in ignoredTags, while warn and error output
      // has no tag filter.
      if(enabled && tag != null && !ignoredTags.contains(tag)) {
         Log.d(tag, message);
      }
   }

   // Writes to the file logger when logging is enabled or a debug window is still open.
   public static void log(String format, Object... args) {
      // With enabled false, logging still runs if debugEnabled is set and debugUntil, in
      // milliseconds, has not passed; a debugUntil 1000 ms ahead keeps it on for one more second.
      if(enabled || CoreState.debugEnabled && CoreState.debugUntil >= System.currentTimeMillis()) {
         if(!initialized) {
            synchronized(PushLogger.class) {
               if(!initialized) {
                  // A false result leaves initialized unset, so the next call tries again.
                  initialized = initLogger();
               }
            }
         }

         if(logger != null) {
            String message;
            // String.format runs only when args are given, so a message containing a literal
            // percent sign and no args is passed through unchanged.
            if(args.length > 0) {
               message = String.format(format, args);
            } else {
               message = format;
            }

            String line = dateFormat.get().format(new Date()) + Hdbf8abc0._se_v1("").intern() + message;
            logger.log(line);
         }
      }

   }

   public static void debug(String message) {
      log(message);
   }

   public static void info(String message) {
      log(message);
   }

   public static void logMessage(String message) {
      log(message);
   }

   public static void print(String message) {
      log(message);
   }

   public static void disable() {
      disableLog();
   }

   private static void noop() {
   }

   private static void logInfo(String tag, String message) {
      if(enabled && tag != null && !ignoredTags.contains(tag)) {
         Log.i(tag, message);
      }

   }

   private static void logWarn(String tag, String message) {
      if(enabled) {
         Log.w(tag, message);
      }

   }

   private static boolean initLogger() {
      // Falls back to InvokeUtil.findAppContext when ProcessHelper has no context; with neither,
      // no logger is built.
      Context context = ProcessHelper.appContext;
      if(context == null) {
         context = InvokeUtil.findAppContext();
         if(context == null) {
            return false;
         }
      }

      // The external directory path, the package name and a fixed suffix are joined with no
      // separator added here.
      String path = FileHelper.getExternalDirPath(context) + context.getPackageName() + Hdbf8abc0._se_v1("").intern();
      logger = new Logger.Builder().setPath(path).enableLog(true).build();
      return true;
   }

   private static void logError(String tag, String message) {
      if(enabled) {
         Log.e(tag, message);
      }

   }

   private static void logPlain(String message, String unused) {
      // The second argument is ignored, and the empty args array skips String.format.
      log(message, new Object[]{});
   }
}
