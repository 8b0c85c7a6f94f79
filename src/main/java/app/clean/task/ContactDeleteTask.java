/*
 * Timer task that deletes a batch of raw contacts through the content resolver with one
 * parameterized IN clause. It then sets the progress state to done, prunes the category tree,
 * posts the progress on EventBus and clears the service's progress timer. Each contact gets its
 * own placeholder, so its value is bound as an argument and not written into the clause text.
 */
package app.clean.task;

import android.provider.ContactsContract;

import app.junk.ItemTree;
import app.junk.ContactNode;
import app.junk.TreeNode;
import app.stats.ByteCounter;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.TimerTask;

public class ContactDeleteTask extends TimerTask {
    public final CleanService service;
    public final List<TreeNode> contacts;
    public final ByteCounter progress;
    public final ItemTree category;

    public ContactDeleteTask(CleanService service, List<TreeNode> contacts,
                             ByteCounter progress, ItemTree category) {
        this.service = service;
        this.contacts = contacts;
        this.progress = progress;
        this.category = category;
    }

    @Override
    public void run() {
        // One selection argument per contact; for example, two contacts give the clause contact_id
        // in (?,?) with two bound values.
        String[] selectionArr = new String[contacts.size()];
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("contact_id");
        selectionBuilder.append(" in (");
        for (int i = 0; i < selectionArr.length; i++) {
            // A comma goes before every placeholder except the first.
            if (i > 0) {
                selectionBuilder.append(",");
            }
            selectionBuilder.append("?");
            ContactNode contact = (ContactNode) contacts.get(i);
            selectionArr[i] = String.valueOf(contact.modifiedTime);
        }
        selectionBuilder.append(")");
        service.getContentResolver().
            delete(ContactsContract.RawContacts.CONTENT_URI,
                selectionBuilder.toString(), selectionArr);

        // State 2 is the same done value that ItemCleanTask sets when its list is exhausted.
        progress.state = 2;
        // The tree is pruned before the progress is posted, so receivers of the event see the
        // category without the deleted nodes.
        category.pruneChildren();
        category.removeRedundant();

        EventBus.getDefault().post(progress);

        CleanService.setProgressTimer(service, null);
    }
}
