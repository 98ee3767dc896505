// An action that pauses the push for a number of seconds.
package com.igexin.push.core.data;

import com.igexin.push.extension.mod.BaseActionBean;

public final class DelayActionBean extends BaseActionBean {
    public long delaySeconds;

    public DelayActionBean() {
    }
}
