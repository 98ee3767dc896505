/*
 * A payload command with code 7 that adds a name, an integer level and an enabled flag to the
 * parent's fields. Callers fill the three values through the setters before writeTo, which appends
 * them after the parent's data. readFrom restores them in the same order after the parent, and the
 * getters expose the result.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class ConfigCommand extends BasePayloadCommand {
    private String name;
    /**
     * The starting values 0 and false match what a command that was never set or read would report
     * through the getters.
     */
    private int level = 0;
    private boolean enabled = false;

    public ConfigCommand() {
        super(7);
    }

    /**
     * 设置level
     *
     * @param level level
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置enabled
     *
     * @param enabled enabled
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置name
     *
     * @param name 名字
     */
    public final void setName(String name) {
        this.name = name;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.name);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), this.level);
        pushMessage.putBoolean(Hdbf8abc0._se_v1("").intern(), this.enabled);
    }

    /**
     * 获取name
     */
    public final String getName() {
        return this.name;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.name = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        // A missing level reads as 0, the same as the field's initial value.
        this.level = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), 0);
        // The flag is read with no explicit fallback, unlike level.
        this.enabled = pushMessage.getBoolean(Hdbf8abc0._se_v1("").intern());
    }

    /**
     * 获取level
     */
    public final int getLevel() {
        return this.level;
    }

    /**
     * 获取enabled
     */
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
