/*
 * Routes the choice made after a login error through PayLoginActPage. Each action button hides the
 * error tips dialog and this one, then shows the next step: login entry or card input. Exit hides
 * only this dialog. The activity passed to onButtonClick must be a PayLoginActPage, or the cast
 * fails.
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
 * After a login error: log in with an account, or recharge with a card.
 */
public final class PayLoginSelDialog extends BaseDialog {

    public static final int DEFAULT_FLAG = 0;

    public PayLoginSelDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        PayLoginActPage act = (PayLoginActPage) activity;
        int id = view.getId();
        if (id == R.id.pay_login_sel_login_v) {
            // Both dialogs are hidden first, so only the next step's dialog stays on screen.
            act.hidePayLoginErrTipsDialog();
            act.hidePayLoginSelDialog();
            act.showPayLoginOpDialog();
        } else if (id == R.id.pay_login_sel_card_v) {
            act.hidePayLoginErrTipsDialog();
            act.hidePayLoginSelDialog();
            act.showPayInputCardDialog();
        } else if (id == R.id.pay_login_sel_exit_v) {
            act.hidePayLoginSelDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_sel_layout);
        setClickListener(findViewById(R.id.pay_login_sel_login_v));
        setClickListener(findViewById(R.id.pay_login_sel_card_v));
        setClickListener(findViewById(R.id.pay_login_sel_exit_v));
    }
}
