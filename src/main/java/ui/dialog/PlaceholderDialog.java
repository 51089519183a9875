/*
 * Dialog subclass whose only constructor passes a null context.
 */
package ui.dialog;

import android.app.Dialog;

public final class PlaceholderDialog extends Dialog {
    protected PlaceholderDialog() {
        super(null);
    }
}
