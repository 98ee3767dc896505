/*
 * Holds the register command's name as a shared constant.
 */
package com.xiaomi.mipush.sdk;

public abstract class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
