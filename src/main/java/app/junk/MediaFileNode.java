package app.junk;

import android.os.Environment;

/**
 * A row of the media store: its size, modified time (in seconds), width and height as the store
 * gives them.
 */
public class MediaFileNode extends FileNode {
    public static final String[] MEDIA_FOLDERS = {
            Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_RINGTONES,
            Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_DOCUMENTS
    };
    public static final long YEAR_SECONDS = 365L * 24 * 60 * 60;

    public String title;
    public String mimeType;
    public long width;
    public long height;

    public MediaFileNode(long id, String name, String path, long modified, long size,
                         long width, long height, String mediaType, String mimeType) {
        super(String.valueOf(id), name, path, modified);
        this.title = name;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType == null ? "" : mimeType;
        this.level = 3;
        // The path is shown as a thumbnail unless the classifier sets an icon.
        this.payload = path;
    }

    public boolean isImage() {
        return mimeType.toLowerCase().startsWith("image/");
    }

    public boolean isAudio() {
        return mimeType.toLowerCase().startsWith("audio/");
    }

    // Not under one of the standard media folders, such as a downloaded or app-saved file.
    public boolean isOutsideMediaFolders() {
        String lower = filePath.toLowerCase();
        for (String folder : MEDIA_FOLDERS) {
            if (lower.contains("/" + folder.toLowerCase() + "/")) {
                return false;
            }
        }
        return true;
    }

    public boolean isLargeEnough(int megabytes) {
        return getSize() >= megabytes * 1024L * 1024L;
    }

    public boolean isOlderThanYear() {
        return System.currentTimeMillis() / 1000 - modifiedTime > YEAR_SECONDS;
    }
}
