/*
 * Builds Handlers on a Looper, optionally asynchronous. At class load it creates the main
 * dispatcher from an asynchronous handler on the main looper. The asynchronous path picks a
 * reflective route by API level and falls back to an ordinary handler.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class HandlerCompat {
  public static final MainDispatcher main;
  private static volatile Choreographer choreographer;
  public static final Handler createHandler(Looper looper, boolean isAysnc) throws IllegalAccessException, InstantiationException,
      NoSuchMethodException, InvocationTargetException {
    if(isAysnc) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // From API 28, a static Handler factory taking a Looper is called by reflection. A null
        // result throws NullPointerException.
        Method create=Handler.class.getDeclaredMethod(Hdbf8abc0._se_v1("").intern(),Looper.class);
        Object value=create.invoke(null,looper);
        Objects.requireNonNull(value,Hdbf8abc0._se_v1("").intern());
        return (Handler) value;
      }
      else {
        Constructor<Handler> create;
        try {
          create=Handler.class.getDeclaredConstructor(Looper.class,Handler.Callback.class,boolean.class);
        }
        catch(NoSuchMethodException error) {
          // no asynchronous constructor available: fall back to a plain handler
          return new Handler(looper);
        }
        // The true argument asks the three-argument constructor, found by reflection, for an
        // asynchronous handler.
        return create.newInstance(looper,null,true);
      }
    }
    return new Handler(looper);
  }
  static {
    MainDispatcher value;
    try {
      value=new HandlerMainDispatcher(createHandler(Looper.getMainLooper(),true),null,2,null);
    } catch (Throwable th) {
      value=null;
    }
    main = value;
  }
}
