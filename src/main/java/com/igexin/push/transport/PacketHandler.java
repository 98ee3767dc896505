/*
 * Routes tasks for the push transport. It accepts tasks whose uri starts with one of two prefixes,
 * builds Packet tasks from url strings, and classifies a task by the first part of its parsed uri.
 * Packet creation depends on CoreState.networkAvailable, which ReconnectBackoff.nextDelay also
 * writes.
 */
package com.igexin.push.transport;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.uri.codec.BaseUri;
import com.igexin.uri.codec.CodecUtil;
import com.igexin.uri.codec.Releasable;
import com.igexin.b.a.io.task.Packet;
import com.igexin.alarm.Task;
import com.igexin.base.core.task.handler.TaskHandler;
import com.igexin.push.core.CoreState;

public final class PacketHandler implements TaskHandler
{
  private static final byte TYPE_1 = 1;
  private static final byte TYPE_2 = 2;
  private static final byte TYPE_3 = 3;
  public Context context;

  public PacketHandler(Context context)
  {
    this.context = context;
  }

  /**
   * Returns null instead of a Packet when the prefix does not match or the network flag is false,
   * so callers must handle null.
   */
  private static BaseUri createRequest(String url, Releasable releasable)
  {
    if ((url.startsWith(StringDecryptor._se_v1("").intern())) && (CoreState.networkAvailable))
      return new Packet(url, releasable);
    return null;
  }

  private static boolean hasKnownPrefix(BaseUri request)
  {
    String uri = request.uri;
    if (!uri.startsWith(StringDecryptor._se_v1("").intern()))
      uri = request.uri;
    else
      return true;
    return uri.startsWith(StringDecryptor._se_v1("").intern());
  }

  // Maps the first part of the parsed uri to a type: 3, 2, or 0 when neither matches.
  private static byte resolveType(BaseUri request)
  {
    // parseUri must return at least one element, because parts[0] is read without a length check.
    String[] parts = CodecUtil.parseUri(request.uri);
    byte type = 0;
    if (parts[0].equals(StringDecryptor._se_v1("").intern()))
      type = 3;
    else if (parts[0].equals(StringDecryptor._se_v1("").intern()))
      type = 2;
    return type;
  }

  @Override
  public final byte getType(Task task)
  {
    // The cast requires every task passed here to be a BaseUri.
    return resolveType((BaseUri)task);
  }

  @Override
  public final Task createTask(Object urlObject, Object codecObject)
  {
    String url = (String)urlObject;
    Releasable releasable = (Releasable)codecObject;
    Packet packet = null;
    // The same prefix and network checks as createRequest apply, so null is returned while the
    // network flag is false.
    if ((url.startsWith(StringDecryptor._se_v1("").intern())) && (CoreState.networkAvailable))
      packet = new Packet(url, releasable);
    return packet;
  }

  @Override
  public final boolean accepts(Task task)
  {
    BaseUri request = (BaseUri)task;
    String uri = request.uri;
    // Either of the two prefixes accepts the task. The second one is tested only when the first
    // misses.
    if (!uri.startsWith(StringDecryptor._se_v1("").intern()))
      uri = request.uri;
    else
      return true;
    return uri.startsWith(StringDecryptor._se_v1("").intern());
  }
}
