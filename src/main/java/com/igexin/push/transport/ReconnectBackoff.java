/*
 * Computes the delay before the next connection attempt and keeps it in CoreState.retryDelay
 * across calls. The delay grows only while the network is up, the session is synced, the client is
 * logged in and the clock is outside quiet hours. Otherwise the fixed maximum is returned and
 * retryDelay is left unchanged.
 */
package com.igexin.push.transport;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreState;
import com.igexin.push.util.NetworkUtils;

public final class ReconnectBackoff implements ConnectStrategy
{
  public static final String EMPTY = "";

  @Override
  public final long nextDelay()
  {
    boolean quietTime = NetworkUtils.isInQuietHours(System.currentTimeMillis());
    boolean connected = NetworkUtils.isNetworkConnected();
    // Refreshes the shared network flag that PacketHandler.createTask checks before it builds a
    // Packet.
    CoreState.networkAvailable = NetworkUtils.isNetworkConnected();
    boolean registered = CoreState.sessionSynced;
    boolean authorized = CoreState.loggedIn;
    boolean networkAvailable = CoreState.networkAvailable;
    StringBuilder message = new StringBuilder(StringDecryptor._se_v1("").intern()).append(CoreState.sessionSynced).append(StringDecryptor._se_v1("").intern()).append(CoreState.loggedIn).append(StringDecryptor._se_v1("").intern()).append(quietTime).append(StringDecryptor._se_v1("").intern()).append(connected).append(StringDecryptor._se_v1("").intern()).append(CoreState.networkAvailable);
    PushLogger.debug(message.toString());
    if ((CoreState.networkAvailable) && (CoreState.sessionSynced) && (CoreState.loggedIn) && (!quietTime) && (connected))
    {
      long current = CoreState.retryDelay;
      // The step grows with the current delay; the result is capped at 1200000.
      if (current <= 0L)
        CoreState.retryDelay = 1L;
      else
        CoreState.retryDelay = (current + (current <= 300L ? 150L : current <= 10000L ? 500L : current <= 30000L ? 1500L : 120000L));
      long delay = CoreState.retryDelay;
      // The cap is applied after the step, so 1150000 plus 120000 gives 1270000, which is clamped
      // to 1200000.
      if (delay > 1200000L)
        CoreState.retryDelay = 1200000L;
      String delayText = String.valueOf(CoreState.retryDelay);
      PushLogger.debug(StringDecryptor._se_v1("").intern().concat(delayText));
      return CoreState.retryDelay;
    }
    Object[] args = new Object[0];
    PushLogger.log(StringDecryptor._se_v1("").intern(), args);
    // This is the same 1200000 used as the cap above.
    return 1200000L;
  }
}
