/*
 * Applies a SessionMessage to the shared CoreState and always answers with a sync message. When
 * the message's packet id differs from the stored one, the session is marked unsynced. The ids are
 * taken over only if the message holds both a client id and a session key; otherwise only the
 * packet id goes to SettingsStore.
 */
package com.igexin.push.core.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.LoginManager;
import com.igexin.push.core.dispatch.BaseHandler;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.message.PushActionSync;
import com.igexin.push.message.SessionMessage;

public final class SessionHandler extends BaseHandler {
	
	private static final String TAG = "";

	@Override
	public void setup()
	{
		
	}

	@Override
	public boolean handle(Object message)
	{
		if(!(message instanceof SessionMessage))
			return true;
		SessionMessage session = (SessionMessage) message;
		// Cleared for every SessionMessage, even one whose packet id already matches.
		CoreState.loginRequestTime = 0;
		PushLogger.logMessage(StringDecoder._se_v1("").intern() + session.packetId + StringDecoder._se_v1("").intern() + CoreState.packetId);
		PushLogger.logMessage(StringDecoder._se_v1("").intern() + session.clientId + StringDecoder._se_v1("").intern() + session.sessionKey);
		if(session.packetId != CoreState.packetId)
		{
			CoreState.sessionSynced = false;
			String separator = StringDecoder._se_v1("").intern();
			String suffix = StringDecoder._se_v1("").intern();
			PushLogger.logMessage(StringDecoder._se_v1("").intern() + CoreState.packetId + separator + session.packetId + suffix);
			PushLogger.logMessage(StringDecoder._se_v1("").intern() + CoreState.clientId + separator + session.clientId + suffix);
			// With either field empty, CoreState is left as it was, so CoreState.packetId keeps
			// its old value and a later message with the same id takes this mismatch branch again.
			if(!TextUtils.isEmpty(session.clientId) && !TextUtils.isEmpty(session.sessionKey)) {
				SettingsStore store = SettingsStore.getInstance();
				String clientId = session.clientId;
				String sessionKey = session.sessionKey;
				CoreState.packetId = session.packetId;
				// an existing session key is kept
				if(TextUtils.isEmpty(CoreState.sessionKey))
					CoreState.sessionKey = sessionKey;
				CoreState.clientId = clientId;
				store.syncAccount();
			} else
				SettingsStore.getInstance().setClientLong(session.packetId);
			// Reset on any id mismatch, whichever branch ran.
			CoreState.sessionSyncTime = 0;
		}
		PushLogger.logMessage(StringDecoder._se_v1("").intern() + CoreState.packetId + StringDecoder._se_v1("").intern() + CoreState.clientId + StringDecoder._se_v1("").intern() + CoreState.sessionKey);
		// Reached on every SessionMessage, so a sync goes out even when nothing changed; its send
		// key is a fixed prefix plus the sync id.
		PushActionSync sync = LoginManager.createSyncMessage();
		CoreContext.Holder.getInstance().connectionManager.send(StringDecoder._se_v1("").intern() + sync.id, sync, true);
		return true;
	}

	@Override
	public void teardown() 
	{
		
	}

	@Override
	public boolean isReusable()
	{
		return false;
	}
	
}
