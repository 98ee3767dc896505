/*
 * Builds a ReportCommand for an event code, attaches the extras and hands it to TagManager.send.
 * The second form puts the message id, as decimal text, under one key in a new map.
 */
package com.vivo.push.util;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.TagManager;
import com.vivo.push.command.ReportCommand;

import java.util.HashMap;

/**
 * Reports an event code with its extras to the push service.
 */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(long code, HashMap<String, String> extras) {
        ReportCommand reportCommand = new ReportCommand(code);
        reportCommand.setExtras(extras);
        TagManager.getInstance().send(reportCommand);
    }

    public static void report(Context context, long messageId, long code) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put(Hdbf8abc0._se_v1("").intern(), String.valueOf(messageId));
        report(code, extras);
    }
}
