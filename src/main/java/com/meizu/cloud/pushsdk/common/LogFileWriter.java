/*
 * Appends encoded log lines to a per-date file in a directory and prunes older log files whenever
 * it creates a new one. Callers open a directory, write any number of lines, then close; write
 * does nothing unless open succeeded, and close flushes and releases the writer. Each line joins
 * header, tag and message, is passed through LogEncoder, and is followed by a fixed terminator.
 */
package com.meizu.cloud.pushsdk.common;

import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern());
    private final LogEncoder encoder = new LogEncoder(Hdbf8abc0._se_v1("").intern());

    public LogFileWriter() {
    }

    public void open(String dirPath) throws IOException {
        File dir = new File(dirPath);
        // Throws when the directory is missing and cannot be created, which makes the caller skip
        // its write loop.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException(Hdbf8abc0._se_v1("").intern() + dirPath + Hdbf8abc0._se_v1("").intern());
        }
        String date = this.dateFormat.format(new Date());
        File file = new File(dirPath, date + Hdbf8abc0._se_v1("").intern());
        // Pruning runs only when this call creates the file, so it happens once per new file name
        // rather than on every flush.
        if (!file.exists()) {
            // A failed creation is only logged; the FileWriter below still tries to open the file.
            if (!file.createNewFile()) {
                String message = Hdbf8abc0._se_v1("").intern() + date + Hdbf8abc0._se_v1("").intern();
                Log.e(Hdbf8abc0._se_v1("").intern(), message);
            } else {
                this.deleteOldFiles(dir);
            }
        }
        // Append mode keeps lines from earlier flushes in the same file.
        this.writer = new BufferedWriter(new FileWriter(file, true));
    }

    public void close() throws IOException {
        BufferedWriter writer = this.writer;
        if (writer != null) {
            writer.flush();
            this.writer.close();
            this.writer = null;
        }
    }

    public void write(String header, String tag, String message) throws IOException {
        if (this.writer != null) {
            String line = header + tag + Hdbf8abc0._se_v1("").intern() + message;
            // The line is turned into bytes with the platform default charset before encoding.
            this.writer.write(this.encoder.encode(line.getBytes()));
            this.writer.write(Hdbf8abc0._se_v1("").intern());
        }
    }

    // Keeps only the seven most recently modified log files.
    public void deleteOldFiles(File dir) {
        FileFilter fileFilter = new FileFilter(){

            public boolean accept(File file) {
                return file.getName().endsWith(Hdbf8abc0._se_v1("").intern());
            }
        };
        File[] files = dir.listFiles(fileFilter);
        // For example, with 9 matching files sorted newest first, the files at indices 7 and 8 are
        // deleted.
        if (files != null && files.length > 7) {
            Arrays.sort(files, new ModifiedTimeComparator());
            int index = 7;
            while (index < files.length) {
                files[index].delete();
                ++index;
            }
        }
    }

    public class ModifiedTimeComparator
    implements Comparator {
        public int compare(Object first, Object second) {
            return this.compareByModified((File)first, (File)second);
        }

        public int compareByModified(File file, File file2) {
            // Orders files newest first: a later lastModified on the first file gives -1.
            // Returning the sign instead of the difference avoids truncating the long to an int.
            long diff = file.lastModified() - file2.lastModified();
            if (diff > 0L) {
                return -1;
            }
            if (diff == 0L) {
                return 0;
            }
            return 1;
        }
    }

}
