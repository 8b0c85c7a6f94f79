package app.clean.task;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import java.util.List;

/**
 * JunkScanTask casts its result to this type to reach service, so it must be a ScanResult.
 */
public class ScanResult extends CleanResultBase {
    public final CleanService service;
    public final List items;
    public final List extras;

    public ScanResult(CleanService service, List items, List extras) {
        super();
        this.service = service;
        this.items = items;
        this.extras = extras;
    }
}
