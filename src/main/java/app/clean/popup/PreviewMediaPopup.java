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
import java.io.IOException;
import java.util.Map;

/**
 * 预览媒体文件
 */
public class PreviewMediaPopup extends BasePopup {
    public Context context;
    public TextView pathView;
    public TextView okView;
    public TextView cancelView;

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
                // item must be set before textOK is tapped; a null item throws here.
                File file = new File(item.filePath);
                FileProvider.b_2 pv = (FileProvider.b_2) FileProvider.a(context, "com.bojosiera.master.cleaner.provider");
                String canonicalPath;
                try {
                    // The canonical form resolves links and "..", so the prefix match below
                    // compares real paths.
                    canonicalPath = file.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                }
                // 查找包含该文件的最深层根目录
                Map.Entry<String, File> mostSpecific = null;
                // Keeps the longest root path that prefixes the file, e.g. /data/files wins over
                // /data.
                for (Map.Entry<String, File> root : pv.b.entrySet()) {
                    String rootPath = root.getValue().getPath();
                    if (canonicalPath.startsWith(rootPath)
                            && (mostSpecific == null || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                        mostSpecific = root;
                    }
                }
                if (mostSpecific == null) {
                    throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
                }
                String matchedPath = mostSpecific.getValue().getPath();
                // Skips the root and its separator: root /data/files (11 chars) and file
                // /data/files/a/b.mp4 give a/b.mp4 from index 12.
                String relativePath = canonicalPath.substring(
                        matchedPath.endsWith("/") ? matchedPath.length() : matchedPath.length() + 1);
                // The root key and the relative path are encoded separately; slashes in the
                // relative path stay unencoded.
                String encodedPath = Uri.encode(mostSpecific.getKey()) + "/" + Uri.encode(relativePath, "/");
                Uri uri = new Uri.Builder().scheme("content").authority(pv.a).encodedPath(encodedPath).build();
                Intent intent = new Intent();
                // NEW_TASK allows starting from a non-activity context; the read grant lets the
                // viewer open the content Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                context.startActivity(intent);
                break;
        }
    }
}
