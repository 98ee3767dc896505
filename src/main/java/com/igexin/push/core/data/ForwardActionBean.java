// An action that only hands over to the next action of the task.
package com.igexin.push.core.data;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ForwardActionBean extends BaseActionBean {

    public ForwardActionBean() {
    }
}
