/*
 * A leaf tree node for a scanned file, fixed at level 2, with static helpers that measure or
 * delete a file or a whole folder recursively. Extension checks match the end of the lower-cased
 * path, so "/a/B.ZIP" counts as an archive.
 */
package app.junk;

import java.io.File;

/**
 * A file or folder found by a scan; a leaf that a clean deletes.
 */
public class FileNode extends TreeNode {
    public static final String[] ARCHIVES = {".zip", ".rar", ".7z", ".tar", ".gz", ".tgz", ".bz2", ".xz"};

    public String filePath;
    public long modifiedTime;

    public FileNode(String key, String name, String filePath, long modifiedTime) {
        this.key = key;
        this.path = name;
        this.filePath = filePath;
        this.modifiedTime = modifiedTime;
        this.level = 2;
        this.leaf = true;
    }

    public boolean isArchive() {
        return hasExtension(ARCHIVES);
    }

    public boolean hasExtension(String[] extensions) {
        String name = filePath.toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    // The size of a file, or of everything under a folder.
    public static long sizeOf(File file) {
        // A plain file returns its length; a folder sums its entries, and a folder whose listFiles
        // gives null adds nothing.
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                total += sizeOf(f);
            }
        }
        return total;
    }

    public static boolean deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty folder; their
        // results are ignored, so the return value reports only this file.
        return file.delete();
    }
}
