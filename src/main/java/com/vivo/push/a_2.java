package com.vivo.push;

import android.os.Bundle;

/**
 * A command on its way to a package through the push service's client: sender, target and the command's bundle.
 */
public final class a_2 {
    private final String sender;
    private final String target;
    private final Bundle bundle;

    public a_2(String sender, String target, Bundle bundle) {
        this.sender = sender;
        this.target = target;
        this.bundle = bundle;
    }

    public final Bundle b() {
        return bundle;
    }
}
