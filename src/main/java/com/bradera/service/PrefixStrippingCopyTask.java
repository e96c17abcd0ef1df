package com.bradera.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file into targetDir, taking the source name minus its first 13 characters.
 */
final
class PrefixStrippingCopyTask implements Runnable {
    final CatfishUiBinder fileCopier;
    final String          sourcePath;
    final String          targetDir;

    PrefixStrippingCopyTask(CatfishUiBinder theCopier, String sourceFile, String targetDirectory)
    {
        fileCopier = theCopier;
        sourcePath = sourceFile;
        targetDir = targetDirectory;
    }

    @Override
    public final void run()
    {
        File source = new File (sourcePath);
        // The target name drops the first 13 characters of the source name
        File target = new File (targetDir + "/" + source.getName().substring(13));
        OutputStream output;
        InputStream input = null;

        // Try to open input and output streams
        try {
            // If the source opens but the target does not, the input stream is closed before
            // the return.
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            FileCopyTask.closeQuietly(input);
            return;
        }

        // Try to read source and write it to the target file
        byte[] buf = new byte[1024];
        int len;

        try {
            // read returns -1 at end of stream; a 1024-byte buffer means a 3000-byte file takes
            // three writes.
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileCopyTask.closeQuietly(input);
            FileCopyTask.closeQuietly(output);
        }
    }
}
