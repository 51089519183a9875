/*
 * Card-number and password login dialog whose listeners share two flags with it. inputLocked lets
 * a touch act on a view once and turns the click that follows into a no-op. confirmed records
 * whether submit or cancel closed the dialog. Dismissal leads to onStop, which reports through
 * resultListener: a confirmed close shows a paying toast and, when both fields are filled, logs in
 * by card through MainActivity. The fields are then emptied for the next showing.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.eth.ultra.tv.R;
import com.renbevia.MainActivity;
import com.utils.AppMain;

import app.listeners.CameraScanCallback;

public final class CardDialog extends FocusFixDialog implements View.OnFocusChangeListener {

    /**
     * Marker type with no methods; onStop uses it only after casting it to CameraScanCallback.
     */
    public interface OnResultListener {
    }

    public Context context;
    public EditText cardIdInput;    // 卡号输入框
    public EditText cardPsInput;    // 密码输入框
    public Button cancelButton;    // 取消按钮
    public Button submitButton;    // 确认按钮

    public InputMethodManager inputMethodManager;
    /**
     * Touch listeners set this when they act, so the click after that touch is skipped; the input
     * fields' click listeners clear it again.
     */
    public boolean inputLocked = false;
    /**
     * Only submit sets this true; onStop reads it to decide whether to log in.
     */
    public boolean confirmed = false; //是否确认

    public OnResultListener resultListener;

    public CardDialog(@NonNull Context context) {
        super(context, R.style.DialogMenu);
        // Keeps the keyboard hidden when the window appears; the field listeners toggle it on
        // demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.register_card_layout);


        this.context = context;
        cardIdInput = findViewById(R.id.card_id_input);
        cardPsInput = findViewById(R.id.card_ps_input);
        submitButton = findViewById(R.id.card_input_submit);
        cancelButton = findViewById(R.id.card_input_cancel);

        SpannableString ss = new SpannableString(this.context.getResources().getString(R.string.input_card_num_tips));
        // One span sizes both hints. The dimension's pixel value is passed with dip set to true,
        // so the span treats that number as dp.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) (this.context.getResources().getDimension(R.dimen.card_id_input_hint_textsize)), true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cardIdInput.setHint(new SpannedString(ss));

        ss = new SpannableString(this.context.getResources().getString(R.string.input_card_ps_tips));
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cardPsInput.setHint(new SpannedString(ss));

        inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

        // This dialog handles focus changes for all four views; see onFocusChange.
        cardIdInput.setOnFocusChangeListener(this);
        cardPsInput.setOnFocusChangeListener(this);
        submitButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);
        // Each view gets a touch listener and a click listener that share inputLocked. Touch
        // handles pointer input and click handles key presses, and only one of them does the work
        // for a given press.
        cardIdInput.setOnTouchListener(new CardIdTouchListener(this));
        cardPsInput.setOnTouchListener(new CardPsTouchListener(this));
        cardIdInput.setOnClickListener(new CardIdClickListener(this));
        cardPsInput.setOnClickListener(new CardPsClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        submitButton.setOnTouchListener(new SubmitTouchListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setOnTouchListener(new CancelTouchListener(this));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        confirmed = false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.card_id_input:
                // 获得焦点时隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(cardPsInput.getWindowToken(), 0);
                break;
            // Both field cases pass the password field's token. The fields share the dialog
            // window, so either token targets it. The keyboard is also hidden on focus loss.
            case R.id.card_ps_input:
                inputMethodManager.hideSoftInputFromWindow(cardPsInput.getWindowToken(), 0);
                break;
            case R.id.card_input_submit:
                // Focused buttons get black text and unfocused ones white, which marks where key
                // focus is.
                if (hasFocus) {
                    submitButton.setTextColor(Color.parseColor("#ff000000"));
                } else {
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.card_input_cancel:
                if (hasFocus) {
                    cancelButton.setTextColor(Color.parseColor("#ff000000"));
                } else {
                    cancelButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Read here, before the fields are cleared at the end of this method.
        final String cardId = cardIdInput.getText().toString().trim();
        final String cardPs = cardPsInput.getText().toString().trim();
        if (resultListener != null) {
            boolean result = confirmed;
            // resultListener must be a CameraScanCallback whose target is a
            // MainActivity.MessageHandler; anything else throws ClassCastException.
            MainActivity.MessageHandler callback = (MainActivity.MessageHandler) ((CameraScanCallback) resultListener).target;
            // The toast appears on any confirmed close, even when a blank field prevents the login
            // below.
            if (result) {
                AppMain.showToast(AppMain.res().getString(R.string.paying));
            }
            // Login runs only after submit and only when both fields are filled.
            if (result && !TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(cardPs)) {
                MainActivity.getExActer(callback.a).loginByCard(callback.a, cardId, cardPs);
            }
        }
        // Runs whether or not a listener is set, so a reopened dialog starts empty.
        cardIdInput.setText("");
        cardPsInput.setText("");
    }

    public void setOnResultListener(@NonNull OnResultListener listener) {
        this.resultListener = listener;
    }
}
