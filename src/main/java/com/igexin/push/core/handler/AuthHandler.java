/*
 * Reacts to an AckMessage from the dispatch chain: result 1 is logged, marks CoreState as logged
 * in and starts LoginManager.sync. Every other input is ignored, and handle always returns true.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.b.a.logging.user.LoggerServiceClient;
import com.igexin.push.config.LogTag;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.LoginManager;
import com.igexin.push.core.dispatch.BaseHandler;
import com.igexin.push.message.AckMessage;

public final class AuthHandler extends BaseHandler {
	
	private static final String PREFIX = LogTag.LOG_TAG + StringDecoder._se_v1("").intern();

	@Override
	public void setup()
	{
		
	}

	@Override
	public boolean handle(Object message)
	{
		// The do/while(false) only gives a block that break can leave early.
		do 
		{
			if(!(message instanceof AckMessage))
				break;
			// Only result 1 counts here; any other value leaves CoreState.loggedIn as it was and
			// skips the sync.
			if(((AckMessage)message).result == 1) {
				PushLogger.logMessage(PREFIX + StringDecoder._se_v1("").intern());
				LoggerServiceClient.getInstance().log(StringDecoder._se_v1("").intern() + CoreState.authId);
				CoreState.loggedIn = true;
				LoginManager.sync();
				break;
			} 
		}while(false);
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
