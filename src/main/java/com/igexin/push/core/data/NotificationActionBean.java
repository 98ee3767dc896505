// An action that stops an earlier task's notification, or clears them all.
package com.igexin.push.core.data;

import com.igexin.push.extension.mod.BaseActionBean;

public final class NotificationActionBean extends BaseActionBean {
    public String targetActionId;
    public boolean clearAll;

    public NotificationActionBean() {
    }
}
