/*
 * Offers the registration choices. The auto button notifies the listeners with two empty strings.
 * The register button swaps this dialog for account entry through PayLoginActPage, and exit only
 * hides it. onCreate registers the three buttons.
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
 * Registration: this device registers itself (the listeners hear it, with no account typed), or
 * an account is typed in.
 */
public final class PayRegSelDialog extends BaseDialog {

    public static final int DEFAULT_FLAG = 0;

    public PayRegSelDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        PayLoginActPage act = (PayLoginActPage) activity;
        int id = view.getId();
        if (id == R.id.pay_reg_sel_auto_v) {
            // An empty account and password mean self-registration; unlike the other two buttons,
            // this one leaves the dialog shown.
            notifyListeners("", "");
        } else if (id == R.id.pay_reg_sel_reg_v) {
            act.hidePayRegSelDialog();
            act.showPayRegOpDialog();
        } else if (id == R.id.pay_reg_sel_exit_v) {
            act.hidePayRegSelDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_sel_layout);
        setClickListener(findViewById(R.id.pay_reg_sel_auto_v));
        setClickListener(findViewById(R.id.pay_reg_sel_reg_v));
        setClickListener(findViewById(R.id.pay_reg_sel_exit_v));
    }
}
