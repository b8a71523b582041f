/*
 * Unpacks a zip archive into one flat directory and saves a bitmap as a JPEG file. Both public
 * methods catch IOException, print its stack trace and return normally, so callers get no failure
 * signal, and saveBitmap returns the built path either way.
 */
package com.ralnobex.core.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    public static void unzipFile(String sourcePath, String targetPath) {
        try {
            doUnzipFile(sourcePath, targetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void doUnzipFile(String sourcePath, String targetPath) throws IOException {
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        InputStream inputStream = new FileInputStream(sourcePath);
        ZipInputStream input = new ZipInputStream(inputStream);
        ZipEntry zipEntry = input.getNextEntry();
        byte[] buff = new byte[1024 * 1024];
        while (zipEntry != null) {
            if (!zipEntry.isDirectory()) {
                String name = zipEntry.getName();
                // Keeps only the text after the last slash, so "a/b/c.png" is written as "c.png";
                // same-named files from different folders overwrite each other.
                name = name.substring(name.lastIndexOf("/") + 1);
                File temp = new File(targetPath + File.separator + name);
                Logs.e(targetPath + File.separator + name);
                temp.createNewFile();
                OutputStream output = new FileOutputStream(temp);
                int read;
                // read returns -1 at the end of the current entry, so this copies one entry; the 1
                // MiB buffer is reused across entries.
                while ((read = input.read(buff)) > 0) {
                    output.write(buff, 0, read);
                }
                output.close();
            }
            zipEntry = input.getNextEntry();
        }
        input.close();
    }

    public static String saveBitmap(Bitmap bitmap, String path, String name) {
        // Joined with no separator, so path must end in one: "/x/" plus "a.jpg" gives "/x/a.jpg".
        String filePath = path + name;
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            // Always JPEG at the top quality, 100, whatever extension name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }
}
