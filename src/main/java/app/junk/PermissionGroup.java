/*
 * A level-1 tree node that groups apps by a kind of dangerous permission. Its nested enum maps
 * each kind to a label string and the manifest permissions it covers, and findByPermission looks a
 * permission name up across them.
 */
package app.junk;

import android.Manifest;

import com.bojosiera.master.cleaner.R;

import java.util.Arrays;
import java.util.List;

/**
 * The apps that hold one kind of dangerous permission.
 */
public class PermissionGroup extends TreeNode {

    public enum PermissionType {
        /**
         * LOCATION covers fine, coarse and background location, so an app that requests any of the
         * three lands in this group.
         */
        LOCATION(R.string.perm_location, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION),
        CAMERA(R.string.perm_camera, Manifest.permission.CAMERA),
        CONTACTS(R.string.perm_contacts, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
        MICROPHONE(R.string.perm_microphone, Manifest.permission.RECORD_AUDIO),
        SMS(R.string.perm_sms, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH),
        PHONE(R.string.perm_phone, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP),
        STORAGE(R.string.perm_storage, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
        CALENDAR(R.string.perm_calendar, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
        SENSORS(R.string.perm_sensors, Manifest.permission.BODY_SENSORS);

        public final int labelRes;
        public final List<String> permissions;

        PermissionType(int labelRes, String... permissions) {
            this.labelRes = labelRes;
            // Arrays.asList wraps the varargs array in a fixed-size list, and contains on that
            // list compares with equals.
            this.permissions = Arrays.asList(permissions);
        }
    }

    public PermissionGroup(String key, String label) {
        this.key = key;
        this.path = label;
        this.level = 1;
    }

    // The type a permission belongs to, or null when it is not one of the dangerous ones.
    public static PermissionType findByPermission(String permission) {
        // Types are tried in declaration order and the first match wins; each permission appears
        // in only one list, so the order does not change the answer. For example, RECEIVE_MMS
        // returns SMS.
        for (PermissionType type : PermissionType.values()) {
            if (type.permissions.contains(permission)) {
                return type;
            }
        }
        return null;
    }
}
