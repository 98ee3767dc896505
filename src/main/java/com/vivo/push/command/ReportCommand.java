/*
 * Command 2012 reports an id together with a map of string extras. writeTo stores the map as a
 * Serializable and the id as a long, and readFrom casts the map back to a HashMap. logExtras
 * writes a debug line built from the id and one extras entry.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

/**
 * 上报命令 
 */
public final class ReportCommand extends PushCommand {

    private long reportId;

    private HashMap<String, String> extras;

    public ReportCommand() {
        super(2012);
    }

    /**
     * Calls this() so the command code 2012 is set in one place before the id is stored.
     */
    public ReportCommand(long reportId) {
        this();
        this.reportId = reportId;
    }

    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        pushMessage.putSerializable(Hdbf8abc0._se_v1("").intern(), extras);
        pushMessage.putLong(Hdbf8abc0._se_v1("").intern(), reportId);
    }

    public final void logExtras() {
        HashMap<String, String> extras = this.extras;
        String tag = Hdbf8abc0._se_v1("").intern();
        String message;
        // A null map logs a fixed message instead of reading entries from it.
        if (extras == null) {
            message = Hdbf8abc0._se_v1("").intern();
        } else {
            StringBuilder builder = new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(reportId)
                    .append(Hdbf8abc0._se_v1("").intern());
            String value = this.extras.get(Hdbf8abc0._se_v1("").intern());
            // 第一个键没有值时改用第二个键的值
            message = builder.append(TextUtils.isEmpty(value)
                    ? this.extras.get(Hdbf8abc0._se_v1("").intern()) : value).toString();
        }
        PushLogger.d(tag, message);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        extras = (HashMap) pushMessage.getSerializable(Hdbf8abc0._se_v1("").intern());
        // The current reportId is the default, so an absent entry keeps 0 on a new command or the
        // id given to the constructor.
        reportId = pushMessage.getLong(Hdbf8abc0._se_v1("").intern(), reportId);
    }

    @Override
    public final String toString() {
        return new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(reportId)
                .append(Hdbf8abc0._se_v1("").intern()).toString();
    }
}
