/*
 * Four-digit code dialog shown over a CRLiveAct. One PasswordWatcher listens on all four fields:
 * each non-empty entry is appended to inputBuffer, and index counts entries and moves focus to the
 * next field. The fourth entry triggers a comparison with correctCode. A match calls the
 * activity's handlePs(true) and dismisses; a mismatch schedules ResetTask, which half a second
 * later shows the error tip and restarts at the first field. Back finishes the activity, and
 * onStop drops all view references.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.eth.ultra.tv.R;
import com.renbevia.crlive.CRLiveAct;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.home.MultiActionTask;

public final class PasswordDialog extends FocusFixDialog {

    public static final String TAG = PasswordDialog.class.getSimpleName();

    public static final class PasswordWatcher implements TextWatcher {

        /**
         * Weak, so the watcher attached to the fields does not keep the dialog alive on its own.
         */
        public WeakReference<PasswordDialog> dialog;

        public PasswordWatcher(PasswordDialog dialog) {
            this.dialog = new WeakReference<PasswordDialog>(dialog);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Objects.toString(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing a field, as ResetTask does, fires this with empty text, and that must not
            // count as an entry.
            if (TextUtils.isEmpty(s)) return;
            PasswordDialog dialog = this.dialog.get();
            if (dialog == null) return;
            // A complete code is being checked or reset; further entries wait for the reset.
            if (dialog.index >= 4) return;
            if (dialog.errorTips.isShown()) dialog.errorTips.setVisibility(View.INVISIBLE);
            final View v;
            // Example: after the first digit index is 1, so focus moves to digitFields[1]; the
            // fourth digit makes it 4 and starts the check.
            dialog.index++;
            // The field's whole text is appended, so a field holding several characters adds all
            // of them.
            dialog.inputBuffer.append(s);
            if (dialog.index == 4) {
                boolean ps = dialog.inputBuffer.toString().equals(dialog.correctCode);
                if (ps) {
                    if (dialog.activity != null) dialog.activity.handlePs(true); // 激活
                    dialog.dismiss();
                } else {
                    // The reset runs 500 ms later through the tips view's queue.
                    dialog.errorTips.postDelayed(new ResetTask(dialog), 500);
                }
            } else {
                v = dialog.digitFields[dialog.index];
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
            }
        }
    }

    /**
     * Restores the empty state after a wrong code. It holds a strong reference, so a pending task
     * keeps the dialog until it runs.
     */
    private static final class ResetTask implements Runnable {

        private final PasswordDialog dialog;

        ResetTask(PasswordDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // The dialog may have stopped and dropped its views before this runs.
            if (dialog.inputBuffer == null || dialog.digitFields == null || dialog.errorTips == null) return;
            dialog.inputBuffer.setLength(0);
            dialog.index = 0;
            // Shown here and hidden again by the watcher on the next entry.
            dialog.errorTips.setVisibility(View.VISIBLE);
            dialog.digitFields[0].setText("");
            dialog.digitFields[1].setText("");
            dialog.digitFields[2].setText("");
            dialog.digitFields[3].setText("");
            // The focusable flags are set first because requestFocus does nothing on a view that
            // is not focusable.
            View view = dialog.digitFields[0];
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public PasswordWatcher watcher;
    public StringBuilder inputBuffer;
    public int index;

    public CRLiveAct activity;
    public EditText[] digitFields;

    /**
     * Compared with the four entries joined in order.
     */
    public String correctCode = "1818";

    public TextView errorTips; // 密码错误提示

    public PasswordDialog(@NonNull Context context) {
        super(context, R.style.PS_DIALOG_STYLE);
        // The context must be a CRLiveAct; any other Context throws ClassCastException here.
        this.activity = (CRLiveAct) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crlive_ps_layout);
        watcher = new PasswordWatcher(this);
        // Exactly four fields; the watcher and ResetTask index them 0 to 3.
        digitFields = new EditText[4];
        digitFields[0] = findViewById(R.id.ps_one);
        digitFields[1] = findViewById(R.id.ps_two);
        digitFields[2] = findViewById(R.id.ps_three);
        digitFields[3] = findViewById(R.id.ps_four);
        digitFields[0].addTextChangedListener(watcher);
        digitFields[1].addTextChangedListener(watcher);
        digitFields[2].addTextChangedListener(watcher);
        digitFields[3].addTextChangedListener(watcher);
        errorTips = findViewById(R.id.ps_tips_err);
        inputBuffer = new StringBuilder();
        index = 0;
        // Queued on the tips view's message queue, so it runs after onCreate returns.
        errorTips.post(new MultiActionTask(this, 12));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is also passed to the activity, which is then finished, before the dialog's own
        // back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (activity != null) {
                activity.onBackPressed();
                activity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A ResetTask that is still pending sees these nulls and returns.
        inputBuffer.setLength(0);
        inputBuffer = null;
        digitFields[0] = null;
        digitFields[1] = null;
        digitFields[2] = null;
        digitFields[3] = null;
        digitFields = null;
        watcher = null;
        errorTips = null;
    }

}
