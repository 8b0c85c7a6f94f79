/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package app.clean.popup;

import android.content.DialogInterface;

/**
 * 关闭窗口事件监听器
 *
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
