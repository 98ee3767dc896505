/*
 * Handles a HeartbeatMessage from the dispatcher. It tells the client manager that a heartbeat
 * arrived, logs it and dispatches a HEARTBEAT task through the task manager. Other inputs pass
 * through, and handle returns true either way.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.TaskManager;
import com.igexin.push.core.dispatch.BaseHandler;
import com.igexin.push.transport.ClientManager;
import com.igexin.push.message.HeartbeatMessage;

public final class HeartbeatHandler extends BaseHandler {
	
	private static final String TAG = "HeartbeatAction";

	@Override
	public void setup()
	{
		
	}

	@Override
	public boolean handle(Object message)
	{
		if(message instanceof HeartbeatMessage)
		{
			ClientManager.Holder.getInstance().onHeartbeatReceived();
			PushLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
			TaskManager.getInstance().dispatch(TaskManager.TaskType.HEARTBEAT);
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
