/*
 * Appends each log line, plus a newline, to the file at the builder's path while logging is on.
 * The builder sets the path and the starting switch, and enableLog can flip it later. A line is
 * dropped when logging is off, no path was set, or the write fails.
 */
package com.igexin.base.api;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

// Writes log lines to a file while logging is enabled.
public class Logger {
    private final String path;
    /**
     * Volatile so that a switch made on one thread is seen by log calls on other threads.
     */
    private volatile boolean enabled;

    private Logger(Builder builder) {
        this.path = builder.path;
        this.enabled = builder.enabled;
    }

    public void enableLog(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void log(String line) {
        if (!enabled || path == null) {
            return;
        }
        try (Writer writer = new FileWriter(path, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
