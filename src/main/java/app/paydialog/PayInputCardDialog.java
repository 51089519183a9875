/*
 * Collects a card number and card password and, when both pass BaseDialog's digit patterns,
 * reports them through notifyListeners. The paying flag locks the dialog after a successful
 * submit: while it is set, every click, exit included, only shows the paying toast. This class
 * does not clear the flag after success.
 */
package app.paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

public final class PayInputCardDialog extends BaseDialog {

	public static final int DEFAULT_FLAG;

    public EditText cardIdEdit;
    public EditText cardPsEdit;
    public boolean paying;

    public PayInputCardDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        String string;
        if (this.paying) {
            string = activity.getString(R.string.pay_paying);
            Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
        } else {
            int id = view.getId();
            if (id == R.id.pay_input_card_ok_v) {
                String cardId = this.cardIdEdit.getText().toString();
                string = this.cardPsEdit.getText().toString();
                // The card number needs eight or more digits with no leading zero, and the
                // password needs six to nine. For example, 10000000 with 123456 passes, while
                // 0123456 or a ten-digit password fails.
                if (this.longNumberPattern.matcher(cardId).find()
                    && this.shortNumberPattern.matcher(string).find()) {
                    // Set before notifying, so any later click is refused instead of submitting
                    // again.
                    this.paying = true;
                    String payingTips = activity.getString(R.string.pay_paying);
                    Toast.makeText(activity, payingTips, Toast.LENGTH_SHORT).show();
                    this.notifyListeners(cardId, string);
                    return;
                }

                Toast.makeText(activity, activity.getString(R.string.pay_num_and_ps_no_right),
                    Toast.LENGTH_SHORT).show();
                // On failure both fields are cleared so the user re-enters the pair.
                this.paying = false;
                this.cardIdEdit.setText("");
                this.cardPsEdit.setText("");
                return;
            }

            if (id == R.id.pay_input_card_exit_v) {
                ((PayLoginActPage) activity).hidePayInputCardDialog();
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_input_card_layout);
        cardIdEdit = findViewById(R.id.pay_input_card_id_edit_v);
        cardPsEdit = findViewById(R.id.pay_input_card_ps_edit_v);
        View okView = findViewById(R.id.pay_input_card_ok_v);
        setClickListener(okView);

        View exitView = findViewById(R.id.pay_input_card_exit_v);
        setClickListener(exitView);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
