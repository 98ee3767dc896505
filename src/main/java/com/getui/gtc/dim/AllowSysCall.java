/*
 * Single value; DimManager only checks that a request's allowSysCall is non-null.
 */
package com.getui.gtc.dim;

public enum AllowSysCall {
    ALL_ALLOW
}
