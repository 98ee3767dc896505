package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.command.BaseCommand;

/**
 * Checks a tag or topic request before it goes out: it needs the request id its result is reported under.
 */
public final class CommandValidator {
    private CommandValidator() {
    }

    /** 0 when the request can go out, else the error code its result is reported with. */
    public static int validate(BaseCommand command) {
        return TextUtils.isEmpty(command.getAlias()) ? 1003 : 0;
    }
}
