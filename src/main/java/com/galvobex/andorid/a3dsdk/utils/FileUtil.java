package com.galvobex.andorid.a3dsdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteDir(String path) {
        deleteFile(path);
    }

    public static boolean existDir(String path) {
        return new File(path).isDirectory();
    }

    public static void createFileWithByte(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Renames from to to, replacing anything already at to.
     */
    public static void fileRealName(String from, String to) throws IOException {
        File target = new File(to);
        if (target.exists()) deleteFile(target);
        if (!new File(from).renameTo(target)) {
            throw new IOException("cannot rename " + from + " to " + to);
        }
    }

    /**
     * Deletes the entries of dir whose names start with name, except keepName: the stale versions
     * of a model.
     */
    public static void deleteNameDir(String dir, String name, String keepName) {
        File[] children = new File(dir).listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.getName().startsWith(name) && !child.getName().equals(keepName)) {
                deleteFile(child);
            }
        }
    }
}
