/*
 * Acts as a bound service that turns CleanRequest and ScanRequest events into work scheduled on
 * Timers. Junk, media, contact, installed-app and permission scans fill the ItemTree instances
 * held by the application, and the clean requests read the leaf nodes of those trees back and
 * remove them while counting bytes. Binding registers the service on EventBus, and unbinding
 * unregisters it and cancels each timer that is set. Each kind of work has a guard Timer field
 * that must be null for a new request to start, and the static forwarders give scheduled tasks
 * access to those fields and to the scan helpers. Grouping methods then rebuild a tree's top-level
 * list under header nodes.
 */
package com.ralvanix.sea.app.speed.power.cleaner.service;

import android.app.Service;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.storage.StorageManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;

import app.junk.AppNode;
import app.junk.FileNode;
import app.junk.ItemTree;
import app.junk.MediaFileNode;
import app.junk.PermissionGroup;
import app.junk.ContactNode;
import app.junk.TreeNode;
import app.model.ScanRequest;
import app.model.CleanRequest;
import app.model.ScanProgress;
import app.prefs.PrefsHelper;
import app.stats.ByteCounter;
import app.clean.task.PackageSizeObserver;
import app.clean.task.AppItemCallback;
import app.clean.task.AppListScanTask;
import app.clean.task.PermissionScanTask;
import app.clean.task.CleanFilter;
import app.clean.task.ContactScanTask;
import app.clean.task.CleanResultBase;
import app.clean.task.ContactDeleteTask;
import app.clean.task.JunkScanTask;
import app.clean.task.MediaCleanTask;
import app.clean.task.ItemCleanTask;
import app.clean.task.MediaItemClassifier;
import app.clean.task.MediaScanListener;
import app.clean.task.MediaScanTask;
import app.clean.task.ScanResult;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs scans and cleanups on Timers in response to EventBus events. Results are written into the
 * ItemTree instances held by AppApplication, and progress and completion are posted back through
 * EventBus as ScanProgress and ByteCounter events.
 */
public class CleanService extends Service {

    /**
     * Guard timers, one per kind of work. packageScanTimer is shared by the installed-apps and
     * permission scans, and progressTimer by all three clean operations, so while one of them is
     * set, no other job in its group can start.
     */
    public Timer fileScanTimer, contactScanTimer, packageScanTimer, progressTimer, mediaScanTimer;

    /**
     * Returned from onBind so that a client in the same process can reach this service instance
     * directly.
     */
    public class LocalBinder extends Binder {
        public CleanService getService() {
            return CleanService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Registering here means the @Subscribe handlers below receive requests only while a
        // client is bound.
        EventBus.getDefault().register(this);
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EventBus.getDefault().unregister(this);
        // Each timer is cancelled only if it was ever created, because any of them can still be
        // null when the client unbinds.
        if (fileScanTimer != null) fileScanTimer.cancel();
        if (progressTimer != null) progressTimer.cancel();
        if (packageScanTimer != null) packageScanTimer.cancel();
        if (contactScanTimer != null) contactScanTimer.cancel();
        if (mediaScanTimer != null) mediaScanTimer.cancel();
        return super.onUnbind(intent);
    }

    /**
     * Maps clean request values to operations: 0 is junk, 2 is media and 3 is contacts, and any
     * other value, including 1, is ignored. The handler runs on the main thread, but the work
     * itself runs later on the scheduled timers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CleanRequest typeEvent) {
        int type = typeEvent.value;
        switch (type) {
            case 0:
                startJunkClean();
                break;
            case 2:
                startMediaClean();
                break;
            case 3:
                startContactClean();
                break;
        }
    }

    /**
     * Clears the security tree and, after 300 ms, runs PermissionScanTask with the package
     * manager.
     */
    public void startPermissionScan() {
        ItemTree scanner = ((AppApplication) getApplication()).getSecurityScanner();
        PackageManager pm = this.getPackageManager();
        // Each start method schedules work only while its guard timer field is null, so a request
        // made while that timer is set does nothing.
        if (packageScanTimer == null) {
            scanner.nodes.clear();
            packageScanTimer = new Timer();
            packageScanTimer.schedule(new PermissionScanTask(this, scanner, pm), 300);
        }
    }

    /**
     * Follows the same pattern as the permission scan, but fills the app tree through
     * AppListScanTask.
     */
    public void startInstalledAppsScan() {
        ItemTree scanner = ((AppApplication) getApplication()).getAppScanner();
        PackageManager pm = this.getPackageManager();
        if (packageScanTimer == null) {
            scanner.nodes.clear();
            packageScanTimer = new Timer();
            packageScanTimer.schedule(new AppListScanTask(this, pm, scanner), 300);
        }
    }

    /**
     * Clears the contact tree and runs ContactScanTask once after 100 ms.
     */
    public void startContactScan() {
        ItemTree scanner = ((AppApplication) getApplication()).getContactScanner();
        if (contactScanTimer == null) {
            scanner.nodes.clear();
            contactScanTimer = new Timer();
            contactScanTimer.schedule(new ContactScanTask(this, scanner), 100);
        }
    }

    /**
     * Takes the leaves of the quick-scan tree as the items to remove and sums their sizes before
     * the guard is checked. For example, three leaves of 10, 20 and 30 bytes give a ByteCounter
     * built from the count 3 and the total 60.
     */
    public void startJunkClean() {
        ItemTree scanner = ((AppApplication) getApplication()).getQuickScanner();
        List<TreeNode> trash = scanner.getLeafNodes();
        long totalSize = ItemTree.sumSizes(trash);
        ByteCounter counter = new ByteCounter(1, trash.size(), totalSize);
        // LAST_TIME is written only when the clean actually starts, not when the guard turns the
        // request away.
        if (progressTimer == null) {
            PrefsHelper.instance.getPrefs(this).edit()
                    .putLong("LAST_TIME", System.currentTimeMillis()).apply();
            progressTimer = new Timer();
            // Unlike the other jobs, ItemCleanTask repeats every 50 ms after a 500 ms delay, so it
            // keeps running until its timer is cancelled.
            progressTimer.schedule(new ItemCleanTask(this, counter, trash, scanner), 500, 50);
        }
    }

    public void startMediaClean() {
        ItemTree scanner = ((AppApplication) getApplication()).getMediaScanner();
        List<TreeNode> trash = scanner.getLeafNodes();
        long totalSize = ItemTree.sumSizes(trash);
        ByteCounter counter = new ByteCounter(1, trash.size(), totalSize);
        if (progressTimer == null) {
            PrefsHelper.instance.getPrefs(this).edit()
                    .putLong("LAST_TIME", System.currentTimeMillis()).apply();
            progressTimer = new Timer();
            // Runs MediaCleanTask once, 500 ms after the request.
            progressTimer.schedule(new MediaCleanTask(this, scanner, trash, counter), 500);
        }
    }

    public void startContactClean() {
        ItemTree scanner = ((AppApplication) getApplication()).getContactScanner();
        List<TreeNode> trash = scanner.getLeafNodes();
        // Contacts have no byte size, so the leaf count is used for both values; for example, four
        // contacts give 4 and 4. No LAST_TIME is written for this clean.
        ByteCounter counter = new ByteCounter(1, trash.size(), trash.size());
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new ContactDeleteTask(this, trash, counter, scanner), 500);
        }
    }

    /**
     * Maps scan request values to scans: 0 is junk, 2 is media, 3 is installed apps, 4 is contacts
     * and 5 is permissions, and other values are ignored. Value 3 means contacts in CleanRequest
     * but installed apps here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanRequest typeEvent) {
        int type = typeEvent.value;
        switch (type) {
            case 0:
                startJunkScan();
                break;
            case 2:
                startMediaScan();
                break;
            case 3:
                startInstalledAppsScan();
                break;
            case 4:
                startContactScan();
                break;
            case 5:
                startPermissionScan();
                break;
        }
    }

    /**
     * Builds regexes from this app's own external storage dirs that match the same layout for any
     * package. It then walks the whole external storage root with those regexes and the installed
     * package list.
     */
    public void startJunkScan() {
        ItemTree scanner = ((AppApplication) getApplication()).getQuickScanner();
        PackageManager pm = this.getPackageManager();
        List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);
        Set<File> externalRoots = new HashSet<>();
        // On KitKat and later, the dirs of every storage volume are used; before that, only the
        // primary volume's cache and files dirs are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            externalRoots.addAll(Arrays.asList(getExternalFilesDirs("")));
            externalRoots.addAll(Arrays.asList(getExternalCacheDirs()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                externalRoots.addAll(Arrays.asList(getExternalMediaDirs()));
            }
        } else {
            externalRoots.add(getExternalCacheDir());
            externalRoots.add(getExternalFilesDir(""));
        }
        // A volume that is unmounted or unavailable gives a null entry, which has no path to match.
        externalRoots.remove(null);
        // turn this app's own external dirs into patterns that capture any package name in their place
        List<Pattern> patterns = new ArrayList<>();
        for (File externalRoot : externalRoots) {
            // For example, an external files path that contains this package's name becomes a
            // pattern in which that name is replaced by a group matching dotted names such as
            // com.example.app. Group 1 later yields the package name. A name without a dot cannot
            // match the group.
            patterns.add(Pattern.compile(externalRoot.getAbsolutePath().replace(
                    this.getPackageName(), "([a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+)"
            )));
        }

        // ScanResult carries the service, the patterns and the package list to JunkScanTask, and
        // scanFileTree reads them back as service, items and extras.
        ScanResult result = new ScanResult(this, patterns, pkgInfos);

        scanExternalStorage(scanner, result);
    }

    public void startMediaScan() {
        // Each entry uses % as the SQL LIKE wildcard, so image/% matches image/jpeg and image/png.
        String mimeTypes[] = {
                "image/%", "video/%", "audio/%",
                "application/%"
        };
        StringBuilder mimeTypeSearch = new StringBuilder();
        // Joins one "mime_type like ?" clause per prefix with "or". The four prefixes give four
        // clauses, one for each of the four arguments, in the same order.
        for (int i = 0; i < mimeTypes.length; i++) {
            if (i > 0) mimeTypeSearch.append(" or ");
            mimeTypeSearch.append(MediaStore.Files.FileColumns.MIME_TYPE + " like ?");
        }
        ItemTree scanner = ((AppApplication) getApplication()).getMediaScanner();
        queryMediaFiles(scanner, new MediaItemClassifier(this), mimeTypeSearch.toString(), mimeTypes);
    }


    /**
     * Walks from the primary external storage root on fileScanTimer after 100 ms, and clears the
     * quick-scan tree first.
     */
    public void scanExternalStorage(ItemTree scanner, CleanResultBase result) {
        File dir = Environment.getExternalStorageDirectory();
        if (fileScanTimer == null) {
            scanner.nodes.clear();
            fileScanTimer = new Timer();
            fileScanTimer.schedule(new JunkScanTask(this, scanner, dir, result), 100);
        }
    }

    /**
     * These static forwarders take the service as their first argument, giving code outside this
     * class access to the guard timer fields and to the scan helpers that run inside the scheduled
     * tasks.
     */
    public static Timer getProgressTimer(CleanService cleanService) {
        return cleanService.progressTimer;
    }

    public static Timer setFileScanTimer(CleanService cleanService, Timer timer) {
        cleanService.fileScanTimer = timer;
        return timer;
    }

    public static void measurePackageSize(CleanService cleanService, int i, PackageManager pm, List<PackageInfo> pkgInfos, ItemTree scanner) {
        cleanService.measurePackageSize(i, pm, pkgInfos, scanner);
    }

    public static void loadContacts(CleanService cleanService, ItemTree scanner) {
        cleanService.loadContacts(scanner);
    }

    public static void addCategory(CleanService cleanService, ItemTree scanner, int titleId, int drawableId, TreeNode item) {
        cleanService.addCategory(scanner, titleId, drawableId, item);
    }

    public static void scanAppPermissions(CleanService cleanService, ItemTree scanner, PackageManager pm, int i, List<PackageInfo> pkgInfos) {
        cleanService.scanAppPermissions(scanner, pm, i, pkgInfos);
    }

    public static Timer setContactScanTimer(CleanService cleanService, Timer timer) {
        cleanService.contactScanTimer = timer;
        return timer;
    }

    public static void groupContactItems(CleanService cleanService, ItemTree scanner) {
        cleanService.groupContactItems(scanner);
    }

    public static Timer setProgressTimer(CleanService cleanService, Timer timer) {
        cleanService.progressTimer = timer;
        return timer;
    }

    public static Timer setPackageScanTimer(CleanService cleanService, Timer timer) {
        cleanService.packageScanTimer = timer;
        return timer;
    }

    public static Timer setMediaScanTimer(CleanService cleanService, Timer timer) {
        cleanService.mediaScanTimer = timer;
        return timer;
    }

    /**
     * Classifies one path, then recurses into directories that were not taken as junk, so a junk
     * directory is added whole and never descended into. The checks run in order (log path,
     * archive, .apk, and then, for directories only, a package-name match), and the first one that
     * matches decides.
     */
    public void scanFileTree(ItemTree scanner, File file, CleanResultBase result) {
        // Progress is posted before the path is classified, so the posted total does not yet
        // include this path's size.
        EventBus.getDefault().post(new ScanProgress(file.getPath(), result.totalSize));
        ScanResult scanResult = (ScanResult) result;

        FileNode item = new FileNode(file.getAbsolutePath(), file.getAbsolutePath(), file.getAbsolutePath(), file.lastModified());

        String file_path = item.filePath.toLowerCase();
        // The path was lowercased above, so both /sdcard/x/Log/a.txt and debug.LOG count as logs.
        boolean isLog = (file_path.contains("/log/")
                || file_path.contains("/.log/") || file_path.endsWith(".log"));
        boolean isJunk;
        if (isLog) {
            item.size = FileNode.sizeOf(file);
            isJunk = true;
            scanResult.service.addCategory(scanner, R.string.log_files, R.drawable.log, item);
        } else if (item.isArchive()) {
            item.size = FileNode.sizeOf(file);
            isJunk = true;
            scanResult.service.addCategory(scanner, R.string.compressed_files, R.drawable.archive, item);
        } else if (item.hasExtension(new String[]{".apk"})) {
            item.size = FileNode.sizeOf(file);
            isJunk = true;
            scanResult.service.addCategory(scanner, R.string.apk_files, R.drawable.apk, item);
        } else {
            // add installed apps and uninstalled residues
            String pkgName = null;
            if (file.isDirectory()) {
                // A directory under any app's external dir yields the captured package name. A
                // matching directory of size 0 is not junk, so the walk descends into it instead.
                pkgName = scanResult.service.matchPackageName(file, scanResult.items);
                isJunk = pkgName != null;
                if (isJunk) item.size = FileNode.sizeOf(file);
                isJunk = isJunk && item.getSize() > 0;
                if (isJunk) {
                    PackageInfo pkgInfo = scanResult.service.findPackage(pkgName, scanResult.extras);
                    // A captured name with no installed package, compared ignoring case, is
                    // uninstall residue. Otherwise the directory is merged under an AppNode for
                    // that package.
                    if (pkgInfo == null) {
                        scanResult.service.addCategory(scanner, R.string.uninstall_residue, R.drawable.uninstall, item);
                    } else {
                        AppNode app = new AppNode(scanResult.service.getPackageManager(), pkgInfo);
                        scanResult.service.mergeItem(scanner, app, item);
                    }
                }
            } else isJunk = false;
        }
        if (isJunk) {
            // result.totalSize is the running total that the next ScanProgress post reports.
            result.totalSize += FileNode.sizeOf(file);
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null for a directory that cannot be read, and such a directory is
            // skipped.
            if (files != null) {
                for (File f : files) {
                    scanFileTree(scanner, f, result);
                }
            }
        }
    }

    /**
     * Schedules MediaScanTask once after 100 ms, passing the projection, the selection and its
     * arguments, and the classifier that sorts rows into categories.
     */
    public void queryMediaFiles(ItemTree scanner, CleanFilter filter, String searchTerm, String... searchArgs) {
        String[] PROJECTION = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE
        };
        if (mediaScanTimer == null) {
            scanner.nodes.clear();
            mediaScanTimer = new Timer();
            mediaScanTimer.schedule(new MediaScanTask(this, PROJECTION, searchTerm, searchArgs, filter, scanner), 100);
        }
    }

    /**
     * Measures the package at index i and passes the index and the list to AppItemCallback
     * together with the size. Once i is past the end, the collected app nodes are sorted, given a
     * header, and completion is posted.
     */
    public final void measurePackageSize(int i, final PackageManager pm, final List<PackageInfo> pkgInfos, ItemTree mScanner) {
        if (i < pkgInfos.size()) {
            PackageInfo pkg = pkgInfos.get(i);

            AppItemCallback callback = new AppItemCallback(this, pm, pkg, mScanner, i, pkgInfos);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager stats = (StorageStatsManager) this.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageManager sm = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
                UUID appStorageUuid = StorageManager.UUID_DEFAULT;
                // uid stays -1 when the package cannot be found by name.
                int uid = -1;
                try {
                    uid = pm.getApplicationInfo(pkg.packageName, PackageManager.GET_META_DATA).uid;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    StorageStats s = stats.queryStatsForUid(appStorageUuid, uid);
                    // Querying another app needs usage access; without it the call throws and size
                    // 0 is reported. The data bytes already hold the cache, so 40 MB of app and
                    // 15 MB of data, 5 MB of it cache, give 55 MB.
                    long total = s.getAppBytes() + s.getDataBytes();
                    callback.addItem(total);
                } catch (Exception e) {
                    callback.addItem(0);
                }
            } else {
                try {
                    // Before Oreo, the hidden getPackageSizeInfo method is called through
                    // reflection, and PackageSizeObserver receives the sizes later through the
                    // observer callback. Any reflection failure reports size 0.
                    Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    method.invoke(pm, pkg.packageName, new PackageSizeObserver(this, callback));
                } catch (Exception e) {
                    callback.addItem(0);
                }
            }
        } else {
            // Sorting uses the nodes' natural order, and the header is inserted at index 0 after
            // the sort so it stays first. An empty list gets no header.
            if (mScanner.nodes.size() > 0) {
                Collections.sort(mScanner.nodes);
                TreeNode headerItem = UiHelper.createHeader(this, R.string.my_apps);
                mScanner.nodes.add(0, headerItem);
            }
            // Completion is posted only once the index has passed the last package.
            EventBus.getDefault().post(new ScanProgress(true));
        }
    }

    /**
     * Rebuilds the media tree's top level into photo, video, audio and document sections. Each
     * section is added, with its header, only when findNodes returns at least one of its
     * categories, and top-level nodes not named here are dropped.
     */
    public void loadMediaCategories() {
        ItemTree scan = ((AppApplication) getApplication()).getMediaScanner();
        List<TreeNode> results = new ArrayList<>();

        List<TreeNode> children = scan.findNodes(
                R.string.screenshot, R.string.long_photo,
                R.string.big_photo, R.string.network_photo,
                R.string.empty_photo
        );
        if (children.size() > 0) {
            results.add(UiHelper.createHeader(this, R.string.photo));
            results.addAll(children);
        }
        children = scan.findNodes(
                R.string.network_video, R.string.big_video,
                R.string.old_video, R.string.empty_video
        );
        if (children.size() > 0) {
            results.add(UiHelper.createHeader(this, R.string.video));
            results.addAll(children);
        }
        children = scan.findNodes(
                R.string.network_audio, R.string.big_audio,
                R.string.old_audio, R.string.empty_audio
        );
        if (children.size() > 0) {
            results.add(UiHelper.createHeader(this, R.string.audio));
            results.addAll(children);
        }
        children = scan.findNodes(
                R.string.big_document, R.string.old_document,
                R.string.empty_document
        );
        if (children.size() > 0) {
            results.add(UiHelper.createHeader(this, R.string.document));
            results.addAll(children);
        }
        // The assembled list replaces the tree's list instead of being added to it.
        scan.nodes = results;
    }

    /**
     * Contacts never contacted go under "never contacted" even if they are also stale. Other contacts
     * go under "long time" only if stale. Nodes of other types are dropped.
     */
    public final void groupContactItems(ItemTree scanner) {
        List<TreeNode> nodes = scanner.nodes;
        List<ContactNode> unused = new ArrayList<>(), longTimeUnused = new ArrayList<>();
        for (TreeNode n : nodes) {
            if (n instanceof ContactNode) {
                ContactNode fn = (ContactNode) n;
                boolean isContactUnused = fn.timesContacted == 0;
                if (isContactUnused)
                    unused.add(fn);
                else if (fn.isStale())
                    longTimeUnused.add(fn);
            }
        }
        // A new list replaces the tree's list, so the loop above never changes the list it is
        // iterating.
        nodes = new ArrayList<>();
        if (!unused.isEmpty()) {
            nodes.add(UiHelper.createHeader(this, R.string.never_contact));
            nodes.addAll(unused);
        }
        if (!longTimeUnused.isEmpty()) {
            nodes.add(UiHelper.createHeader(this, R.string.long_time_not_contact));
            nodes.addAll(longTimeUnused);
        }
        scanner.nodes = nodes;
    }

    /**
     * Splits the level-1 nodes of the quick-scan tree into file categories and installed-app
     * nodes, and drops nodes at other levels. An AppNode without package info is treated as a file
     * category. File categories come first, then apps, each section under its own header.
     */
    public void groupJunkItems() {
        ItemTree scanner = ((AppApplication) getApplication()).getQuickScanner();
        List<TreeNode> nodes = scanner.nodes;
        List<TreeNode> junkFiles = new ArrayList<>(), junkApps = new ArrayList<>();
        for (TreeNode n : nodes) {
            if (n.level == 1) {
                if (n instanceof AppNode) {
                    AppNode app = (AppNode) n;
                    if (app.packageInfo != null) {
                        junkApps.add(app);
                        continue;
                    }
                }
                junkFiles.add(n);
            }
        }
        nodes = new ArrayList<>();
        if (!junkFiles.isEmpty()) {
            nodes.add(UiHelper.createHeader(this, R.string.junk_files));
            nodes.addAll(junkFiles);
        }
        if (!junkApps.isEmpty()) {
            nodes.add(UiHelper.createHeader(this, R.string.junk_app));
            nodes.addAll(junkApps);
        }
        scanner.nodes = nodes;
    }

    /**
     * Reads every phone-number data row, so a contact with two numbers gives two ContactNodes. For
     * each row, a second query on raw contacts fills timesContacted and lastContacted, and with
     * several raw rows the last one read wins. Only rows never contacted or stale are kept, and
     * completion is posted at the end.
     */
    public final void loadContacts(ItemTree scanner) {

        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        String selection = ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        };

        Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);

        String contact_id = "contact_id";
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    long _id = c.getLong(c.getColumnIndex(ContactsContract.Data._ID));
                    long contactId = c.getLong(c.getColumnIndex(contact_id));
                    // Columns are looked up by name on each row. A name that is not in the
                    // projection would give index -1.
                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNo = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    ContactNode contact = new ContactNode(_id, contactId, name, phoneNo);
                    contact.payload = R.drawable.contact_item;
                    String[] projection2 = {
                            ContactsContract.RawContacts.Entity._ID, ContactsContract.RawContacts.DELETED,
                            ContactsContract.Data.TIMES_CONTACTED, ContactsContract.Data.LAST_TIME_CONTACTED
                    };
                    String selection2 = contact_id + "=?";
                    String[] selectionArgs2 = new String[]{String.valueOf(contact.modifiedTime)};
                    Cursor c2 = cr.query(ContactsContract.RawContacts.CONTENT_URI, projection2, selection2, selectionArgs2, null);
                    if (c2 != null) {
                        if (c2.moveToFirst()) {
                            do {
                                long id2 = c2.getLong(c2.getColumnIndex(ContactsContract.RawContacts.Entity._ID));
                                int deleted = c2.getInt(c2.getColumnIndex(ContactsContract.RawContacts.DELETED));
                                int timesContacted = c2.getInt(c2.getColumnIndex(ContactsContract.Data.TIMES_CONTACTED));
                                long lastAccess = c2.getLong(c2.getColumnIndex(ContactsContract.Data.LAST_TIME_CONTACTED));
                                contact.timesContacted = timesContacted;
                                contact.lastContacted = lastAccess;
                            } while (c2.moveToNext());
                        }
                    }
                    // Each inner cursor is closed before the next row, so only one raw-contacts
                    // cursor is open at a time.
                    if (c2 != null) {
                        c2.close();
                    }
                    // This filter matches the one in groupContactItems, so that grouping sorts
                    // these same nodes into its two sections.
                    if (contact.timesContacted == 0 || contact.isStale())
                        scanner.nodes.add(contact);
                } while (c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }
        EventBus.getDefault().post(new ScanProgress(true));
    }

    /**
     * Deletes the files of MediaFileNode children and adds each one's size to the counter. The
     * counter is posted once per child, including children of other types. Deleted items whose
     * title is not "0" are then passed to the media scanner so the media store reflects the
     * removal.
     */
    public void deleteFiles(ItemTree scanner, List<TreeNode> children, ByteCounter counter) {
        List<MediaFileNode> mediaItems = new ArrayList<>();
        for (TreeNode child : children) {
            if (child instanceof MediaFileNode) {
                MediaFileNode mf = (MediaFileNode) child;
                File f = new File(mf.filePath);
                counter.add(child.getSize());
                f.delete();
                if (!mf.title.toLowerCase().equals("0"))
                    mediaItems.add(mf);
            }
            EventBus.getDefault().post(counter);
        }
        if (mediaItems.size() > 0) {
            // paths and types are parallel arrays, so index i holds the path and MIME type of the
            // same item.
            String[] paths = new String[mediaItems.size()], types = new String[mediaItems.size()];
            for (int i = 0; i < paths.length; i++) {
                MediaFileNode mf = mediaItems.get(i);
                paths[i] = mf.filePath;
                types[i] = mf.mimeType;
            }
            MediaScannerConnection.scanFile(this, paths, types,
                    new MediaScanListener(this));
        }
        // State 2 marks the end. The tree is pruned before the last post, so listeners see the
        // updated tree.
        counter.state = 2;
        scanner.pruneChildren();
        scanner.removeRedundant();
        EventBus.getDefault().post(counter);
    }

    /**
     * Recurses once per package and posts progress for each. For every requested permission that
     * maps to a known PermissionGroup type and is granted, it adds a hidden leaf AppNode to that
     * type's group, creating the group the first time it is needed. The recursion depth equals the
     * package count.
     */
    public final void scanAppPermissions(final ItemTree scanner, final PackageManager pm,
                                         final int i, final List<PackageInfo> pkgInfos) {
        if (i < pkgInfos.size()) {
            PackageInfo pkg = pkgInfos.get(i);
            EventBus.getDefault().post(new ScanProgress(pkg.packageName, 1L));

            String[] perms = pkg.requestedPermissions;
            // A package that requests no permissions has a null array, and it is skipped without
            // error.
            if (perms != null && perms.length > 0) {
                for (String pm_perm : perms) {
                    try {
                        // getPermissionInfo throws NameNotFoundException for a permission not
                        // defined on the device, and such a permission is logged and skipped.
                        PermissionInfo info = pm.getPermissionInfo(pm_perm, 0);
                        if (info == null) continue;
                        PermissionGroup.PermissionType type = PermissionGroup.findByPermission(pm_perm);
                        if (type != null && this.hasPermission(pm, pkg.packageName, pm_perm)) {
                            // Groups are found by the type's name, so a given type gets one group
                            // node no matter how many packages request it.
                            TreeNode group = scanner.findNode(type.name());
                            if (group == null) {
                                group = new PermissionGroup(type.name(), this.getResources().getString(type.labelRes));
                                group.payload = R.drawable.privacy;
                                scanner.nodes.add(group);
                            }
                            TreeNode node = new AppNode(this.getPackageManager(), pkg);
                            node.leaf = true;
                            node.visible = false;
                            node.level = 5;
                            group.addChild(node);
                            EventBus.getDefault().post(new ScanProgress(pkg.packageName, 1L));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Moves on to the next package; the else branch below ends the recursion when i
            // reaches the list size.
            this.scanAppPermissions(scanner, pm, i + 1, pkgInfos);
        } else {
            EventBus.getDefault().post(new ScanProgress(true));
        }
    }

    /**
     * Linear lookup that ignores case and returns the first match, or null when no package
     * matches.
     */
    public PackageInfo findPackage(String pkgName, List<PackageInfo> pkgInfos) {
        for (PackageInfo pkgInfo : pkgInfos) {
            if (pkgInfo.packageName.equalsIgnoreCase(pkgName)) {
                return pkgInfo;
            }
        }
        return null;
    }

    /**
     * The first pattern that finds a match wins, and group 1 is the package-name group added in
     * startJunkScan. Because find can match part of the path, a path that lies deeper inside an
     * app dir also matches.
     */
    public String matchPackageName(File dir, List<Pattern> items) {
        for (Pattern c : items) {
            Matcher m = c.matcher(dir.getAbsolutePath());
            if (m.find())
                return m.group(1);
        }
        return null;
    }

    /**
     * Uses the grant state the package manager reports for that package, not the permissions this
     * app holds.
     */
    public boolean hasPermission(PackageManager pm, String pkgName, String perm) {
        return pm.checkPermission(perm, pkgName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a level-1 category node keyed by the string resource id, with the category title as
     * its path, and merges the item into it. If a node with that key already exists, the new node
     * is discarded and the item goes under the existing one.
     */
    public final void addCategory(ItemTree scanner, int titleId, int drawableId, TreeNode item) {
        TreeNode t = new TreeNode();
        t.key = titleId;
        t.path = this.getResources().getString(titleId);
        t.payload = R.drawable.folder;
        t.level = 1;
        t.payload = drawableId;

        mergeItem(scanner, t, item);
    }

    public final void mergeItem(ItemTree scanner, TreeNode cat, TreeNode item) {
        // Items of size 0 are kept, so the empty media categories can hold them.
        if (item.getSize() >= 0) {
            // Categories are found by key, so repeated calls with the same title id share one
            // top-level node.
            TreeNode t = scanner.findNode(cat.key);
            if (t == null) {
                scanner.nodes.add(cat);
            } else cat = t;
            cat.addChild(item);
        }
    }
}
