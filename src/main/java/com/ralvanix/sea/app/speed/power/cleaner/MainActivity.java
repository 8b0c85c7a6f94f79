/*
 * Home screen listing cleaning categories in a vertical RecyclerView. onCreate fills the adapter
 * with a clean entry, four tool entries and, unless the VIP preference is set, an ad banner entry.
 * It also binds CleanService and registers on the EventBus, and onDestroy undoes both. Each
 * onStart rechecks storage permission and refreshes the list. OperateCategory events posted on the
 * bus are mapped by their title string id to the matching scan screen, and back shows a
 * confirmation dialog instead of closing at once.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import app.activity.MainCancelListener;
import app.activity.MainPopupTask;
import app.activity.MainClickListener;
import app.cleaner.tools.speed.boost.core.ui.StorageDeniedListener;
import app.activity.StoragePermissionListener;
import app.scan.adapter.QuickScanAdapter;
import app.clean.popup.ChainedDialogListener;
import app.clean.popup.DismissDialogListener;
import app.prefs.PrefsHelper;
import app.stats.CleanCategory;
import app.stats.AdBannerCategory;
import app.stats.OperateCategory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements ServiceConnection {

   public ImageView moreImage;

   public RecyclerView recyclerView;
   public QuickScanAdapter adapter;

   /**
    * Posts MainPopupTask to the list's view queue so it runs on the main thread after the work
    * already queued there.
    */
   public static void showMenu(MainActivity activity) {
      activity.findViewById(R.id.recyclerView).post(new MainPopupTask(activity));
   }

   public static void exit(MainActivity activity) {
      activity.getOnBackPressedDispatcher().onBackPressed();
   }

   public static RecyclerView getRecyclerView(MainActivity activity) {
      return activity.recyclerView;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      UiHelper.setLightStatusBar(this);

      recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
      adapter = new QuickScanAdapter();

      LinearLayoutManager layoutManager = new LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false);

      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter);

      moreImage = (ImageView) findViewById(R.id.imageMore);
      moreImage.setOnClickListener(new MainClickListener(this));

      // The order of these adds is the order shown, with the clean entry first.
      adapter.items.add(new CleanCategory(0));
      adapter.items.add(new OperateCategory(R.string.media_cleaning, R.string.media_cleaning_desc, R.drawable.media));
      adapter.items.add(new OperateCategory(R.string.uninstall_tool, R.string.uninstall_desc, R.drawable.app));
      adapter.items.add(new OperateCategory(R.string.contact_clean, R.string.contact_desc, R.drawable.contact));
      adapter.items.add(new OperateCategory(R.string.security, R.string.security_desc, R.drawable.security));

      // A missing VIP key reads as false, so the banner entry is added by default.
      boolean vip = PrefsHelper.instance.getPrefs(this).getBoolean("VIP", false);
      if (!vip) {
         adapter.items.add(new AdBannerCategory());
      }

      bindCleanService();

      // Guarded because EventBus throws when the same subscriber is registered twice.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      checkStoragePermission();
      // Every row is redrawn whenever the screen comes back to the foreground.
      adapter.notifyDataSetChanged();
   }


   @Override
   public void onDestroy() {
      super.onDestroy();
      unbindService(this);
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }
   }

   /**
    * Returns only whether write access was already granted at call time. Any prompt it opens
    * answers later through onRequestPermissionsResult or the message listener.
    */
   public boolean checkStoragePermission() {

      boolean result = ContextCompat
            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

      // Runtime requests exist only from API 23, so on older versions the result is returned
      // without prompting.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !result) {

         // When the system says a rationale is due, the explanation message is shown and its
         // listener takes over; otherwise both storage permissions are requested under code 2003.
         if (ActivityCompat.shouldShowRequestPermissionRationale(
               this,
               Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            UiHelper.showMessage(this,
                  getString(R.string.auth_sd_card),
                  new StoragePermissionListener(this));
         } else {
            requestPermissions(
                  new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                  2003);
         }
      }

      return result;
   }

   @Override
   public void onRequestPermissionsResult(
         int requestCode,
         String[] permissions,
         int[] grantResults) {

      if (requestCode == 2003) {

         // Success needs exactly two results, both granted. Example: [GRANTED, DENIED] fails this
         // check and shows the message again.
         if (grantResults.length != 2
               || grantResults[0] != PackageManager.PERMISSION_GRANTED
               || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            // If the user can still be asked, the message uses StoragePermissionListener; if not,
            // it uses StorageDeniedListener.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
               UiHelper.showMessage(this,
                     getString(R.string.auth_sd_card),
                     new StoragePermissionListener(this));
            } else {
               UiHelper.showMessage(this,
                     getString(R.string.auth_sd_card),
                     new StorageDeniedListener(this));
            }
         }

      } else {
         // Other request codes go to the superclass, which passes them on to fragments.
         super.onRequestPermissionsResult(
               requestCode,
               permissions, grantResults);
      }
   }

   @Override
   public void onBackPressed() {
      // The positive button wraps MainCancelListener in ChainedDialogListener, and cancel only
      // dismisses. Being cancelable, the dialog can also close by back or an outside tap.
      String message = getString(R.string.sure_close);
      MainCancelListener listener = new MainCancelListener(this);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setMessage(message);
      builder.setPositiveButton(getString(R.string.ok),
            new ChainedDialogListener(listener));
      String cancelText = getString(R.string.cancel);
      DismissDialogListener cancelListener = new DismissDialogListener();
      builder.setNegativeButton(cancelText, cancelListener);
      builder.show();
   }

   public void bindCleanService() {
      Intent startIntent = new Intent(
            this, CleanService.class);
      // BIND_AUTO_CREATE creates the service if needed for as long as this binding holds;
      // onDestroy's unbindService releases it.
      bindService(startIntent, this, BIND_AUTO_CREATE);
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder service) {
      // Checks the binder type before casting, so a binder of another kind is ignored.
      if (service instanceof CleanService.LocalBinder) {
         CleanService.LocalBinder binder = (CleanService.LocalBinder) service;
         CleanService cleanService = binder.getService();
      }
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(OperateCategory category) {
      Class activityClass = null;
      // The title string id doubles as the route key, so these cases must match the ids given to
      // OperateCategory in onCreate. An unmatched id leaves activityClass null and nothing starts.
      switch (category.titleId) {
         case R.string.contact_clean:
            activityClass = ScanContactActivity.class;
            break;
         case R.string.media_cleaning:
            activityClass = ScanMediaActivity.class;
            break;
         case R.string.security:
            activityClass = ScanSecurityAcitvity.class;
            break;
         case R.string.uninstall_tool:
            activityClass = ScanAppActivity.class;
            break;
      }

      if (activityClass != null) {
         launchActivity(activityClass);
      }
   }

   public final void launchActivity(Class<? extends Activity> cls) {
      Intent intent = new Intent();
      intent.setClass(this, cls);
      startActivity(intent);
   }

}
