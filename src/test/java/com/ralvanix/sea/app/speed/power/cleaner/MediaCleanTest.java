/*
 * Robolectric tests of media cleaning against a ContentProvider under the "media" authority that
 * returns whatever rows the test added. media() creates a real file of the given length on
 * external storage together with its matching row. The main flow scans, checks the category tree,
 * previews an image and a video, and cleans every selected file. It then confirms the deleted
 * files are gone and reported to the media scanner, and that the list refreshes. classify() feeds
 * single rows to MediaItemClassifier to pin down each category rule and its size, ratio, folder
 * and age thresholds.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.popup.InitDialog;
import app.clean.popup.PreviewImagePopup;
import app.clean.popup.PreviewMediaPopup;
import app.clean.task.MediaItemClassifier;
import app.junk.ItemTree;
import app.junk.MediaFileNode;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaCleanTest {
    /**
     * The column order must match the order of the values media() puts in each row.
     */
    static final String[] COLUMNS = {FileColumns._ID, FileColumns.DATA, FileColumns.DISPLAY_NAME,
            FileColumns.DATE_MODIFIED, FileColumns.WIDTH, FileColumns.HEIGHT, FileColumns.SIZE,
            FileColumns.MEDIA_TYPE, FileColumns.MIME_TYPE};
    /**
     * Shared by the provider and the helpers, and cleared before every test so rows from earlier
     * tests never appear.
     */
    static final List<Object[]> rows = new ArrayList<>();

    // The device's media store: the rows the test put in.
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query gets all rows, whatever URI, selection or order it asks for.
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    CleanService service;

    @Before
    public void setUp() throws Exception {
        resetEventBus();
        rows.clear();
        service = AppStart.bindCleanService();
        ProviderInfo info = new ProviderInfo();
        // The provider is registered under "media", the authority the MediaStore URIs use.
        info.authority = "media";
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
    }

    // A real file of the size given, and its media store row; mediaType 1 image, 2 audio, 3 video.
    static File media(String path, String mime, long size, int w, int h, long ageSeconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // setLength gives the file its full size without writing any content, so a 12 MB file
        // costs no writes.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) { raf.setLength(size); }
        int type = mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        // The row id is the row's position counting from 1. The modified date is in seconds, now /
        // 1000 minus the age.
        rows.add(new Object[]{rows.size() + 1, file.getPath(), file.getName(),
                System.currentTimeMillis() / 1000 - ageSeconds, w, h, size, type, mime});
        return file;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        // The height is large enough for all sixteen expected rows to be laid out at once.
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static List<String> names(RecyclerView list) {
        laidOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textName)).getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        // The row is found through its position in the list's name column.
        return list.getChildAt(names(list).indexOf(name));
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // Cancel plays the close animation, then the window goes.
    static void close(PopupWindow popup, View cancel) {
        cancel.performClick();
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void mediaRowScansPreviewsAndCleansTheSelectedFiles() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File shot = media("Pictures/Screenshots/shot.png", "image/png", 300_000, 1080, 2340, 0);
        File tall = media("DCIM/Camera/tall.jpg", "image/jpeg", 800_000, 1080, 3000, 0);
        File photo = media("DCIM/Camera/photo.jpg", "image/jpeg", 5_000_000, 4000, 3000, 0);
        File video = media("Movies/clip.mp4", "video/mp4", 12_000_000, 1920, 1080, 0);
        File song = media("Music/empty.mp3", "audio/mpeg", 0, 0, 0, 0);
        File pdf = media("Documents/report.pdf", "application/pdf", 4_000_000, 0, 0, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        laidOut(main.recyclerView).getChildAt(1).performClick();
        ScanMediaActivity scan = open(nextStarted(main));
        // A null scan timer means the scan is over; the idle delivers its results to the screen.
        waitFor(() -> service.mediaScanTimer == null);
        idle();
        RecyclerView list = scan.recyclerView;
        // Expected groups: shot.png by its Screenshots folder, tall.jpg by its 1080x3000 ratio,
        // photo.jpg by size, clip.mp4 at 12 MB, the zero-length mp3 as empty audio, and the 4 MB
        // pdf as a large document.
        assertEquals(Arrays.asList("Photos", "Screenshots", "shot.png", "Long photos", "tall.jpg",
                "Large photos", "photo.jpg", "Videos", "Large videos", "clip.mp4", "Audio",
                "Empty audio", "empty.mp3", "Documents", "Large documents", "report.pdf"), names(list));
        TextView size = row(list, "clip.mp4").findViewById(R.id.textSize);
        assertEquals(Formatter.formatFileSize(scan, 12_000_000), size.getText().toString());
        ImageView icon = row(list, "report.pdf").findViewById(R.id.imageLogo);
        assertEquals(R.drawable.file, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row(list, "photo.jpg").performClick();
        PreviewImagePopup image = (PreviewImagePopup) latestPopup();
        assertEquals(photo.getPath(), image.pathView.getText().toString());
        String request = image.imageView.getController().toString();
        // The image load must request the file's URI at 500x500.
        assertTrue(request, request.contains(Uri.fromFile(photo).toString()) && request.contains("500x500"));
        close(image, image.cancelView);

        row(list, "clip.mp4").performClick();
        PreviewMediaPopup media = (PreviewMediaPopup) latestPopup();
        media.okView.performClick();
        Intent view = nextStarted(scan);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The video is opened through the app's content provider URI rather than a file URI.
        assertEquals("content://com.bojosiera.master.cleaner.provider/external/Movies/clip.mp4", view.getDataString());
        close(media, media.cancelView);

        // Unchecking the screenshot leaves five files selected, so the clean totals 800,000 +
        // 5,000,000 + 12,000,000 + 0 + 4,000,000 = 21,800,000 bytes.
        row(list, "shot.png").findViewById(R.id.checkBox).performClick();
        scan.cleanButton.performClick();
        idle();
        ((InitDialog) latestPopup()).btnStart.performClick();
        Intent cleanIntent = nextStarted(scan);
        CleanUpActivity cleanUp = open(cleanIntent);
        waitFor(() -> cleanUp.finished);
        assertEquals(scan.getString(R.string.cleared, Formatter.formatFileSize(scan, 21_800_000)),
                cleanUp.completeText.getText().toString());
        for (File f : new File[]{tall, photo, video, song, pdf}) {
            assertFalse(f.getPath(), f.exists());
            // Every deleted path is also handed to the media scanner so the store drops it.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f.getPath()));
        }
        assertTrue(shot.exists());

        cleanUp.okButton.performClick();
        shadowOf(scan).receiveResult(cleanIntent, Activity.RESULT_OK, null);
        // The second screen's result is a cancel, yet the list is still expected to refresh.
        shadowOf(scan).receiveResult(nextStarted(scan), Activity.RESULT_CANCELED, null);
        idle();
        // Only the unselected screenshot and its group headers remain.
        assertEquals(Arrays.asList("Photos", "Screenshots", "shot.png"), names(list));
    }

    // The category the classifier files a row under, or null when it leaves the row out.
    String classify(String path, String mime, long size, int w, int h, long ageSeconds) throws Exception {
        rows.clear();
        File file = media(path, mime, size, w, h, ageSeconds);
        // The node takes the row's date so that age rules see the same value as the store. The
        // category is read from the first top-level node the classifier adds.
        MediaFileNode node = new MediaFileNode(1, path, file.getPath(), (Long) rows.get(0)[3], size, w, h, "", mime);
        ItemTree tree = new ItemTree();
        return new MediaItemClassifier(service).shouldClean(tree, node, file) ? tree.nodes.get(0).path : null;
    }

    @Test
    public void photosGoByNameThenRatioThenSizeThenFolder() throws Exception {
        // A screenshot name wins even over a long ratio and a large size.
        assertEquals("Screenshots", classify("DCIM/screenshot_1.png", "image/png", 9_000_000, 1080, 3000, 0));
        // A height-to-width ratio of 2700/1080 = 2.5 is not enough for a long photo; 3000/1080 ≈
        // 2.78 is.
        assertNull(classify("DCIM/a.jpg", "image/jpeg", 1000, 1080, 2700, 0));
        assertEquals("Long photos", classify("DCIM/b.jpg", "image/jpeg", 1000, 1080, 3000, 0));
        assertNull(classify("DCIM/d.jpg", "image/jpeg", 4 * 1024 * 1024 - 1, 0, 0, 0));
        // 4 MiB is the large-photo threshold; one byte less is left out.
        assertEquals("Large photos", classify("DCIM/e.jpg", "image/jpeg", 4 * 1024 * 1024, 0, 0, 0));
        assertEquals("Downloaded photos", classify("Download/f.jpg", "image/jpeg", 1000, 800, 600, 0));
        // A zero-size photo counts as empty even in a lower-case dcim folder.
        assertEquals("Empty photos", classify("dcim/g.jpg", "image/jpeg", 0, 800, 600, 0));
        // A zero-size photo in Download is left out instead of being listed as empty.
        assertNull(classify("Download/h.jpg", "image/jpeg", 0, 800, 600, 0));
    }

    @Test
    public void otherMediaGoByFolderThenSizeThenAge() throws Exception {
        // 366 days in seconds, just over a year.
        long year = 366L * 24 * 60 * 60;
        assertEquals("Downloaded videos", classify("Download/a.mp4", "video/mp4", 20_000_000, 0, 0, 0));
        // 10 MiB is enough for a large video, and 1 MiB for large audio.
        assertEquals("Large videos", classify("Movies/b.mp4", "video/mp4", 10 * 1024 * 1024, 0, 0, 0));
        assertEquals("Old videos", classify("Movies/c.mp4", "video/mp4", 1000, 0, 0, year));
        // A small, new video outside Download fits no group.
        assertNull(classify("Movies/d.mp4", "video/mp4", 1000, 0, 0, 0));
        assertEquals("Downloaded audio", classify("Download/e.mp3", "audio/mpeg", 1000, 0, 0, 0));
        assertEquals("Large audio", classify("Music/f.mp3", "audio/mpeg", 1024 * 1024, 0, 0, 0));
        assertEquals("Old documents", classify("Documents/i.pdf", "application/pdf", 1000, 0, 0, year));
        assertEquals("Empty documents", classify("Documents/j.pdf", "application/pdf", 0, 0, 0, 0));
        // A zip is never filed, even when it is large and old.
        assertNull(classify("Documents/k.zip", "application/zip", 9_000_000, 0, 0, year));
    }
}
