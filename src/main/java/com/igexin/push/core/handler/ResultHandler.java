/*
 * Processes a StatusMessage by logging its result code and, when that code is 0, running
 * LoginManager.syncStatus. Other inputs are skipped, and handle always returns true.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.LoginManager;
import com.igexin.push.core.dispatch.BaseHandler;
import com.igexin.push.message.StatusMessage;

public final class ResultHandler extends BaseHandler {

	private static final String TAG = "";
	
	@Override
	public void setup()
	{
		
	}

	@Override
	public boolean handle(Object message)
	{
		if(message instanceof StatusMessage)
		{
			StatusMessage ack = (StatusMessage) message;
			// Here 0 is the success value, unlike the auth acknowledgement, which checks for 1.
			boolean isManuRegOk = ack.result == 0 ? true : false;
			
			PushLogger.logMessage(StringDecoder._se_v1("").intern() + ack.result);
			if(isManuRegOk)
			{
				PushLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
				LoginManager.syncStatus();
			}
		}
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
