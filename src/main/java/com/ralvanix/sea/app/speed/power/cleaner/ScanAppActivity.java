/*
 * Lists installed apps from the application's app scanner and uninstalls the chosen ones one at a
 * time through the system uninstaller. onCleanClicked or a posted AppNode fills selectedApps and
 * starts uninstallNext. Each PACKAGE_REMOVED broadcast records the package, advances currentIndex
 * and opens the next prompt. When the list runs out or a prompt is cancelled, finishUninstall
 * drops the removed apps from the model, deletes their external cache folders and resets the
 * shared index and lists. The activity closes once the model has no nodes left.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;

import app.activity.CleanActivity;
import app.junk.AppNode;
import app.junk.FileNode;
import app.junk.ItemTree;
import app.junk.TreeNode;
import app.model.SelectionEvent;
import app.model.ScanRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanAppActivity
      extends CleanActivity {

   /**
    * Position in selectedApps of the prompt now open; the removal receiver moves it forward and
    * finishUninstall resets it to 0.
    */
   public int currentIndex = 0;
   public List<AppNode> selectedApps = new ArrayList<>();
   /**
    * Package names reported by removal broadcasts during the current run; finishUninstall consumes
    * and clears them.
    */
   public List<String> removedPackages = new ArrayList<>();
   public AppRemovedReceiver removeReceiver;

   public static List<String> getRemovedPackages(ScanAppActivity activity) {
      return activity.removedPackages;
   }

   /**
    * Post-increment: returns the old index and leaves it one higher, so 2 returns 2 and leaves 3.
    */
   public static int advanceIndex(ScanAppActivity activity) {
      return activity.currentIndex++;
   }

   public static void continueUninstall(ScanAppActivity activity) {
      activity.uninstallNext();
   }

   @Override
   public ItemTree getCleanModel() {
      return ((AppApplication) getApplication()).getAppScanner();
   }

   @Override
   public void startScanTask() {
      // The scan is requested through the EventBus; this activity only posts the request.
      ScanRequest id = new ScanRequest(3);
      EventBus.getDefault().post(id);
   }

   @Override
   public int getTitleResId() {
      return R.string.uninstall_tool;
   }

   @Override
   public int getCleanButtonText() {
      return R.string.uninstall;
   }

   @Override
   public void scheduleIfEmpty() {

   }

   @Override
   public void onCleanClicked() {
      // Every run starts from the first selected app; nodes that are not AppNode or not selected
      // are skipped.
      currentIndex = 0;
      List<AppNode> newSelected = new ArrayList<>();
      for (TreeNode node : getCleanModel().nodes) {
         if (node instanceof AppNode && node.selected) {
            newSelected.add((AppNode) node);
         }
      }
      selectedApps = newSelected;
      uninstallNext();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled uninstall ends the whole run. Example: with A, B and C selected, removing A
      // moves on to B. Cancelling B calls finishUninstall, which cleans up A only and leaves C
      // installed.
      if (resultCode == RESULT_CANCELED) {
         finishUninstall();
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(AppNode app) {
      // A single-app request replaces the selection with the model's own node for the same
      // package, so the tree's instance is the one uninstalled.
      selectedApps.clear();
      AppNode toUninstall = (AppNode) getCleanModel().findNode(app.packageInfo.packageName);
      selectedApps.add(toUninstall);
      uninstallNext();
   }

   @Override
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(SelectionEvent event) {
      ItemTree model = getCleanModel();
      List<TreeNode> tree = model.getLeafNodes();
      // Totals the sizes of the listed nodes; a positive total is shown as a formatted size and
      // enables the button. With a zero total the count is shown instead. Three entries of zero
      // size show "3" with the button enabled, and none show "0" with it disabled.
      long size = ItemTree.sumSizes(tree);
      if (size > 0) {
         tickerView.setText(Formatter.formatFileSize(this, size));
         cleanButton.setEnabled(true);
      } else {
         tickerView.setText(String.valueOf(tree.size()));
         cleanButton.setEnabled(tree.size() > 0);
      }
   }

   @Override
   public void onCreate(Bundle state) {
      super.onCreate(state);
      removeReceiver = new AppRemovedReceiver();
      IntentFilter removeFilter = new IntentFilter();
      removeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      // PACKAGE_REMOVED broadcasts carry a package: URI, so the filter needs this scheme to match
      // them.
      removeFilter.addDataScheme("package");
      registerReceiver(removeReceiver, removeFilter);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onCreate so the receiver does not outlive the activity.
      unregisterReceiver(removeReceiver);
   }

   @Override
   public int getLayoutResId() {
      return R.layout.activity_scan_app;
   }

   public final void uninstallNext() {
      // Each call opens one uninstall prompt, and EXTRA_RETURN_RESULT makes the uninstaller report
      // back so onActivityResult sees cancellations. Once the index has passed the end, as with an
      // empty selection, the run is finished instead.
      if (currentIndex < selectedApps.size()) {
         Uri packageURI = Uri.fromParts("package", selectedApps.get(currentIndex).packageInfo.packageName, null);
         Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
         uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
         startActivityForResult(uninstallIntent, 0x01);
      } else {
         finishUninstall();
      }
   }

   public final void finishUninstall() {
      for (String packageName : removedPackages) {
         TreeNode cacheNode = getCleanModel().findNode(packageName);
         if (cacheNode != null) {
            getCleanModel().removeNode(cacheNode.key);
         }
         File cache = getExternalCacheDir();
         if (cache != null) {
            // Derives the removed package's external cache path from this app's own one.
            String cachePath = cache.getPath();
            // Example: own cache ".../Android/data/com.example.self/cache" with removed
            // "com.example.gone" becomes ".../Android/data/com.example.gone/cache". Cutting after
            // the last match leaves ".../Android/data/com.example.gone", the folder that is
            // deleted.
            cachePath = cachePath.replace(this.getPackageName(), packageName);
            int pos = cachePath.lastIndexOf(packageName);
            cachePath = cachePath.substring(0, pos + packageName.length());
            cache = new File(cachePath);
         }
         // If this app has no external cache dir, cache stays null and no folder is deleted.
         if (cache != null && cache.exists()) {
            FileNode.deleteRecursively(cache);
         }
      }
      // When only one node remains and it sits at level 0, it is removed as well, so the empty
      // check below can close the screen.
      if (getCleanModel().getNodeCount() == 1) {
         TreeNode node = getCleanModel().nodes.get(0);
         if (node.level == 0) {
            getCleanModel().removeNode(node.key);
         }
      }
      currentIndex = 0;
      selectedApps.clear();
      removedPackages.clear();
      if (getCleanModel().nodes.size() == 0) {
         finish();
      } else {
         // Rerunning the selection handler recomputes the ticker and button state for what is
         // left.
         onMessageEvent(new SelectionEvent(false));
         adapter.notifyDataSetChanged();
      }
   }

   class AppRemovedReceiver extends BroadcastReceiver {

      public AppRemovedReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         // Any package removal heard while registered counts as the current step finishing and
         // moves on to the next prompt.
         if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && intent.getData() != null) {
            String packageName = intent.getData().getSchemeSpecificPart();
            removedPackages.add(packageName);
            currentIndex++;
            uninstallNext();
         }
      }
   }
}
