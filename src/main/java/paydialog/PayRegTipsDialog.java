/*
 * Shown when the device has no account. Its buttons open the next dialog through PayLoginActPage,
 * and supportAutoReg decides which registration dialog that is. onCreate registers the three
 * buttons.
 */
package paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

import app.paydialog.BaseDialog;

/**
 * The device has no account: register (choosing self-registration where the server allows it) or
 * log in with an account.
 */
public final class PayRegTipsDialog extends BaseDialog {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set by the caller before the register button is pressed; it defaults to false, which sends
     * registration straight to account entry.
     */
    public boolean supportAutoReg;

    public PayRegTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        PayLoginActPage act = (PayLoginActPage) activity;
        int id = view.getId();
        if (id == R.id.pay_reg_tips_reg_v) {
            // With self-registration allowed, the choice dialog opens first; otherwise account
            // entry opens directly. Neither branch hides this dialog.
            if (supportAutoReg) {
                act.showPayRegSelDialog();
            } else {
                act.showPayRegOpDialog();
            }
        } else if (id == R.id.pay_reg_tips_login_v) {
            // Login also leaves this dialog shown beneath the login entry dialog.
            act.showPayLoginOpDialog();
        } else if (id == R.id.pay_reg_tips_exit_v) {
            act.hidePayRegTipsDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_tips_layout);
        setClickListener(findViewById(R.id.pay_reg_tips_reg_v));
        setClickListener(findViewById(R.id.pay_reg_tips_login_v));
        setClickListener(findViewById(R.id.pay_reg_tips_exit_v));
    }
}
