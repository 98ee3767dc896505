// An action that checks whether a package is installed and goes on to one of two actions.
package com.igexin.push.core.data;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ConditionalActionBean extends BaseActionBean {
    public String packageName;
    public String installedActionId;
    public String missingActionId;

    public ConditionalActionBean() {
    }
}
