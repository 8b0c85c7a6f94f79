/*
 * Wraps an optional dialog click listener: it forwards the click when a listener is present, then
 * dismisses the dialog in every case, so a null listener gives a plain close button.
 */
package app.clean.popup;

import android.content.DialogInterface;

/**
 * 链式监听器
 */
public final class ChainedClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;

    public ChainedClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
