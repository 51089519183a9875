/*
 * Shows a login error message with part of the title coloured, and routes its two buttons to the
 * hosting PayLoginActPage: OK opens the login selection dialog and exit hides this one. errorText
 * must be set before show, because only onCreate reads it.
 */
package app.paydialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

public final class PayLoginErrDialog extends BaseDialog {

	public static final int DEFAULT_FLAG;

    public String errorText = "";

    public PayLoginErrDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        PayLoginActPage act = (PayLoginActPage) activity;
        int id = view.getId();
        if (id == R.id.pay_login_err_tips_ok_v) {
            act.showPayLoginSelDialog();
        } else if (id == R.id.pay_login_err_tips_exit_v) {
            act.hidePayLoginErrTipsDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_err_tips_layout);
        TextView textview = findViewById(R.id.pay_login_err_tips_text_v);
        // A null or empty errorText shows as an empty string.
        textview.setText(
            (TextUtils.isEmpty(this.errorText) ? "" : this.errorText));
        String title = getContext().getString(R.string.pay_login_err_tips_stitle);
        SpannableString spanString = new SpannableString(title);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e7cc47"));
        // Colours from the last '5' up to, but not including, the last '!'. The title string must
        // contain both characters in that order, or setSpan throws. Flag 18 is
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        int start = title.lastIndexOf("5");
        int end = title.lastIndexOf("!");
        spanString.setSpan(span, start, end, 18);
        TextView titleView = findViewById(R.id.pay_login_err_tips_stitle_v);
        titleView.setText(spanString);
        setClickListener(findViewById(R.id.pay_login_err_tips_ok_v));
        setClickListener(findViewById(R.id.pay_login_err_tips_exit_v));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
