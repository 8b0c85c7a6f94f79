package com.ralvanix.sea.app.speed.power.cleaner;

import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bojosiera.master.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Before
    public void setUp() throws Exception {
        resetEventBus();
    }

    @Test
    public void launchAgreeStartShowsMainRowsThatOpenTheirScreens() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LaunchActivity launch = (LaunchActivity) AppStart.launch();
        assertFalse(launch.startButton.isEnabled());
        launch.agreeBox.performClick();
        assertTrue(launch.startButton.isEnabled());
        launch.startButton.performClick();
        assertTrue(launch.isFinishing());

        MainActivity main = open(nextStarted(launch));
        RecyclerView list = main.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals(6, list.getAdapter().getItemCount());
        View storage = list.getChildAt(0);
        assertTrue(((TextView) storage.findViewById(R.id.textTotalSize)).getText().toString().length() > 0);
        TextView title = list.getChildAt(2).findViewById(R.id.textOperate);
        assertEquals(main.getString(R.string.uninstall_tool), title.getText().toString());

        storage.findViewById(R.id.btnCleanUp).performClick();
        assertEquals(ScanQuickActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        list.getChildAt(2).performClick();
        assertEquals(ScanAppActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
