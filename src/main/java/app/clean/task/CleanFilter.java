/*
 * Base for media filters: shouldClean decides on one file, and totalSize holds the running byte
 * total that MediaScanTask adds to for each accepted file.
 */
package app.clean.task;

import app.junk.ItemTree;
import app.junk.MediaFileNode;

import java.io.File;

public abstract class CleanFilter {
    public long totalSize = 0;

    public abstract boolean shouldClean(ItemTree category, MediaFileNode mediaNode, File f);
}
