/*
 * Base task type that carries a payload, a normalized uri string and a Releasable handler. The
 * public constructors run the url through CodecUtil.parseUri and reassemble its six parts, so the
 * stored uri is a rebuilt form of the input, and a null url leaves uri null. recycle releases the
 * handler before the Task state is recycled, and copyFrom takes uri and handler from another
 * instance.
 */
package com.igexin.uri.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.alarm.Task;

public abstract class BaseUri extends Task {
    public static final int DEFAULT_MASK = -2048;
    public Object payload;
    /**
     * Holds the string rebuilt in the constructor, or null when no url was given.
     */
    public String uri;
    public Releasable handler;

    /**
     * Passes a null url, so uri stays null and only the type and handler are set.
     */
    private BaseUri(int type, Releasable handler) {
        this(type, null, handler);
    }

    public BaseUri(int type, String url, Releasable handler) {
        super(type);
        // A null url skips parsing, since building a StringBuilder from null would throw.
        // Malformed input makes parseUri throw IllegalArgumentException out of this constructor.
        // Example: parts host "h", port "80", path "/a", file "f", query "q" rebuild as
        // "h:80/a/f?q".
        if (url != null) {
            // Rebuild the url from its parsed parts so it is stored in normalized form
            String[] parts = CodecUtil.parseUri(url);
            StringBuilder builder = new StringBuilder();
            if (!parts[CodecUtil.SCHEME_INDEX].equals("")) {
                builder.append(parts[CodecUtil.SCHEME_INDEX]);
                builder.append(StringDecoder._se_v1("").intern());
            }
            if (!parts[CodecUtil.HOST_INDEX].equals(""))
                builder.append(parts[CodecUtil.HOST_INDEX]);
            if (!parts[CodecUtil.PORT_INDEX].equals("")) {
                builder.append(':');
                builder.append(parts[CodecUtil.PORT_INDEX]);
            }
            if (!parts[CodecUtil.PATH_INDEX].equals("")) {
                builder.append(parts[CodecUtil.PATH_INDEX]);
                // parseUri drops the path's trailing slash, so it is put back here, except when
                // the path equals the same decoded constant that parseUri stores when nothing
                // follows the host.
                if (!parts[CodecUtil.PATH_INDEX].equals(StringDecoder._se_v1("").intern()))
                    builder.append('/');
            }
            if (!parts[CodecUtil.FILE_INDEX].equals(""))
                builder.append(parts[CodecUtil.FILE_INDEX]);
            if (!parts[CodecUtil.QUERY_INDEX].equals("")) {
                builder.append('?');
                builder.append(parts[CodecUtil.QUERY_INDEX]);
            }
            this.uri = builder.toString();
        }
        this.handler = handler;
    }

    /**
     * Uses task type 0.
     */
    public BaseUri(String url, Releasable handler) {
        this(0, url, handler);
    }

    /**
     * Same reassembly as the constructor, returning the string instead of storing it.
     */
    private static String normalize(String url) {
        String[] parts = CodecUtil.parseUri(url);
        StringBuilder builder = new StringBuilder();
        if (!parts[CodecUtil.SCHEME_INDEX].equals("")) {
            builder.append(parts[CodecUtil.SCHEME_INDEX]);
            builder.append(StringDecoder._se_v1("").intern());
        }
        if (!parts[CodecUtil.HOST_INDEX].equals(""))
            builder.append(parts[CodecUtil.HOST_INDEX]);
        if (!parts[CodecUtil.PORT_INDEX].equals("")) {
            builder.append(':');
            builder.append(parts[CodecUtil.PORT_INDEX]);
        }
        if (!parts[CodecUtil.PATH_INDEX].equals("")) {
            builder.append(parts[CodecUtil.PATH_INDEX]);
            if (!parts[CodecUtil.PATH_INDEX].equals(StringDecoder._se_v1("").intern()))
                builder.append('/');
        }
        if (!parts[CodecUtil.FILE_INDEX].equals(""))
            builder.append(parts[CodecUtil.FILE_INDEX]);
        if (!parts[CodecUtil.QUERY_INDEX].equals("")) {
            builder.append('?');
            builder.append(parts[CodecUtil.QUERY_INDEX]);
        }
        return builder.toString();
    }

    /**
     * payload is not copied; this instance keeps its own.
     */
    private void copyFrom(BaseUri other) {
        super.copyFrom(other);
        this.uri = other.uri;
        this.handler = other.handler;
    }

    @Override
    public void recycle() {
        if (this.handler != null)
            this.handler.release();
        super.recycle();
    }
}
