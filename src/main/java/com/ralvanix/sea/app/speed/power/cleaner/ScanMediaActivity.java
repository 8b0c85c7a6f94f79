/*
 * A clean screen for media files backed by the application's shared media model. A tapped media
 * file arrives as a MediaFileNode on the main-thread EventBus. An image opens a popup whose image
 * view loads the file through Fresco, while any other media opens a popup that is given the node
 * itself. Scans start by posting a ScanRequest, and the clean button posts a media clean dialog
 * task on the root view.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.net.Uri;
import android.view.Gravity;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;
import app.activity.CleanActivity;
import app.activity.MediaCleanDialogTask;
import app.junk.ItemTree;
import app.junk.MediaFileNode;
import app.model.ScanRequest;
import app.clean.popup.PreviewImagePopup;
import app.clean.popup.PreviewMediaPopup;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanMediaActivity extends CleanActivity
{
    @Override
    public ItemTree getCleanModel()
    {
        return ((AppApplication) getApplication()).getMediaScanner();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_scan_media;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaFileNode item)
    {
        // Images get a picture preview; every other media type goes to the generic media popup
        // below.
        if (item.isImage())
        {
            PreviewImagePopup previewImagePopup = new PreviewImagePopup(this);

            // Shown at the window's top-left with no gravity, then filled with the path and
            // animated in before the image is requested.
            previewImagePopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

            previewImagePopup.pathView.setText(item.filePath);

            previewImagePopup.animateIn(previewImagePopup.contentView);

            String path = item.filePath;

            int width = 500;

            int height = 500;

            // Load a downscaled preview of the image into the popup
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)));

            // Decoding is capped at roughly 500 by 500 pixels, so a large photo is downsampled
            // rather than decoded at full resolution.
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width,height));

            ImageRequest imageRequest = imageRequestBuilder.build();

            AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

            controllerBuilder.setImageRequest(imageRequest);

            // Animated images start playing as soon as they load.
            controllerBuilder.setAutoPlayAnimations(true);

            // Passing the view's current controller lets Fresco reuse it instead of building a
            // fresh one.
            controllerBuilder.setOldController(previewImagePopup.imageView.getController());

            AbstractDraweeController controller = controllerBuilder.build();

            previewImagePopup.imageView.setController(controller);
        }
        else
        {
            PreviewMediaPopup previewMediaPopup = new PreviewMediaPopup(this);

            // The node is handed to the popup before it is shown, so the popup has the item from
            // the start.
            previewMediaPopup.item = item;

            previewMediaPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

            previewMediaPopup.pathView.setText(item.filePath);

            previewMediaPopup.animateIn(previewMediaPopup.contentView);
        }
    }

    @Override
    public void startScanTask()
    {
        EventBus.getDefault().post(new ScanRequest(2));
    }

    @Override
    public int getTitleResId()
    {
        return R.string.media_cleaning;
    }

    @Override
    public void onCleanClicked()
    {
        findViewById(R.id.viewRoot).post(new MediaCleanDialogTask(this));
    }
}
