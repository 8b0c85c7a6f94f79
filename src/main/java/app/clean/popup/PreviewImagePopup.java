/*
 * Image preview variant of the file preview popup. It reuses the path and cancel views from the
 * parent constructor but inflates its own layout. Its showFile also loads the file into a Fresco
 * drawee view; non-media nodes get only the path.
 */
package app.clean.popup;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import app.junk.FileNode;
import app.junk.MediaFileNode;

import com.bojosiera.master.cleaner.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 预览图片
 */
public class PreviewImagePopup extends PreviewFilePopup {
    public SimpleDraweeView imageView;

    public PreviewImagePopup(Context context) {
        // The parent constructor already inflates preview_image_view through the overridden
        // getLayoutId, so that layout must contain textPath and textCancel.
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

    @Override
    public void showFile(View parent, FileNode node) {
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        pathView.setText(node.filePath);

        animateIn(contentView);

        // Only MediaFileNode items load an image; for other nodes the drawee keeps whatever
        // controller it had before.
        if (node instanceof MediaFileNode) {//先过滤文件类型
            String filePath = node.filePath;
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(filePath)));
            // Decoding is capped near 500 by 500 pixels, which limits memory use for large photos.
            requestBuilder.setResizeOptions(new ResizeOptions(500, 500));
            ImageRequest imageRequest = requestBuilder.build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(imageRequest);
            controllerBuilder.setAutoPlayAnimations(true);
            // Passing the old controller lets Fresco reuse it instead of building a new one for
            // every preview.
            controllerBuilder.setOldController(imageView.getController());
            AbstractDraweeController controller = controllerBuilder.build();
            imageView.setController(controller);
        }
    }
}
