/*
 * Forwards a click to one of two static CodeDialog handlers, picked by the action code stored at
 * construction.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog;

import android.view.View;

public final class CodeDialogClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the first button handler; every other value, such as 1 or 5, reaches the
     * second.
     */
    public final int action;

    public final CodeDialog dialog;

    public CodeDialogClickListener(CodeDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        CodeDialog dialog = this.dialog;
        switch (i) {
            case 0:
                CodeDialog.onFirstButtonClick(dialog, v);
                break;
            default:
                CodeDialog.onSecondButtonClick(dialog, v);
                break;
        }
    }
}
