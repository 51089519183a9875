/*
 * Guards the device credentials behind a locally stored view password, driven by passwordStep: 1
 * checks the stored password, 2 sets a new one with a confirm field, and 3 checks the stored
 * password before allowing a change. onCreate reads the stored value and starts at step 1 when it
 * is non-empty; otherwise it enters step 2. The change button moves step 1 to 3, and a correct
 * entry there moves to 2. A successful check or a confirmed new password sends the package-scoped
 * verify-ok broadcast that PayExpireTipsDialog listens for, then asks the hosting PayLoginActPage
 * to hide this dialog.
 */
package app.paydialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;
import com.linklib.utils.Utils;

import ui.focus.DelayedFocusTask;

public final class PayInfoPasswordDialog extends BaseDialog {

	public static final int DEFAULT_FLAG;

    public EditText psEdit;
    public EditText psSureEdit;
    public Button changeButton;
    public ImageButton typeButton;
    public TextView titleText;
    public PasswordKeyListener keyListener;
    public String savedPassword;
    /**
     * Stays 0 until onCreate runs; at step 0 the switch's default branch ignores OK clicks.
     */
    public int passwordStep;
    /**
     * Android InputType values: 1 is the plain text class, and 129 adds the password variation (1
     * + 128), which masks the characters.
     */
    public int normalInputType = 1;
    public int passwordInputType = 129;

    public PayInfoPasswordDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        PayLoginActPage act = (PayLoginActPage) activity;
        int id = view.getId();
        if (id == R.id.pay_info_password_ok_v) {
            String input = this.psEdit.getText().toString();
            String confirm;
            // In steps 1 and 3 the confirm field is gone, so the entry is compared with itself and
            // only the empty check applies.
            if (this.psSureEdit.getVisibility() == View.GONE) {
                confirm = input;
            } else {
                confirm = this.psSureEdit.getText().toString();
            }

            // Both strings are checked, so in step 2 an empty confirm field is reported as missing
            // input rather than as a mismatch.
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(confirm)) {
                 Toast.makeText(getContext(), getContext().getString(R.string.input_null_tips), Toast.LENGTH_SHORT).show();
                return;
            }
            switch(this.passwordStep) {
                case 1:
                   // Compares against the value read in onCreate. A mismatch clears the field so
                   // the user retypes from scratch.
                   if (input.equals(this.savedPassword)) {
                       Intent verifyIntent = new Intent("action.info.ps.verify.ok");
                       verifyIntent.setPackage(getContext().getPackageName());
                       getContext().sendBroadcast(verifyIntent);
                       act.hidePayInfoPasswordDialog();
                   } else {
                       this.psEdit.setText("");
                       Toast.makeText(getContext(), getContext().getString(R.string.pay_num_and_ps_no_right), Toast.LENGTH_SHORT).show();
                   }
                   return;
                case 2:
                   if (confirm.equals(input)) {
                       // Stores the password under a dot-prefixed name taken from a string
                       // resource, the same name onCreate reads back.
                       Utils.saveDataToSD(getContext(),
                            "."
                                + getContext().getString(
                                    R.string.pay_usr_info_view_ps), input);
                       Toast.makeText(getContext(), getContext().getString(R.string.password_set_ok_tips), Toast.LENGTH_SHORT).show();
                       Intent verifyIntent = new Intent("action.info.ps.verify.ok");
                       verifyIntent.setPackage(getContext().getPackageName());
                       getContext().sendBroadcast(verifyIntent);
                       act.hidePayInfoPasswordDialog();
                   } else {
                       Toast.makeText(getContext(), getContext()
                            .getString(R.string.input_no_same_tips), Toast.LENGTH_SHORT).show();
                   }
                   return;
                case 3:
                   if (input.equals(this.savedPassword)) {
                       this.enterSetMode();
                   } else {
                       this.psEdit.setText("");
                       Toast.makeText(getContext(), getContext().getString(R.string.pay_num_and_ps_no_right), Toast.LENGTH_SHORT).show();
                   }
                   return;
                default:
                   return;
            }
        } else if (id == R.id.pay_info_password_type_v) {
            int inputType;
            // Decides from psEdit's current type and applies the result to both fields: at 1 a
            // click gives 129, and at any other value, such as the 129 set by onCreate, it gives 1
            // and shows the text.
            if (this.normalInputType == this.psEdit.getInputType()) {
                inputType = this.passwordInputType;
            } else {
                inputType = this.normalInputType;
            }

            this.psEdit.setInputType(inputType);
            this.psSureEdit.setInputType(inputType);
        } else if (id == R.id.pay_info_password_change_v) {
            // Step 3 reuses the single-field layout of step 1 but hides the change button while
            // the current password is checked.
            this.passwordStep = 3;
            this.applyMargins(R.dimen.pay_info_password_title_v_marginTop_ex,
                R.dimen.pay_info_password_change_v_marginBottom_ex);
            this.psEdit.setText("");
            this.psEdit.setInputType(passwordInputType);
            this.titleText.setText(getContext().getString(
                R.string.pay_info_password_change_tips));
            this.psSureEdit.setVisibility(View.GONE);
            this.changeButton.setVisibility(View.INVISIBLE);
            this.psEdit.post(new FocusRunnable(this, 0));
        } else if (id == R.id.pay_info_password_exit_v) {
            act.hidePayInfoPasswordDialog();
        }
    }

    public static final class PasswordKeyListener implements View.OnKeyListener {

        public PayInfoPasswordDialog dialog;

        public PasswordKeyListener(PayInfoPasswordDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (dialog != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int id = v.getId();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (R.id.pay_info_password_ps_edit_v == id) {
                            // Only when the confirm field is hidden; in step 2 the first field's
                            // down key gets no extra task.
                            if (dialog.psSureEdit.getVisibility() == View.GONE) {
                                dialog.typeButton.post(new DelayedFocusTask(this, 4));
                            }
                        } else if (R.id.pay_info_password_ps_sure_edit_v == id) {
                            dialog.typeButton.post(new com.vallarex.live.FocusRunnable(this, 2));
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
    * Apply margin values to title and change password UI elements.
    */
    public final void applyMargins(int paddingTopResId, int changeButtonMarginResId) {
        Resources res = getContext().getResources();

        int paddingTop = res.getDimensionPixelSize(paddingTopResId);
        // Both views' layout params must be MarginLayoutParams, or these casts fail.
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        titleParams.setMargins(0, paddingTop, 0, 0);
        titleText.setLayoutParams(titleParams);

        int bottomMargin = 0;
        // A non-positive resource ID leaves the bottom margin at zero. The left and right margins
        // of both views are reset to zero as well.
        if (changeButtonMarginResId > 0) {
            bottomMargin = res.getDimensionPixelSize(changeButtonMarginResId);
        }
        ViewGroup.MarginLayoutParams changeParams = (ViewGroup.MarginLayoutParams) changeButton.getLayoutParams();
        changeParams.setMargins(0, 0, 0, bottomMargin);
        changeButton.setLayoutParams(changeParams);
    }

    /**
    * Switch to password setting mode with an input and a confirm field.
    */
    public final void enterSetMode() {
        // Clears both fields and forces the password type on both, so text or a visibility toggle
        // left from an earlier step does not carry over.
        this.passwordStep = 2;
        applyMargins(R.dimen.pay_info_password_title_v_marginTop, R.dimen.pay_info_password_change_v_marginBottom_exx);
        this.psEdit.setText("");
        this.psSureEdit.setText("");
        this.psEdit.setInputType(this.passwordInputType);
        this.psSureEdit.setInputType(this.passwordInputType);
        this.titleText.setText(
            getContext().getString(R.string.pay_info_password_tips));
        this.psSureEdit.setVisibility(View.VISIBLE);
        this.changeButton.setVisibility(View.INVISIBLE);
        this.psEdit.post(new DelayedFocusTask(this, 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_info_password_layout);

        this.titleText = findViewById(R.id.pay_info_password_title_v);

        this.psEdit = findViewById(R.id.pay_info_password_ps_edit_v);

        this.psSureEdit = findViewById(R.id.pay_info_password_ps_sure_edit_v);

        this.typeButton = findViewById(R.id.pay_info_password_type_v);

        Button okButton = findViewById(R.id.pay_info_password_ok_v);
        this.setClickListener(okButton);
        this.changeButton = findViewById(R.id.pay_info_password_change_v);
        this.setClickListener(this.changeButton);
        Button exitButton = findViewById(R.id.pay_info_password_exit_v);
        this.setClickListener(exitButton);
        this.setClickListener(this.typeButton);

        PasswordKeyListener keyListener = new PasswordKeyListener(this);
        this.keyListener = keyListener;
        this.psEdit.setOnKeyListener(keyListener);
        this.psSureEdit.setOnKeyListener(this.keyListener);
        // Reads the same dot-prefixed name that step 2 writes; an empty or missing value means no
        // password has been set yet.
        String savedPsw = Utils.getStringFromSD(
            getContext(),
            "." + getContext().getString(R.string.pay_usr_info_view_ps));
        this.savedPassword = savedPsw;

        if (!TextUtils.isEmpty(savedPsw)) {
            this.passwordStep = 1;
            applyMargins(R.dimen.pay_info_password_title_v_marginTop_ex,
                R.dimen.pay_info_password_change_v_marginBottom_ex);
            this.psEdit.setText("");
            this.psEdit.setInputType(passwordInputType);
            this.titleText.setText(getContext().getString(
                R.string.pay_info_password_tips_ex));
            this.psSureEdit.setVisibility(View.GONE);
            this.changeButton.setVisibility(View.VISIBLE);
            this.psEdit.post(new FocusRunnable(this, 1));
        } else {
            this.enterSetMode();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
