/*
 * Timer task that loads contacts into the category and then groups them, in that order, through
 * CleanService. Afterwards it clears the service's contact-scan timer.
 */
package app.clean.task;

import app.junk.ItemTree;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import java.util.TimerTask;

public class ContactScanTask extends TimerTask {
    public final CleanService service;
    public final ItemTree category;

    public ContactScanTask(CleanService service, ItemTree category) {
        this.service = service;
        this.category = category;
    }

    @Override
    public void run() {
        CleanService.loadContacts(service, category);
        CleanService.groupContactItems(service, category);

        CleanService.setContactScanTimer(service, null);
    }
}
