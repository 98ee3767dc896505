/*
 * A base for commands tied to a package. It serialises the alias, the package name, a long, a
 * state code and an optional extra string, and it works out the state lazily. getState looks the
 * state up once through PackageUtils and caches it, and a non-empty extra forces the state to 2.
 * readFrom overwrites the cached state with the value from the message. type is kept only in
 * memory and is never written to the message.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

public class BaseCommand extends PushCommand {
    /**
     * 包名
     */
    private String packageName;
    /**
     * 时间
     */
    private long time = -1;
    private String extra;
    private int type;
    /**
     * The value -1 means the state has not been computed yet, and getState takes it as the signal
     * to look the state up.
     */
    private int state = -1;
    /**
     * 别名
     */
    private String alias = null;

    public BaseCommand(int command, String packageName) {
        super(command);
        this.packageName = packageName;
    }

    /**
     * 获取状态码
     *
     * @param context 上下文
     */
    public final int getState(Context context) {
        // Worked case: state is -1, packageName is empty, getPackageName() gives a name,
        // PackageUtils returns 1 and extra is "x", so the state becomes 2 and stays cached. If
        // both names are empty, -1 is returned and nothing is cached, so a later call tries again.
        if (this.state == -1) {
            String packageName = this.packageName;
            if (TextUtils.isEmpty(packageName)) {
                String tag = Hdbf8abc0._se_v1("").intern();
                PushLogger.log(tag, Hdbf8abc0._se_v1("").intern());
                packageName = getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    PushLogger.log(tag, Hdbf8abc0._se_v1("").intern());
                    return -1;
                }
            }
            this.state = PackageUtils.getState(context, packageName);
            if (!TextUtils.isEmpty(this.extra)) {
                this.state = 2;
            }
        }
        return this.state;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    @Override // com.vivo.push.PushCommand
    public void writeTo(PushMessage pushMessage) {
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.alias);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.packageName);
        // a fixed value is written here; the time field is only read back
        pushMessage.putLong(Hdbf8abc0._se_v1("").intern(), 323L);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), this.state);
        // The extra is written only when it is non-empty, while readFrom reads it every time;
        // clearExtra empties it so it is left out.
        if (!TextUtils.isEmpty(this.extra)) {
            pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.extra);
        }
    }

    @Override // com.vivo.push.PushCommand
    public void readFrom(PushMessage pushMessage) {
        this.alias = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.packageName = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.time = pushMessage.getLong(Hdbf8abc0._se_v1("").intern(), 0L);
        // A state missing from the message falls back to 0, not -1, so getState then returns 0
        // without a lookup.
        this.state = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), 0);
        this.extra = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
    }

    public final int getType() {
        return this.type;
    }

    public final void clearExtra() {
        this.extra = null;
    }

    /**
     * 获取别名
     */
    public final String getAlias() {
        return this.alias;
    }

    @Override // com.vivo.push.PushCommand
    public String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
