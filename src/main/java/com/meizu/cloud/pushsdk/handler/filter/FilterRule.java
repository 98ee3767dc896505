/*
 * Decides whether an incoming MessageV3 matches a filter rule given as a JSON string.
 * getFilterContent pulls the rule string out of the message's notification message. matches turns
 * that string into a FilterRule through parseRule and then checks it against the message in a
 * fixed order: expiry, title, content, task id, and a check on extra that depends on the type. The
 * field defaults decide what an absent key means. Extra is a separate holder that parses name,
 * value and label from its own JSON string.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRule {

    /**
     * Seconds since the epoch, compared against the current time in seconds. The default 0 means a
     * rule without this key is always treated as expired.
     */
    private int expireTime;
    /**
     * The value "-1" means the rule accepts any task id.
     */
    private String taskId = String.valueOf(-1);
    /**
     * String.contains("") is true, so an absent title or content key matches every message.
     */
    private String title = "";
    private String content = "";
    /**
     * -1 means no type was given, and matches rejects such a rule.
     */
    private int type = -1;
    private String extra = "";

    /**
     * Tries the nested path first: the outer object, then objectKey, then valueKey. If that yields
     * nothing, or parsing threw, the finally block reads valueKey from the top level of the same
     * JSON. Returns null when the notification message is empty or when neither path holds the
     * value.
     */
    public static String getFilterContent(MessageV3 message) {
        String objectKey = StringDecoder._se_v1("").intern();
        String valueKey = StringDecoder._se_v1("").intern();
        String notificationMessage = message.getNotificationMessage();
        boolean empty = TextUtils.isEmpty(notificationMessage);
        String tag = StringDecoder._se_v1("").intern();
        String filterContent = null;
        if (!empty) {
            try {
                // getJSONObject throws when the outer key is missing, which leads to the catch and
                // then the top-level fallback.
                JSONObject outerObject = new JSONObject(notificationMessage).getJSONObject(StringDecoder._se_v1("").intern());
                if (!outerObject.isNull(objectKey)) {
                    JSONObject innerObject = outerObject.getJSONObject(objectKey);
                    if (!innerObject.isNull(valueKey)) {
                        filterContent = innerObject.getString(valueKey);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            } finally {
                // fall back to the top-level field when the nested one is missing
                if (TextUtils.isEmpty(filterContent)) {
                    // Failures here are swallowed, so the result stays null or empty.
                    try {
                        filterContent = new JSONObject(notificationMessage).getString(valueKey);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + filterContent);
        return filterContent;
    }

    /**
     * Each check that fails returns false at once. For example, a rule with expireTime 1700000000
     * is rejected at 1700000100 seconds. A rule with a future expireTime, no title, content or
     * task id, type 2 and extra "x" passes the first four checks and then matches only if the
     * message's web url contains "x".
     */
    public static boolean matches(String content, MessageV3 target) {
        FilterRule rule = parseRule(content);
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + rule.toString());

        // Dividing by 1000 gives whole seconds, and the int expireTime is widened to long for the
        // comparison.
        if (System.currentTimeMillis() / 1000 > rule.getExpireTime()) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // The rule's title must appear as a substring of the message title; this is not an
        // equality test.
        if (!target.getTitle().contains(rule.getTitle())) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        if (!target.getContent().contains(rule.getContent())) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // The task id is compared only when the rule set one other than the "-1" sentinel, and it
        // must then match exactly.
        if (!String.valueOf(-1).equals(rule.getTaskId())) {
            if (!rule.getTaskId().equals(target.getTaskId())) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return false;
            }
        }
        // A rule with no type never matches, even after every earlier check has passed.
        if (rule.getType() == -1) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // Types 1, 2 and 3 test whether extra is a substring of the message's activity, web url or
        // self-define content string. A failed test breaks out of the switch and returns false.
        switch (rule.getType()) {
            case 1:
                if (target.getActivity().contains(rule.getExtra())) {
                    return true;
                }
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                break;
            case 2:
                if (target.getWebUrl().contains(rule.getExtra())) {
                    return true;
                }
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                break;
            case 3:
                if (MzPushMessage.fromMessageV3(target).getSelfDefineContentString().contains(rule.getExtra())) {
                    return true;
                }
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                break;
            default:
                // other types impose no further condition
                return true;
        }
        return false;
    }

    /**
     * Never returns null. Keys are read in the order expireTime, taskId, title, content, type,
     * extra. On the first exception, the fields already read keep their values and the rest keep
     * their defaults. For example, a non-integer type throws in getInt, so type stays -1, extra is
     * never read, and matches rejects the rule.
     */
    private static FilterRule parseRule(String rule) {
        String extraKey = StringDecoder._se_v1("").intern();
        String typeKey = StringDecoder._se_v1("").intern();
        String contentKey = StringDecoder._se_v1("").intern();
        String titleKey = StringDecoder._se_v1("").intern();
        String taskIdKey = StringDecoder._se_v1("").intern();
        String expireTimeKey = StringDecoder._se_v1("").intern();

        FilterRule filterRule = new FilterRule();
        try {
            JSONObject rootObject = new JSONObject(rule);
            if (!rootObject.isNull(expireTimeKey)) {
                filterRule.setExpireTime(rootObject.getInt(expireTimeKey));
            }
            if (!rootObject.isNull(taskIdKey)) {
                filterRule.setTaskId(rootObject.getString(taskIdKey));
            }
            if (!rootObject.isNull(titleKey)) {
                filterRule.setTitle(rootObject.getString(titleKey));
            }
            if (!rootObject.isNull(contentKey)) {
                filterRule.setContent(rootObject.getString(contentKey));
            }
            if (!rootObject.isNull(typeKey)) {
                filterRule.setType(rootObject.getInt(typeKey));
            }
            if (!rootObject.isNull(extraKey)) {
                filterRule.setExtra(rootObject.getString(extraKey));
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return filterRule;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String s) {
        this.taskId = s;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String s) {
        this.content = s;
    }

    public String getContent() {
        return content;
    }

    public void setExtra(String s) {
        this.extra = s;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + expireTime +
                StringDecoder._se_v1("").intern() + taskId + "" +
                StringDecoder._se_v1("").intern() + title + "" +
                StringDecoder._se_v1("").intern() + content + "" +
                StringDecoder._se_v1("").intern() + type +
                StringDecoder._se_v1("").intern() + extra + "";
    }

    /**
     * Parses name, value and label from a JSON string into public fields. Any key that is absent
     * or null leaves its field null.
     */
    public static class Extra {
        public String name;
        public String value;
        public String label;

        public Extra(String target) {
            String labelCode = StringDecoder._se_v1("").intern();
            String valueCode = StringDecoder._se_v1("").intern();
            String nameCode = StringDecoder._se_v1("").intern();
            // TextUtils.isEmpty covers both null and empty input, and either leaves all three
            // fields null. On a JSONException, fields set before the failure keep their values.
            if (!TextUtils.isEmpty(target)) {
                try {
                    JSONObject rootObject = new JSONObject(target);
                    if (!rootObject.isNull(nameCode)) {
                        setName(rootObject.getString(nameCode));
                    }
                    if (!rootObject.isNull(valueCode)) {
                        setValue(rootObject.getString(valueCode));
                    }
                    if (!rootObject.isNull(labelCode)) {
                        setLabel(rootObject.getString(labelCode));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        }

        public String getLabel() {
            return label;
        }

        public void setName(String s) {
            this.name = s;
        }

        public void setValue(String s) {
            this.value = s;
        }

        public void setLabel(String s) {
            this.label = s;
        }

        @Override
        public String toString() {
            return StringDecoder._se_v1("").intern() + name + "" +
                    StringDecoder._se_v1("").intern() + value + "" +
                    StringDecoder._se_v1("").intern() + label + "";
        }
    }
}
