/*
 * Binds to the push service and forwards log lines to a LogSink, handling replies on the main
 * thread; one shared instance comes from SingletonHolder. Once bound, onServiceConnected wraps the
 * binder in a Messenger and sends a message with what 1 whose replyTo is this handler's own
 * Messenger. Replies with what 2 carry a batch of lines, which handleMessage splits and writes to
 * the sink. attachUserLogger binds, installs the user's logger in the sink, flushes the held lines
 * and logs the SDK version; until then the default UserLogBuffer keeps lines.
 */
package com.igexin.b.a.logging.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.ProcessHelper;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LoggerServiceClient extends Handler implements ServiceConnection {
   public static final String EMPTY = "";
   private static final String EMPTY_TAG = "";
   private Messenger replyMessenger;
   private Messenger remoteMessenger;
   public LogSink logger = new UserLogBuffer();

   private LoggerServiceClient() {
      // Using the main looper means service replies are handled on the main thread, whatever
      // thread created the client.
      super(Looper.getMainLooper());
   }

   /**
    * This constructor lets SingletonHolder create the instance through the private constructor.
    */
   public LoggerServiceClient(byte unused) {
      this();
   }

   public static LoggerServiceClient getInstance() {
      return LoggerServiceClient.SingletonHolder.get();
   }

   private void attachUserLogger(Context context, IUserLoggerInterface userLogger) {
      if(userLogger == null) {
         Log.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
      } else {
         // Binding uses the application context, so the binding is not tied to a passed-in
         // Activity.
         context = context.getApplicationContext();
         this.bindLogService(context);
         this.logger.setUserLogger(userLogger);
         // The user logger is set before flush, so flush drains the buffered lines into it;
         // calling flush first would leave them buffered.
         this.logger.flush();
         this.log(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(PushManager.getInstance().getVersion(context)).toString());
      }

   }

   public final void bindLogService(Context context) {
      PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);

      try {
         // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running; any
         // exception is written to Logcat and not rethrown.
         Intent intent = new Intent(context, ProcessHelper.ProcessManager.getInstance().getServiceClass(context));
         intent.setType(Hdbf8abc0._se_v1("").intern());
         context.bindService(intent, this, 1);
      } catch (Exception e) {
         String message = new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(e.toString()).toString();
         Log.e(Hdbf8abc0._se_v1("").intern(), message);
      }

   }

   public final void log(String message) {
      LogSink sink = this.logger;
      if(sink != null) {
         sink.write(message);
      }

   }

   // Log lines sent back by the service arrive as a single batch.
   @Override
   public final void handleMessage(Message message) {
      // Messages with any other what code are ignored.
      if(message.what == 2) {
         String logBatch = message.getData().getString(Hdbf8abc0._se_v1("").intern());
         if(!TextUtils.isEmpty(logBatch)) {
            String separator = Hdbf8abc0._se_v1("").intern();
            if(logBatch.contains(separator)) {
               // String.split treats the separator as a regular expression and drops trailing
               // empty parts; each remaining part is written as its own line.
               for(String line : logBatch.split(separator)) {
                  this.logger.write(line);
               }
            } else {
               this.logger.write(logBatch);
            }
         }
      }

   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);

      try {
         this.remoteMessenger = new Messenger(service);
         // The reply Messenger is created once and reused across reconnections.
         if(this.replyMessenger == null) {
            this.replyMessenger = new Messenger(this);
         }

         Message message = Message.obtain();
         message.replyTo = this.replyMessenger;
         message.what = 1;
         this.remoteMessenger.send(message);
      } catch (Exception e) {
         // A failed send is reported to the sink rather than to Logcat.
         String logContent = Hdbf8abc0._se_v1("").intern().concat(String.valueOf(e));
         this.log(logContent);
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // Only the remote Messenger is cleared, so the reply Messenger and the sink are kept for a
      // later reconnection.
      this.remoteMessenger = null;
   }

   public static final class SingletonHolder {
      /**
       * The instance is created when the holder class is first initialized, which the JVM does
       * once and thread-safely.
       */
      private static final LoggerServiceClient INSTANCE = new LoggerServiceClient((byte) 0);

      private SingletonHolder() {
      }

      public static LoggerServiceClient get() {
         return INSTANCE;
      }
   }
}
