/*
 * Wraps image content supplied either as a file or as an in-memory byte array with an optional
 * name and MIME type, then classifies the format from leading signature bytes. readBytes,
 * getFileName and getMimeType each fill their field on first use and return the cached value
 * afterwards, so a value given to a constructor is never recomputed. getMimeType relies on
 * readBytes, so asking for the type of a file-backed instance reads the file. Format checks run
 * GIF, PNG, JFIF, BMP in that order, and each match maps to a fixed string.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageFile {
    /**
     * Content cache: set by the byte-array constructors or filled from the file by readBytes;
     * stays null when neither source supplied bytes.
     */
    private byte[] data;
    public File file;
    public String fileName;
    public String mimeType;

    private ImageFile(File file) {
        this.file = file;
    }

    private ImageFile(String pathname) {
        this(new File(pathname));
    }

    private ImageFile(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }

    private ImageFile(String fileName, byte[] data, String mimeType) {
        this(fileName, data);
        this.mimeType = mimeType;
    }

    private ImageFile(byte[] data) {
        this.data = data;
    }

    /**
     * Works in two steps: it tags the data with one of four local strings by signature, then maps
     * that tag to the returned string. Null input or fewer than 10 bytes skips every check; a
     * 4-byte array, for example, gets the final fallback string.
     */
    private static String detectMimeType(byte[] data) {
        String bmpMimeType = Hdbf8abc0._se_v1("").intern();
        String pngMimeType = Hdbf8abc0._se_v1("").intern();
        String gifMimeType = Hdbf8abc0._se_v1("").intern();
        String jpegMimeType = Hdbf8abc0._se_v1("").intern();
        String mimeType = null;
        // Signature bytes: "GIF", "PNG", "JFIF" at offset 6, "BM"
        if (data != null && data.length >= 10) {
            // Order decides overlaps: a buffer starting with "BM" that also holds "JFIF" at
            // offsets 6 to 9 is tagged JPEG, because the BMP test runs last. The PNG test ignores
            // byte 0 and looks only at bytes 1 to 3.
            if (data[0] == (byte) 71 && data[1] == (byte) 73 && data[2] == (byte) 70) {
                mimeType = gifMimeType;
            } else if (data[1] == (byte) 80 && data[2] == (byte) 78 && data[3] == (byte) 71) {
                mimeType = pngMimeType;
            } else if (data[6] == (byte) 74 && data[7] == (byte) 70 && data[8] == (byte) 73 && data[9] == (byte) 70) {
                mimeType = jpegMimeType;
            } else if (data[0] == (byte) 66 && data[1] == (byte) 77) {
                mimeType = bmpMimeType;
            }
        }
        // equals is called on the non-null local tag, so a null mimeType from an unmatched buffer
        // simply falls through to the fallback branch.
        if (jpegMimeType.equals(mimeType)) {
            return Hdbf8abc0._se_v1("").intern();
        } else if (gifMimeType.equals(mimeType)) {
            return Hdbf8abc0._se_v1("").intern();
        } else if (pngMimeType.equals(mimeType)) {
            return Hdbf8abc0._se_v1("").intern();
        } else if (bmpMimeType.equals(mimeType)) {
            return Hdbf8abc0._se_v1("").intern();
        } else {
            return Hdbf8abc0._se_v1("").intern();
        }
    }

    /**
     * Loads only when no bytes are held and the file exists; otherwise it returns data as is,
     * which is null for a missing file. The loaded bytes are cached, so later calls do not touch
     * the disk. A read failure throws IOException and leaves data null.
     */
    public final byte[] readBytes() throws IOException {
        if (this.data == null && this.file != null && this.file.exists()) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(this.file);
                out = new ByteArrayOutputStream();
                while (true) {
                    // Reads one byte per call until read returns -1 at end of stream.
                    int read = in.read();
                    if (read == -1) {
                        break;
                    }
                    out.write(read);
                }
                this.data = out.toByteArray();
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        }
        return this.data;
    }

    /**
     * Takes the name from the file only when no name was given and the file exists; a missing file
     * yields null.
     */
    private String getFileName() {
        if (this.fileName == null && this.file != null && this.file.exists()) {
            this.fileName = this.file.getName();
        }
        return this.fileName;
    }

    /**
     * Same signature tests and order as detectMimeType, but returns the per-format string directly
     * and null when nothing matches or fewer than 10 bytes are present.
     */
    private static String detectMimeTypeOrNull(byte[] data) {
        if (data != null && data.length >= 10) {
            if (data[0] == (byte) 71 && data[1] == (byte) 73 && data[2] == (byte) 70) {
                return Hdbf8abc0._se_v1("").intern();
            } else if (data[1] == (byte) 80 && data[2] == (byte) 78 && data[3] == (byte) 71) {
                return Hdbf8abc0._se_v1("").intern();
            } else if (data[6] == (byte) 74 && data[7] == (byte) 70 && data[8] == (byte) 73 && data[9] == (byte) 70) {
                return Hdbf8abc0._se_v1("").intern();
            } else if (data[0] == (byte) 66 && data[1] == (byte) 77) {
                return Hdbf8abc0._se_v1("").intern();
            }
        }
        return null;
    }

    private String getMimeType() throws IOException {
        // Computed only when unset, so a MIME type passed to a constructor always wins over
        // detection.
        if (this.mimeType == null) {
            String str;
            // May read the file and throw IOException; with no bytes available, the fallback
            // string is stored.
            byte[] data = readBytes();
            String bmpMimeType = Hdbf8abc0._se_v1("").intern();
            String pngMimeType = Hdbf8abc0._se_v1("").intern();
            String gifMimeType = Hdbf8abc0._se_v1("").intern();
            String jpegMimeType = Hdbf8abc0._se_v1("").intern();
            String mimeType = null;
            if (data != null && data.length >= 10) {
                if (data[0] == (byte) 71 && data[1] == (byte) 73 && data[2] == (byte) 70) {
                    mimeType = gifMimeType;
                } else if (data[1] == (byte) 80 && data[2] == (byte) 78 && data[3] == (byte) 71) {
                    mimeType = pngMimeType;
                } else if (data[6] == (byte) 74 && data[7] == (byte) 70 && data[8] == (byte) 73 && data[9] == (byte) 70) {
                    mimeType = jpegMimeType;
                } else if (data[0] == (byte) 66 && data[1] == (byte) 77) {
                    mimeType = bmpMimeType;
                }
            }
            if (jpegMimeType.equals(mimeType)) {
                str = Hdbf8abc0._se_v1("").intern();
            } else if (gifMimeType.equals(mimeType)) {
                str = Hdbf8abc0._se_v1("").intern();
            } else if (pngMimeType.equals(mimeType)) {
                str = Hdbf8abc0._se_v1("").intern();
            } else if (bmpMimeType.equals(mimeType)) {
                str = Hdbf8abc0._se_v1("").intern();
            } else {
                str = Hdbf8abc0._se_v1("").intern();
            }
            this.mimeType = str;
        }
        return this.mimeType;
    }
}
