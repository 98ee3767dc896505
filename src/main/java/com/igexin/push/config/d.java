// The push core's http limits: the largest request body (in KB) that an http task sends.
package com.igexin.push.config;

public final class d {
    public static int E = 100;

    private d() {
    }
}
