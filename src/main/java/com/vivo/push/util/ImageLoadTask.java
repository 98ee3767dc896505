/*
 * Fetches a notification's icon and picture over HTTP and decodes them into bitmaps, then passes
 * both with the item and message id to NotifyAdapterUtil.showNotification. Its result picks
 * onSuccess or onFailure on the ShowCallback. A skipped or failed load leaves that bitmap null,
 * and the notification is still passed on.
 */
package com.vivo.push.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.push.handler.NotificationTask;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a notification's icon and picture (when the network may be used), then shows it and tells the callback.
 */
public final class ImageLoadTask {
    private static final String TAG = ImageLoadTask.class.getSimpleName();
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotificationTask.ShowCallback callback;

    public ImageLoadTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet,
            NotificationTask.ShowCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    /** urls: the icon's, then the picture's. */
    public final void execute(String[] urls) {
        // urls needs at least two entries, or an ArrayIndexOutOfBoundsException is thrown before
        // anything is shown; both loads run in turn on the calling thread.
        Bitmap icon = load(urls[0]);
        Bitmap picture = load(urls[1]);
        if (NotifyAdapterUtil.showNotification(context, item, msgId, icon, picture)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    private Bitmap load(String url) {
        // When the network is not allowed, no connection is opened and both bitmaps are null.
        if (!allowNet || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream is closed, whether decoding returned or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception from opening or reading is logged with its url and turned into a null
            // bitmap.
            PushLogger.error(TAG, url, e);
            return null;
        }
    }
}
