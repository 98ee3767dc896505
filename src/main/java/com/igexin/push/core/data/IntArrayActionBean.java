// An action that carries a list of extension ids to remove.
package com.igexin.push.core.data;

import com.igexin.push.extension.mod.BaseActionBean;

public final class IntArrayActionBean extends BaseActionBean {
    public int[] extIds;

    public IntArrayActionBean() {
    }
}
