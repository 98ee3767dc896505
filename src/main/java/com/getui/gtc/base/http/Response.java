/*
 * Status code and a fully buffered body. body() returns null when no stream could be read;
 * otherwise it returns a view that decodes the bytes as UTF-8 or writes them to a file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Response {
    public final int code;
    private final byte[] body;

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public Body body() {
        return body == null ? null : new Body();
    }

    public final class Body {
        public String string() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public void file(File file) throws IOException {
            File parent = file.getParentFile();
            if (parent != null) {
                // If the folders still do not exist after this, opening the stream throws
                // FileNotFoundException.
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
        }
    }
}
