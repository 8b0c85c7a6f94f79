/*
 * Sorts one scanned media file into a named subcategory, or rejects it by returning false. Missing
 * or zero-size files are grouped as empty photos, videos, audio or documents. Existing files are
 * tested by type: images as screenshots, long, big or network photos; videos and audio as network,
 * big or old; non-archive application files as big or old documents. An accepted file goes to
 * CleanService.addCategory with the chosen string resource, and true tells MediaScanTask to add
 * the file's size to the total.
 */
package app.clean.task;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import app.junk.ItemTree;
import app.junk.MediaFileNode;

import java.io.File;

public class MediaItemClassifier extends CleanFilter {
    public final CleanService service;

    public MediaItemClassifier(CleanService cleanService) {
        this.service = cleanService;
    }

    @Override
    public boolean shouldClean(ItemTree category, MediaFileNode mediaNode, File file) {
        int categoryName;
        // Every accepted file is added with this folder icon; the audio and file icons below go
        // into the node's payload instead.
        int iconID = R.drawable.folder;

        // A file that is gone or has no size counts as empty, unless it lies outside the media
        // folders, in which case it is rejected.
        if (!file.exists() || mediaNode.getSize() <= 0) {
            if (mediaNode.isOutsideMediaFolders()) {
                return false;
            }
            if (mediaNode.isImage()) {
                categoryName = R.string.empty_photo;
            } else if (mediaNode.mimeType.toLowerCase().startsWith("video/")) {
                categoryName = R.string.empty_video;
            } else if (mediaNode.isAudio()) {
                categoryName = R.string.empty_audio;
            } else if (mediaNode.mimeType.toLowerCase().startsWith("application/") && !mediaNode.isArchive()) {
                categoryName = R.string.empty_document;
            } else {
                return false;
            }
        } else if (mediaNode.isImage()) {
            // Checks run in order and the first match wins, so a screenshot path beats the ratio
            // test. 1080 and 2700 give exactly 2.5, which does not qualify. 1080 and 3000 give
            // about 2.78, a long photo. A zero width or height is unknown and never qualifies.
            if (mediaNode.filePath.toLowerCase().contains("screenshot")) {
                categoryName = R.string.screenshot;
            } else if (Math.min(mediaNode.width, mediaNode.height) > 0
                && (float) Math.max(mediaNode.width, mediaNode.height) /
                (float) Math.min(mediaNode.width, mediaNode.height) > 2.5) {
                categoryName = R.string.long_photo;
            } else if (mediaNode.isLargeEnough(4)) {
                categoryName = R.string.big_photo;
            } else if (mediaNode.isOutsideMediaFolders()) {
                categoryName = R.string.network_photo;
            } else {
                return false;
            }
        } else if (mediaNode.mimeType.toLowerCase().startsWith("video/")) {
            // For videos, the location test comes first, so a large video outside the media
            // folders is classed as network, not big.
            if (mediaNode.isOutsideMediaFolders()) {
                categoryName = R.string.network_video;
            } else if (mediaNode.isLargeEnough(10)) {
                categoryName = R.string.big_video;
            } else if (mediaNode.isOlderThanYear()) {
                categoryName = R.string.old_video;
            } else {
                return false;
            }
        } else if (mediaNode.isAudio()) {
            // The payload is set before the checks, so an audio file that is later rejected still
            // carries it.
            mediaNode.payload = R.drawable.audio;
            if (mediaNode.isOutsideMediaFolders()) {
                categoryName = R.string.network_audio;
            } else if (mediaNode.isLargeEnough(1)) {
                categoryName = R.string.big_audio;
            } else if (mediaNode.isOlderThanYear()) {
                categoryName = R.string.old_audio;
            } else {
                return false;
            }
        } else if (mediaNode.mimeType.toLowerCase().startsWith("application/") && !mediaNode.isArchive()) {
            mediaNode.payload = R.drawable.file;
            if (mediaNode.isLargeEnough(3)) {
                categoryName = R.string.big_document;
            } else if (mediaNode.isOlderThanYear()) {
                categoryName = R.string.old_document;
            } else {
                return false;
            }
        } else {
            // Any other MIME type, including archives, is never classified.
            return false;
        }

        CleanService.addCategory(service, category, categoryName, iconID, mediaNode);

        return true;
    }
}
