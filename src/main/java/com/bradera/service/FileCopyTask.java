/*
 * Copies one file into a target directory under its own name, streaming it through a 1 KB buffer.
 * Open, read and write errors are printed and swallowed, so run always returns normally. The
 * static closeQuietly helper is shared with the prefix-stripping copy task, which closes its
 * streams the same way.
 */
package com.bradera.service;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final
class FileCopyTask implements Runnable {
    final CatfishUiBinder fileCopier;
    final String          sourcePath;
    final String          targetDir;

    FileCopyTask(CatfishUiBinder theCopier, String sourceFile, String targetDirectory)
    {
        fileCopier = theCopier;
        sourcePath = sourceFile;
        targetDir = targetDirectory;
    }

    @Override
    public final void run()
    {
        File source = new File (sourcePath);
        // Only the last name part of the source is kept. For example, source "/a/b/photo.jpg" with
        // targetDir "/sd/out" gives "/sd/out/photo.jpg".
        File target = new File (targetDir + "/" + source.getName());
        OutputStream output = null;
        InputStream input = null;

        // Try to open input and output streams
        try {
            // If the source opens but the target does not, the input stream is closed before
            // returning.
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Input is still null here when the source itself failed to open, and closeQuietly
            // ignores null.
            closeQuietly(input);
            return;
        }

        // Try to read source and write it to the target file
        byte[] buf = new byte[1024];
        int len;

        try {
            // read returns -1 at the end of the stream, and only the len bytes actually read are
            // written.
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * Null streams are ignored and close errors are printed rather than thrown, so callers can
     * close from a finally block without nesting another try.
     */
    static void closeQuietly(Closeable stream)
    {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
