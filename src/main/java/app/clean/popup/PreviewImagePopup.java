package app.clean.popup;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.junk.FileNode;
import app.junk.MediaFileNode;

import com.bojosiera.master.cleaner.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 预览图片
 */
public class PreviewImagePopup extends PreviewFilePopup {
    public SimpleDraweeView imageView;

    public PreviewImagePopup(Context context) {
        super(context);

        imageView = rootView.findViewById(R.id.imageReview);
    }

    @Override
    public int getContentId() {
        return R.id.contentView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_image_view;
    }

    /**
     * Same show order as the parent, then a preview loads only for media nodes; other nodes show
     * just the path.
     */
    @Override
    public void showFile(View parent, FileNode node) {
        this.showAtLocation(parent, 0, 0, 0);

        pathView.setText(node.filePath);

        animateIn(contentView);

        if (node instanceof MediaFileNode) {//先过滤文件类型
            String filePath = node.filePath;
            // The image comes from a file Uri built from filePath, and the view's current
            // controller is handed to the builder.
            e.c.i.o.c_2 requestBuilder = e.c.i.o.c_2.a(Uri.fromFile(new File(filePath)));
            requestBuilder.c = new e.c.i.d.e_2(500, 500);
            e.c.i.o.b_2 imageRequest = requestBuilder.a();
            e.c.f.c.e_2 controllerBuilder = e.c.f.a.a.b_2.a();
            controllerBuilder.g = imageRequest;
            controllerBuilder.a(true);
            controllerBuilder.q = imageView.getController();
            e.c.f.c.b_2 controller = controllerBuilder.a();
            imageView.setController(controller);
        }
    }
}
