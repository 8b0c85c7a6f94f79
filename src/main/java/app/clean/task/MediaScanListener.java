/*
 * Completion listener for media-scanner requests. The constructor keeps no reference to the
 * service, and onScanCompleted has an empty body.
 */
package app.clean.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

public class MediaScanListener implements
    MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(CleanService service) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
