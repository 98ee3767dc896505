/*
 * Base type of delivered messages; getType returns the numeric code that identifies the subclass.
 */
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
