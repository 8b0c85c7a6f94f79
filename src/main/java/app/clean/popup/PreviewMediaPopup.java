/*
 * Media preview popup with a path label, an OK link and a cancel link. OK opens the file of item
 * in an external viewer through an ACTION_VIEW intent on a FileProvider content Uri, granting read
 * permission; cancel animates the popup away. item must be assigned before OK is clicked, since
 * onClick reads its path.
 */
package app.clean.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.junk.MediaFileNode;

import com.bojosiera.master.cleaner.R;

import java.io.File;

/**
 * 预览媒体文件
 */
public class PreviewMediaPopup extends BasePopup {
    public Context context;
    public TextView pathView;
    public TextView okView;
    public TextView cancelView;

    /**
     * The media file that OK acts on; onClick reads its path.
     */
    public MediaFileNode item;

    public PreviewMediaPopup(Context context) {
        super(context);

        this.context = context;

        pathView = rootView.findViewById(R.id.textPath);
        okView = rootView.findViewById(R.id.textOK);
        cancelView = rootView.findViewById(R.id.textCancel);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public int getContentId() {
        return R.id.contentView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_media_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textCancel:
                dismiss();
                break;
            case R.id.textOK:
                File file = new File(item.filePath);
                // The content Uri comes from the app's FileProvider, whose paths cover external storage.
                Uri uri = FileProvider.getUriForFile(context, "com.bojosiera.master.cleaner.provider", file);
                Intent intent = new Intent();
                // NEW_TASK lets the stored context start an activity even when that context is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Gives the viewer app temporary read access to the content Uri, which it could
                // not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                context.startActivity(intent);
                break;
        }
    }
}
