/*
 * Reads a whole file or stream into memory as a byte array; readFile opens and closes the file and
 * lets readStream do the reading.
 */
package cn.quavotia.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtils {
    /** The whole file. */
    public static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads 8 KB chunks until read returns -1. The stream is not closed here, so closing it is
        // the caller's job.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
