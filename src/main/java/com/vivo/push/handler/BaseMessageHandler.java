/*
 * Base for push handlers: it holds the app callback and gives subclasses two checks that read the
 * inherited context. verifySignature checks that a message's content carries a valid Base64
 * signature, and checkNotifyState reports whether the app can show notifications right now.
 * verifySignature returns false on any missing input or failed check. It returns true only when
 * the signature verifies or when TagManager reports push as not enabled.
 */
package com.vivo.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.EncodeUtils;
import com.vivo.push.util.PushLogger;

import java.security.PublicKey;

public abstract class BaseMessageHandler extends BaseCommandHandler
{
    /**
     * Stays null until setCallback is called.
     */
    public PushMessageCallback pushMessageCallback;

    public BaseMessageHandler(PushCommand pushCommand)
    {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushmessagecallback)
    {
        pushMessageCallback = pushmessagecallback;
    }

    public final boolean verifySignature(PublicKey publickey, String s, String s1)
    {
        String s2 = Hdbf8abc0._se_v1("").intern();
        boolean flag = TagManager.getInstance().isPushEnabled();
        String s3 = Hdbf8abc0._se_v1("").intern();
        // When TagManager reports push as not enabled, no verification happens and the signature
        // counts as valid.
        if (!flag)
        {
            PushLogger.debug(s3, Hdbf8abc0._se_v1("").intern());
            return true;
        }
        String s4;
        // Each missing input (a null key, then empty content, then an empty signature) picks its
        // own log text in s4 and ends at the single false return at the bottom.
        if (publickey == null)
        {
            s4 = Hdbf8abc0._se_v1("").intern();
        }
        else if (TextUtils.isEmpty(s))
        {
            s4 = Hdbf8abc0._se_v1("").intern();
        }
        else if (!TextUtils.isEmpty(s1))
        {
            try
            {
                PushLogger.debug(s3, s.hashCode() + Hdbf8abc0._se_v1("").intern() + s1);
                // The signature is decoded with flag 2 (Base64.NO_WRAP) and checked against the
                // content's bytes in a named charset; any exception goes to the catch below.
                if (EncodeUtils.verify(s.getBytes(Hdbf8abc0._se_v1("").intern()), publickey, Base64.decode(s1, 2)))
                {
                    PushLogger.debug(s3, Hdbf8abc0._se_v1("").intern());
                    return true;
                }
                // A mismatch is written both to the debug log and to the context log before
                // returning false.
                PushLogger.debug(s3, s2.concat(s));
                PushLogger.logWithContext(context, s2.concat(s));
                return false;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                s4 = Hdbf8abc0._se_v1("").intern();
            }
        }
        else
        {
            s4 = Hdbf8abc0._se_v1("").intern();
        }
        PushLogger.debug(s3, s4);
        return false;
    }

    // Returns 2104 when notifications are disabled, 2121 when the channel is blocked, else 0
    public final int checkNotifyState()
    {
        int i = Build.VERSION.SDK_INT;
        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
        if (notificationmanager != null && !notificationmanager.areNotificationsEnabled())
        {
            return 2104;
        }
        // Notification channels exist only from API 26. A channel with importance 0
        // (IMPORTANCE_NONE) counts as blocked, and a missing channel counts as allowed.
        if (i >= 26 && notificationmanager != null)
        {
            try
            {
                NotificationChannel notificationchannel = notificationmanager.getNotificationChannel(Hdbf8abc0._se_v1("").intern());
                if (notificationchannel != null && notificationchannel.getImportance() == 0)
                {
                    return 2121;
                }
            }
            catch (Exception exception)
            {
                // A failure while reading the channel is only logged, so the method still returns
                // 0.
                PushLogger.warn(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            }
        }
        return 0;
    }
}
