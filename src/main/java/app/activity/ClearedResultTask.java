/*
 * Switches CleanUpActivity to its completion view, writes the freed byte count from
 * ByteCounter.doneBytes into the completion text through the cleared string resource, and then
 * marks the activity finished.
 */
package app.activity;

import android.text.format.Formatter;
import android.widget.TextView;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.CleanUpActivity;

import app.stats.ByteCounter;

public class ClearedResultTask implements Runnable {
    public final CleanUpActivity activity;
    public final ByteCounter result;

    public ClearedResultTask(CleanUpActivity activity, ByteCounter result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        CleanUpActivity.showComplete(activity);
        long value = this.result.doneBytes;
        // When doneBytes is 0 or negative the completion text keeps its current content, but the
        // activity is still marked finished.
        if (value > 0) {
            String sizeString = Formatter.formatFileSize(activity, value);
            TextView completeText = CleanUpActivity.getCompleteText(activity);
            String clearedText = activity.getResources().getString(R.string.cleared, sizeString);
            completeText.setText(clearedText);
        }
        CleanUpActivity.setFinished(activity, true);
    }
}
