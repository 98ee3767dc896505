package com.vivo.push.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.push.PushCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.handler.CommandHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendCommandTest {
    @Test
    public void aCommandGoesToThePackageAsAnIntentItsReceiverReadsBack() {
        Application app = RuntimeEnvironment.getApplication();
        a.a(app, "other.app", new NotificationCommand("other.app", 5L, null));

        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("other.app", sent.getPackage());
        PushCommand received = CommandHandlerFactory.createCommand(PushCommand.messageOf(sent.getExtras()));
        assertEquals(5L, ((NotificationCommand) received).getMsgId());
        assertEquals(app.getPackageName(), received.getPackageName());
    }
}
