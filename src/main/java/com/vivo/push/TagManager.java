/*
 * Single shared manager that needs init before it can send; without a context, send only logs the
 * command. getVersionCode looks the push service package up through PackageUtils on every call,
 * and the four allow checks all reduce to that code being positive. Request results are kept per
 * id under this object's lock, and alias lists go to TagStore's shared instance.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.handler.CommandHandlerFactory;
import com.vivo.push.model.PushPackageInfo;
import com.vivo.push.tags.TagStore;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's state towards the push service: its context, the push service package, request results and stored tags;
 * sends commands out through their handlers.
 */
public final class TagManager {
    private static final String TAG = TagManager.class.getSimpleName();
    private static final TagManager INSTANCE = new TagManager();

    private Context context;
    private final HashMap<String, Integer> results = new HashMap<>();

    private TagManager() {
    }

    public static TagManager getInstance() {
        return INSTANCE;
    }

    public final void init(Context context) {
        // Keeps the application context rather than the given one, since this singleton lives as
        // long as its class is loaded.
        this.context = context.getApplicationContext();
    }

    public final Context getContext() {
        return context;
    }

    /** The push service's version code, 0 when there is none. */
    public final long getVersionCode() {
        // Before init the context is null and the lookup is skipped, so the code reads 0 and
        // isAllowed gives false.
        PushPackageInfo pushPackage = context == null ? null : PackageUtils.getPushPackage(context);
        return pushPackage == null ? 0L : pushPackage.getVersionCode();
    }

    /** Messages are checked against the push service's signature when there is a push service. */
    public final boolean isAllowed() {
        return getVersionCode() > 0L;
    }

    public final boolean shouldVerify() {
        return isAllowed();
    }

    public final boolean isPushEnabled() {
        return isAllowed();
    }

    public final boolean isEnabled() {
        return isAllowed();
    }

    public final void onDebugEnabled() {
        PushLogger.debug(TAG, String.valueOf(getVersionCode()));
    }

    public final synchronized void notifyResult(String requestId, int code) {
        // A later result for the same request id replaces the earlier one.
        results.put(requestId, code);
        PushLogger.debug(TAG, requestId + code);
    }

    public final void updateStrategy(String requestId, int code) {
        notifyResult(requestId, code);
    }

    public final void send(PushCommand command) {
        if (context == null) {
            PushLogger.error(TAG, String.valueOf(command));
            return;
        }
        // The handler gets no callback and runs on the shared cached pool, so send returns before
        // the command is handled.
        ThreadPool.execute(CommandHandlerFactory.createHandler(context, command, null));
    }

    public final void sendCommand(PushCommand command) {
        send(command);
    }

    public final void addAliases(List<String> aliases) {
        TagStore.getInstance().addTags(aliases);
    }

    public final void saveItems(List<String> items) {
        addAliases(items);
    }

    public final void saveItem(String item) {
        addAliases(Collections.singletonList(item));
    }

    public final void removeAliases(List<String> aliases) {
        TagStore.getInstance().removeTags(aliases);
    }
}
