/*
 * Shows a list of CleanCategory rows in a RecyclerView, each row's kind choosing its view type.
 * Kind 0 shows a storage summary with a clean button, kind 1 an operation row with icon and texts,
 * and kind 2 an ad banner. onBindViewHolder only stores the position through setPosition, and each
 * holder reads its own row from items there. A clean-button tap starts ScanQuickActivity, and an
 * operation-row tap posts its CleanCategory on the default EventBus.
 */
package app.scan.adapter;

import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLoader;
import app.stats.CleanCategory;
import app.stats.OperateCategory;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.ScanQuickActivity;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuickScanAdapter extends RecyclerView.Adapter {

    /**
     * Callers fill and change this list themselves, and the adapter does not notify itself when it
     * changes.
     */
    public List<CleanCategory> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // A row's kind is its view type, so kinds must match the cases in onCreateViewHolder.
        return items.get(position).kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_clear_quick stays the layout for any kind other than 0, 1 or 2.
        int resId = R.layout.item_clear_quick;
        switch (viewType) {
            case 0: {
                resId = R.layout.item_clear_quick;
                break;
            }
            case 1: {
                resId = R.layout.item_operate;
                break;
            }
            case 2: {
                resId = R.layout.item_ad_banner;
                break;
            }
        }
        // Inflating with no parent drops the XML root's layout params, so full-width, wrap-height
        // params are set by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        switch (viewType) {
            case 0: {
                return new StorageSizeHolder(view);
            }
            case 1: {
                return new OperateItemHolder(view);
            }
            case 2: {
                return new AdBannerHolder(view);
            }
        }
        // Reached only for kinds other than 0, 1 or 2.
        return new OperateItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made here extends PositionViewHolder, so setPosition does each row's
        // binding.
        if (holder instanceof PositionViewHolder) {
            ((PositionViewHolder) holder).setPosition(position);
        }
    }

    /**
     * Row for kind 0 that shows free and total storage and opens the quick scan screen.
     */
    public class StorageSizeHolder extends PositionViewHolder {

        public TextView totalSizeView;
        public TextView availableSizeView;
        public View cleanButton;

        public StorageSizeHolder(View view) {
            super(view);
            totalSizeView = view.findViewById(R.id.textTotalSize);
            availableSizeView = view.findViewById(R.id.textAvailableSize);
            cleanButton = view.findViewById(R.id.btnCleanUp);
            cleanButton.setOnClickListener(this);
        }

        @Override
        public void setPosition(int position) {
            // Prefer external storage when mounted, otherwise the data partition
            long size;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                size = UiHelper.getAvailableSize(Environment.getExternalStorageDirectory());
            else
                size = UiHelper.getAvailableSize(Environment.getDataDirectory());
            // The free size is formatted before the same variable is reused for the total size.
            String availableSize = Formatter.formatFileSize(totalSizeView.getContext(), size);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                size = UiHelper.getTotalSize(Environment.getExternalStorageDirectory());
            else
                size = UiHelper.getTotalSize(Environment.getDataDirectory());
            String totalSize = Formatter.formatFileSize(totalSizeView.getContext(), size);
            availableSizeView.setText(availableSize);
            // total_size is a format string that receives the formatted total as its argument.
            totalSizeView.setText(totalSizeView.getContext().getString(R.string.total_size, totalSize));
        }

        @Override
        public void onClick(View v) {
            // Only the clean button has this holder as its listener, so only its id is matched.
            switch (v.getId()) {
                case R.id.btnCleanUp: {
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), ScanQuickActivity.class);
                    v.getContext().startActivity(intent);
                    break;
                }

            }
        }
    }

    /**
     * Row for kind 1 that binds icon, title and description from an OperateCategory.
     */
    public class OperateItemHolder extends PositionViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
        /**
         * Set together with position in setPosition, and read by onClick to find the tapped row.
         */
        public int position2;

        public OperateItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imageOperate);
            titleView = itemView.findViewById(R.id.textOperate);
            subtitleView = itemView.findViewById(R.id.textSubOperate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setPosition(int position) {
            this.position = position;
            position2 = position;
            // Rows of kind 1 must hold an OperateCategory, or this cast throws ClassCastException.
            OperateCategory category = (OperateCategory) items.get(position);
            iconView.setImageResource(category.iconId);
            titleView.setText(category.titleId);
            subtitleView.setText(category.descriptionId);
        }

        @Override
        public void onClick(View v) {
            // The CleanCategory object itself is the event, so listeners subscribe to that type.
            EventBus.getDefault().post(items.get(position2));
        }
    }

    public class AdBannerHolder extends PositionViewHolder {

        public AdView adView;

        public AdBannerHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.adView);
            // The ad is requested once, when the holder is created, so a recycled banner keeps its
            // ad across binds.
            adView.loadAd(AdLoader.buildAdRequest());
        }

        @Override
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
