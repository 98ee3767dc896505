/*
 * Turns each log call into a tag and a message and hands both to a wrapped destination, with no
 * timestamp, pid or priority text. log takes a caller tag from the stack frame at stackDepth and
 * prefixes it with the argument tag, or the tag field when the argument is empty. The combined
 * string is sent as the destination's tag. formatMessage merges any throwable's trace,
 * pretty-prints JSON object or array text, and appends caller line info when no throwable is
 * given.
 */
package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationWrapper;
import com.getui.gtc.base.log.file.DefaultLogDestination;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精炼的Log格式
 */
public final class SimpleLogFormatter implements ILogFormatter {

    /**
     * 默认的日志TAG。在使用 {@link #log(int, String, String, Throwable)}接口时，若
     * 传入的tag为空，则使用此tag<br>
     * 若最终的<code>tag</code>不为空，则将其与调用栈TAG拼接后做为实际的<code>tag</code>
     */
    public String tag = "";

    /**
     * StackTraceElement的深度，默认为8。<br>
     * 用于定位调用方所在的栈帧，可以手动设置，其取值取决于运行环境
     */
    public int stackDepth = 8;

    private ILogDestination destination;

    /**
     * With no argument, output goes to a new DefaultLogDestination, which is wrapped like any
     * other destination.
     */
    public SimpleLogFormatter() {
        this(new DefaultLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = DestinationWrapper.wrap(destination);
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable throwable) {
        String callerTag = buildCallerTag();
        if (TextUtils.isEmpty(tag)) {
            tag = this.tag;
        }
        // Example: a null tag argument with the field set gives the field value, a separator and
        // the caller tag. If both are empty, the caller tag is used alone, and it may be empty
        // when the stack lookup failed.
        if (!TextUtils.isEmpty(tag)) {
            callerTag = tag + Hdbf8abc0._se_v1("").intern() + callerTag;
        }
        String logMessage = formatMessage(message, throwable);
        // The composed caller tag replaces the caller's own tag in the destination call.
        destination.log(priority, callerTag, logMessage);
    }

    /**
     * 构建调用栈TAG
     *
     * @return 一个包含了调用方法栈所在类的简单类名和方法名的字符串
     */
    private String buildCallerTag() {
        // An index beyond the stack's length throws and is caught, giving an empty caller tag
        // instead of a failed log call.
        try {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[stackDepth];
            String className = stackTraceElement.getClassName();
            int dot = className.lastIndexOf(Hdbf8abc0._se_v1("").intern());
            String methodName = stackTraceElement.getMethodName();
            return String.format(Hdbf8abc0._se_v1("").intern(), className.substring(dot + 1), methodName);
        } catch (Throwable e) {
            return "";
        }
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
        // The trace is joined after the message. A null message with a throwable becomes the trace
        // alone, and a null or empty message without one becomes a fixed placeholder.
        if (null != throwable && null != message) {
            message += Hdbf8abc0._se_v1("").intern() + getStackTraceString(throwable);
        }
        if (null != throwable && null == message) {
            message = getStackTraceString(throwable);
        }
        if (TextUtils.isEmpty(message)) {
            message = Hdbf8abc0._se_v1("").intern();
        }
        // Trimmed text that starts and ends with object or array markers is re-indented by 2
        // spaces; text that fails to parse stays as trimmed.
        message = message.trim();
        if (message.startsWith(Hdbf8abc0._se_v1("").intern()) && message.endsWith(Hdbf8abc0._se_v1("").intern())) {
            try {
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

        // The line info is built on each call but appended only when throwable is null.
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

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Without auto-flush, the flush below is what moves the trace into the buffer before
        // toString reads it.
        PrintWriter pw = new PrintWriter(baos, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return baos.toString();
    }

    /**
     * 构建调用栈行信息{@code getLineNumber()}
     */
    private String buildCallerLineInfo() {
        // This method is reached via formatMessage, one call deeper than buildCallerTag, but it
        // indexes with the same stackDepth.
        try {
            StackTraceElement stackTraceElement = Thread.currentThread()
                    .getStackTrace()[stackDepth];
            String className = stackTraceElement.getClassName();
            int dot = className.lastIndexOf(Hdbf8abc0._se_v1("").intern());
            int lineNumber = stackTraceElement.getLineNumber();

            return String.format(Hdbf8abc0._se_v1("").intern(),
                    className.substring(dot + 1) + Hdbf8abc0._se_v1("").intern(),
                    Integer.valueOf(lineNumber));
        } catch (Throwable e) {
            return "";
        }
    }
}
