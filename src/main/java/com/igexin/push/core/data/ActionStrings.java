/*
 * Holds the display strings of an action. Title, subtitle and content start empty, footer starts
 * from a fixed string, and label stays null until set. Every accessor is private, so from outside
 * the class only the public fields can be reached.
 */
package com.igexin.push.core.data;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionStrings extends BaseActionBean {
    private String label;
    public String title = "";
    public String subtitle = "";
    public String content = "";
    public String footer = Hdbf8abc0._se_v1("").intern();

    public ActionStrings() {
    }

    private String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getSubtitle() {
        return subtitle;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getFooter() {
        return footer;
    }

    private void setFooter(String footer) {
        this.footer = footer;
    }
}
