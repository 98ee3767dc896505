/*
 * Builds one detailed text line per log call and passes it to a wrapped destination. The
 * constructor looks up the process name once, and every line from the instance reuses it. log
 * joins a timestamp, the pid, that name, a priority label, a caller tag read from the thread's
 * stack and the formatted message. formatMessage merges any throwable's trace, pretty-prints JSON
 * object or array text, and adds caller line info when there is no throwable. Both stack lookups
 * index the stack with the public stackDepth, and a bad index only yields empty text.
 */
package com.getui.gtc.base.log.format;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailedLogFormatter implements ILogFormatter {

    /**
     * 默认的日志tag，当{@link #log(int, String, String, Throwable)}接口
     * 的<code>tag</code>为空时，将使用此默认的<code>tag</code>
     */
    public String tag = "";

    /**
     * 日志内容时间戳格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(),
            Locale.getDefault());

    /**
     * 日志内容进程名称
     */
    private String processName = "";

    /**
     * StackTraceElement的深度，默认为8。<br>
     * 用于定位调用方所在的栈帧，可以手动设置，其取值取决于运行环境
     */
    public int stackDepth = 8;

    private ILogDestination destination;

    /**
     * context must not be null, because getApplicationContext is called on it directly.
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        this.destination = DestinationWrapper.wrap(destination);
        this.processName = getProcessName(context.getApplicationContext());
    }

    @Override
    public final void log(int priority,
                          String tag,
                          String message,
                          Throwable throwable) {
        // Pieces are appended in a fixed order: timestamp, pid, process name, priority label, then
        // caller tag and message, with a separator or delimiter between each.
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(dateFormat.format(new Date()));
        String separator = Hdbf8abc0._se_v1("").intern();
        logBuilder.append(separator)
                .append(android.os.Process.myPid());
        String delimiter = Hdbf8abc0._se_v1("").intern();
        logBuilder.append(delimiter)
                .append(processName)
                .append(separator)
                .append(priorityToString(priority))
                .append(delimiter);

        // The resolved tag only prefixes the caller tag inside the line text. An empty argument
        // falls back to this.tag, and if both are empty the caller tag stands alone.
        String callerTag = buildCallerTag();
        String actualTag = tag;
        if (TextUtils.isEmpty(actualTag)) {
            actualTag = this.tag;
        }
        if (!TextUtils.isEmpty(actualTag)) {
            callerTag = actualTag + Hdbf8abc0._se_v1("").intern() + callerTag;
        }
        logBuilder.append(callerTag)
                .append(Hdbf8abc0._se_v1("").intern())
                .append(formatMessage(message, throwable));

        String log = logBuilder.toString();
        String lineEnd = Hdbf8abc0._se_v1("").intern();
        // The line end is added only when it is missing, so it is not doubled.
        if (!log.endsWith(lineEnd)) {
            log = log + lineEnd;
        }

        // the caller's original tag is forwarded, not the resolved one
        destination.log(priority, tag, log);
    }

    /**
     * 构建调用栈TAG
     *
     * @return 一个包含了调用方法栈所在类的简单类名和方法名的字符串
     */
    private String buildCallerTag() {
        // An index past the end of the stack, or any other failure, is caught and gives an empty
        // tag, so a wrong depth never stops a log call.
        try {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[stackDepth];
            String className = stackTraceElement.getClassName();
            int dot = className.lastIndexOf(Hdbf8abc0._se_v1("").intern());
            String methodName = stackTraceElement.getMethodName();
            // If the searched text is absent, dot is -1 and substring(0) keeps the full class
            // name; otherwise only the part after its last occurrence is kept.
            return String.format(Hdbf8abc0._se_v1("").intern(), className.substring(dot + 1), methodName);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取日志等级名称
     *
     * @param priority 日志等级
     */
    private static String priorityToString(int priority) {
        String priorityStr;
        // Only priorities 1 to 5 get their own label; any other value, such as 0 or a negative
        // number, takes the default label.
        switch (priority) {
            case 1:
                priorityStr = Hdbf8abc0._se_v1("").intern();
                break;
            case 2:
                priorityStr = Hdbf8abc0._se_v1("").intern();
                break;
            case 3:
                priorityStr = Hdbf8abc0._se_v1("").intern();
                break;
            case 4:
                priorityStr = Hdbf8abc0._se_v1("").intern();
                break;
            case 5:
                priorityStr = Hdbf8abc0._se_v1("").intern();
                break;
            default:
                priorityStr = Hdbf8abc0._se_v1("").intern();
                break;
        }
        return priorityStr;
    }

    /**
     * 根据进程PID获取进程名
     */
    private static String getProcessName(Context context) {
        // This fallback is returned when no running process has the current pid, or when the
        // lookup throws, for example when a null process list fails in the for-each.
        String currentProcName = Hdbf8abc0._se_v1("").intern();
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager)
                    context.getSystemService(Hdbf8abc0._se_v1("").intern());
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable e) {
            return currentProcName;
        }
        return currentProcName;
    }

    /**
     * 若有异常内容，且信息不为空时，将异常堆栈信息追加到内容后进行格式化<br>
     * 如果传入信息无内容，且有异常时，使用堆栈信息为其填充<br>
     * 无异常时，内部调用{@link #buildCallerLineInfo()}追加调用栈行信息
     *
     * @param message   日志内容
     * @param throwable 异常
     * @return 格式化后的内容
     */
    private String formatMessage(String message, Throwable throwable) {
        // For example, a message with an exception becomes the message, a separator and the full
        // trace; a null message with an exception becomes the trace alone.
        if (null != throwable && null != message) {
            message += Hdbf8abc0._se_v1("").intern() + getStackTraceString(throwable);
        }
        if (null != throwable && null == message) {
            message = getStackTraceString(throwable);
        }
        // With no throwable and a null or empty message, a fixed placeholder is used, so the calls
        // below never act on null.
        if (TextUtils.isEmpty(message)) {
            message = Hdbf8abc0._se_v1("").intern();
        }
        // Trimming first lets JSON text that is padded with whitespace still match its opening and
        // closing markers.
        message = message.trim();
        if (message.startsWith(Hdbf8abc0._se_v1("").intern()) && message.endsWith(Hdbf8abc0._se_v1("").intern())) {
            try {
                // The object is re-indented by 2 spaces; parse errors are swallowed and the
                // trimmed text is kept.
                message = new JSONObject(message).toString(2);
            } catch (Throwable ignore)  {
                // ignore
            }
        }
        if (message.startsWith(Hdbf8abc0._se_v1("").intern()) && message.endsWith(Hdbf8abc0._se_v1("").intern())) {
            try {
                message = new JSONArray(message).toString(2);
            } catch (Throwable ignore) {
                // ignore
            }
        }

        // The line info is computed on every call but is appended only when throwable is null.
        String lineInfo = buildCallerLineInfo();
        if (null == throwable) {
            message += Hdbf8abc0._se_v1("").intern() + lineInfo;
        }
        return message;
    }


    /**
     * 将异常堆栈信息转为字符串
     *
     * @param throwable 异常
     * @return 异常堆栈信息，异常为空时返回空字符串
     */
    private static String getStackTraceString(Throwable throwable) {
        if (null == throwable) {
            return "";
        }
        Throwable t = throwable;
        while (null != t) {
            t = t.getCause();
        }

        // The writer has no auto-flush, so the explicit flush moves the printed trace, with any
        // causes, into the buffer before it is read.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return baos.toString();
    }

    /**
     * 构建调用栈行信息{@code getLineNumber()}
     */
    private String buildCallerLineInfo() {
        // This method is reached through formatMessage, one call deeper than buildCallerTag, yet
        // it uses the same stackDepth index; a failure gives an empty suffix.
        try {
            StackTraceElement stackTraceElement = Thread.currentThread()
                    .getStackTrace()[stackDepth];
            String className = stackTraceElement.getClassName();
            int dot = className.lastIndexOf(Hdbf8abc0._se_v1("").intern());
            int lineNumber = stackTraceElement.getLineNumber();

            // The frame's line number can be negative when the frame has no line data.
            return String.format(Hdbf8abc0._se_v1("").intern(),
                    className.substring(dot + 1) + Hdbf8abc0._se_v1("").intern(),
                    Integer.valueOf(lineNumber));
        } catch (Throwable e) {
            return "";
        }
    }
}
