/*
 * Base screen that sets the subclass's layout from getLayoutResId, applies a light status bar, and
 * wires the title text and the return image, which calls onBackPressed. The activity is subscribed
 * to the default EventBus only between onStart and onStop, so subclass @Subscribe handlers get
 * events only while it is started.
 */
package app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public TextView titleText;
    public ImageView returnImage;

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard stops a repeated onStart from registering the same subscriber
        // twice.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageReturn) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain textTitle and imageReturn, because the lookups below are used
        // without null checks.
        setContentView(getLayoutResId());
        UiHelper.setLightStatusBar(this);
        titleText = (TextView)findViewById(R.id.textTitle);
        returnImage = (ImageView)findViewById(R.id.imageReturn);
        returnImage.setOnClickListener(this);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // This works only after onCreate has assigned titleText.
        titleText.setText(resId);
    }

    public abstract int getLayoutResId();
}
