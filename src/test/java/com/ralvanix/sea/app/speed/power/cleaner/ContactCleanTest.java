/*
 * Robolectric tests of contact cleaning, driven against a ContentProvider registered under the
 * contacts authority that serves three contact rows and records the delete it receives. The main
 * flow opens the contact scan from the main list, grants the permissions, and checks the grouped
 * rows and the selection counter. It then cleans through the confirm popup and CleanUpActivity,
 * checks the raw-contact delete, and feeds the activity results back so the list refreshes. Other
 * tests cover a duplicate scan request, refused permissions, and the age rules that place contacts
 * in groups.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.junk.ItemTree;
import app.junk.ContactNode;
import app.model.ScanRequest;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactCleanTest {
    /**
     * Milliseconds in one day.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The order matters: assertArrayEquals compares it with the permissions the activity requests,
     * element by element.
     */
    static final String[] PERMS = {WRITE_CONTACTS, READ_CONTACTS};

    // The device's contacts provider. rows: contact id, name, number, times and last time contacted.
    public static class Contacts extends ContentProvider {
        /**
         * These are static because the provider instance is built from the class, so tests set and
         * read state through the class itself.
         */
        static Object[][] rows;
        static Uri deleteUri;
        static String deleteWhere;
        static String[] deleteArgs;
        static int dataQueries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Data queries must select phone mimetype rows and then return every contact. Any
            // other URI matches only rows whose id equals the contact_id argument. A different
            // selection returns an empty cursor.
            boolean data = uri.equals(ContactsContract.Data.CONTENT_URI);
            if (data) dataQueries++;
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] r : rows) {
                if (data ? !(selection.equals("mimetype=?") && args[0].equals(Phone.CONTENT_ITEM_TYPE))
                        : !(selection.equals("contact_id=?") && args[0].equals(r[0].toString()))) continue;
                List<Object> values = new ArrayList<>();
                for (String col : projection) {
                    // Data and raw contact rows have ids of their own, apart from the contact id.
                    values.add(col.equals("contact_id") ? r[0] : col.equals("_id") ? (Long) r[0] * 10 + (data ? 1 : 2)
                            : col.equals("display_name") ? r[1] : col.equals("data1") ? r[2]
                            : col.equals("times_contacted") ? r[3] : col.equals("last_time_contacted") ? r[4] : 0);
                }
                c.addRow(values.toArray());
            }
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleteUri = uri;
            deleteWhere = selection;
            deleteArgs = args;
            // Reports one deleted row per argument, so deleting contact 7 alone returns 1.
            return args.length;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    CleanService service;

    @Before
    public void setUp() throws Exception {
        resetEventBus();
        long now = System.currentTimeMillis();
        // Ann was never contacted and Bob was last contacted over a year ago, so both should be
        // listed. Cid was contacted a day ago and should not appear.
        Contacts.rows = new Object[][]{
                {7L, "Ann", "555-0107", 0, 0L},
                {8L, "Bob", "555-0108", 3, now - 400 * DAY},
                {9L, "Cid", "555-0109", 5, now - DAY}};
        // Static state survives from test to test, so the query count restarts here.
        Contacts.dataQueries = 0;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        service = AppStart.bindCleanService();
    }

    static RecyclerView layout(RecyclerView list) {
        // Without a measure and layout pass, the RecyclerView creates no child views; a height of
        // 5000 fits every row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout(list).getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView size = row.findViewById(R.id.textSize);
            // Header rows have no textSize view, so they contribute only their name.
            texts.add(((TextView) row.findViewById(R.id.textName)).getText() + (size == null ? "" : " " + size.getText()));
        }
        return texts;
    }

    // A view of a shown popup window.
    static View popupView(int id) {
        // A popup is a window of its own, so every root view is searched, and the first match that
        // is shown is returned.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View found = wm.getRootView(name).findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        throw new AssertionError("no popup");
    }

    @Test
    public void grantListCleanDeletesTheSelectedContacts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main.recyclerView).getChildAt(3).performClick();
        ScanContactActivity scan = open(nextStarted(main));
        PermissionsRequest req = shadowOf(scan).getLastRequestedPermission();
        assertArrayEquals(PERMS, req.requestedPermissions);
        grant(PERMS);
        scan.onRequestPermissionsResult(req.requestCode, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Four items means two group headers and two contacts.
        waitFor(() -> scan.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(List.of("Never contacted", "Ann 555-0107", "Not contacted for a long time", "Bob 555-0108"),
                rows(scan.recyclerView));
        // The counter reads 2 because both listed contacts start selected.
        assertEquals("2", scan.tickerView.getText().toString());

        // Child 3 is Bob's row; unchecking it drops the count to 1.
        scan.recyclerView.getChildAt(3).findViewById(R.id.checkBox).performClick();
        assertEquals("1", scan.tickerView.getText().toString());
        assertTrue(scan.cleanButton.isEnabled());
        scan.cleanButton.performClick();
        idle();
        // The start button in the confirm popup begins the clean and starts CleanUpActivity.
        popupView(R.id.btnStart).performClick();
        Intent cleanIntent = nextStarted(scan);
        CleanUpActivity cleanUp = open(cleanIntent);
        waitFor(() -> cleanUp.finished);
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, Contacts.deleteUri);
        assertEquals("contact_id in (?)", Contacts.deleteWhere);
        // The delete goes through RawContacts by contact id, and only Ann's id 7 was still
        // selected.
        assertArrayEquals(new String[]{"7"}, Contacts.deleteArgs);

        cleanUp.okButton.performClick();
        assertTrue(cleanUp.isFinishing());
        shadowOf(scan).receiveResult(cleanIntent, Activity.RESULT_OK, null);
        // The activity starts a second screen after the clean, and both results are delivered
        // before the list is checked again.
        shadowOf(scan).receiveResult(nextStarted(scan), Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("Not contacted for a long time", "Bob 555-0108"), rows(scan.recyclerView));
        assertEquals("0", scan.tickerView.getText().toString());
        // Only the unselected Bob remains, so the counter is 0 and the clean button is disabled.
        assertFalse(scan.cleanButton.isEnabled());
    }

    @Test
    public void aSecondRequestWhileTheScanRunsReadsTheContactsOnce() throws Exception {
        EventBus.getDefault().post(new ScanRequest(4));
        EventBus.getDefault().post(new ScanRequest(4));
        // A null timer marks the end of the scan. The sleep gives a second scan time to query, so
        // a count of one shows the repeated request did not read the contacts again.
        waitFor(() -> service.contactScanTimer == null);
        Thread.sleep(300);
        assertEquals(1, Contacts.dataQueries);
    }

    static void refuseAndClickOk(ScanContactActivity scan, boolean rationale) {
        // The rationale flag chooses the path after the dialog: true asks for the permissions
        // again, false opens the app's settings page.
        shadowOf(scan.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_CONTACTS, rationale);
        // 2005 is passed as the request code of the contact permission request, with both
        // permissions refused.
        scan.onRequestPermissionsResult(2005, PERMS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.auth_contact),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void refusalAsksAgainWhileTheSystemAllowsElseOpensSettings() {
        ScanContactActivity scan = Robolectric.buildActivity(ScanContactActivity.class).setup().get();
        PermissionsRequest first = shadowOf(scan).getLastRequestedPermission();
        refuseAndClickOk(scan, true);
        PermissionsRequest again = shadowOf(scan).getLastRequestedPermission();
        // A new request object proves the permissions were asked for again, not just left as the
        // first request.
        assertNotSame(first, again);
        assertArrayEquals(PERMS, again.requestedPermissions);

        refuseAndClickOk(scan, false);
        Intent settings = nextStarted(scan);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + scan.getPackageName(), settings.getDataString());
    }

    static ContactNode contact(long id, int times, long ago) {
        // keys() reads the second constructor argument back as modifiedTime, so the id doubles as
        // the row's key in assertions.
        ContactNode node = new ContactNode(id, id, "c" + id, "n" + id);
        node.timesContacted = times;
        node.lastContacted = System.currentTimeMillis() - ago;
        return node;
    }

    @Test
    public void neverContactedGroupsFirstAndOnlyAYearOrMoreIsLongTime() {
        ItemTree tree = new ItemTree();
        // A contact with zero contacts goes under never-contacted even when its last time is 2000
        // days ago. At 366 days a contact counts as long ago; at 364 days it is left out.
        ContactNode neverButOld = contact(1, 0, 2000 * DAY), old = contact(2, 4, 366 * DAY);
        tree.nodes.add(old);
        tree.nodes.add(contact(3, 4, 364 * DAY));
        tree.nodes.add(neverButOld);
        service.groupContactItems(tree);
        assertEquals(List.of(R.string.never_contact, 1L, R.string.long_time_not_contact, 2L), keys(tree));

        tree.nodes.remove(neverButOld);
        // With no never-contacted contact left, that header is no longer added.
        service.groupContactItems(tree);
        assertEquals(List.of(R.string.long_time_not_contact, 2L), keys(tree));
    }

    // Header rows by their string id, contacts by their contact id.
    static List<Object> keys(ItemTree tree) {
        List<Object> keys = new ArrayList<>();
        // Header nodes carry their string id as key, and contact nodes are read through
        // modifiedTime.
        tree.nodes.forEach(n -> keys.add(n instanceof ContactNode ? (Object) ((ContactNode) n).modifiedTime : n.key));
        return keys;
    }
}
