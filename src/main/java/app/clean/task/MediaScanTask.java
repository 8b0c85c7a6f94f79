/*
 * Timer task that queries the external MediaStore files table with the given projection, selection
 * and arguments. It turns each row into a MediaFileNode and lets the filter decide on it, adding
 * accepted sizes to filter.totalSize and posting a progress event with the path and running total
 * after every row. After the cursor is closed, it has the service load media categories, stamps
 * the category's scan time, posts a completion event and clears the media-scan timer.
 */
package app.clean.task;

import android.database.Cursor;
import android.provider.MediaStore;

import app.junk.ItemTree;
import app.junk.MediaFileNode;
import app.model.ScanProgress;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.TimerTask;

public class MediaScanTask extends TimerTask {
    public final CleanService service;
    public final ItemTree category;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final CleanFilter filter;

    public MediaScanTask(CleanService service, String[] projection, String selection, String[] selectionArgs, CleanFilter filter, ItemTree category) {
        this.service = service;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.filter = filter;
        this.category = category;
    }

    @Override
    public void run() {
        // The projection has to include every column read below, since getColumnIndex returns -1
        // for a column it does not find.
        Cursor cursor = service.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null);
        // A null cursor or an empty result skips the loop, but the completion steps below still
        // run.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                long modifiedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                long width = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
                long height = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
                String mediaType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

                File file = new File(path);
                // A row with no display name falls back to the last path segment; for example,
                // /sdcard/DCIM/a.jpg gives a.jpg.
                if (name == null) {
                    name = file.getName();
                }
                MediaFileNode node = new MediaFileNode(id, name, path, modifiedTime, fileSize, width, height, mediaType, mimeType);

                if (filter.shouldClean(category, node, file)) {
                    filter.totalSize += node.getSize();
                }
                // An event is posted for every row, accepted or not; the total it carries grows
                // only when a file is accepted.
                EventBus.getDefault().post(new ScanProgress(path, filter.totalSize));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        ((MediaItemClassifier) filter).service.loadMediaCategories();
        // The scan time is set after the categories load, in milliseconds since the epoch.
        category.scanTime = System.currentTimeMillis();

        EventBus.getDefault().post(new ScanProgress(true));

        CleanService.setMediaScanTimer(service, null);
    }
}
