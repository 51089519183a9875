/*
 * Collects an account and password for login and hands them to the dialog's listeners through
 * BaseDialog's notifyListeners; the exit button asks PayLoginActPage to hide the dialog. onCreate
 * binds the two edit fields and registers both buttons, and onButtonClick reads those fields, so
 * onCreate must have run first. The submitting flag is set here and never cleared in this class.
 */
package paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

import app.paydialog.BaseDialog;

/**
 * Logs in with an account typed in: the listeners get the account and password once (submitting
 * holds until the login answers and showActDialog clears it).
 */
public final class PayLoginOpDialog extends BaseDialog {

    public static final int DEFAULT_FLAG = 0;

    public EditText accountEdit;
    public EditText passwordEdit;
    /**
     * Once set by a submit, every later OK press returns early until some other class resets it.
     */
    public boolean submitting;

    public PayLoginOpDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        int id = view.getId();
        if (id == R.id.pay_login_op_ok_v) {
            // A second press while a login is pending returns before the fields are read, so the
            // listeners hear one attempt.
            if (submitting) {
                return;
            }
            // Both values are trimmed, so input made only of spaces counts as empty and gets the
            // tip below.
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                Toast.makeText(activity, activity.getString(R.string.input_null_tips), Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before the listeners run, so a click that arrives while they are being notified
            // is already blocked.
            submitting = true;
            notifyListeners(account, password);
        } else if (id == R.id.pay_login_op_exit_v) {
            ((PayLoginActPage) activity).hidePayLoginOpDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_op_layout);
        accountEdit = findViewById(R.id.pay_login_op_id_edit_v);
        passwordEdit = findViewById(R.id.pay_login_op_ps_edit_v);
        setClickListener(findViewById(R.id.pay_login_op_ok_v));
        setClickListener(findViewById(R.id.pay_login_op_exit_v));
    }
}
