/*
 * Offers to install a downloaded APK. The install button passes apkFile and UsrInfo's provider
 * string to Utils.installAPKF, and either button then dismisses the dialog. The caller sets
 * apkFile and updateTip before showing it; updateTip is read only once, in onCreate.
 */
package paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dream.paylogin.R;
import com.linklib.data.UsrInfo;
import com.linklib.utils.Utils;

import java.io.File;

import app.paydialog.BaseDialog;

/**
 * A new version was downloaded (apkFile): install it, or not now.
 */
public final class UpdateDialog extends BaseDialog {

    public File apkFile;
    public String updateTip;

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        int id = view.getId();
        // With a null apkFile, the install button just closes the dialog.
        if (id == R.id.pay_update_install_v && apkFile != null) {
            Utils.installAPKF(activity, UsrInfo.Ins().getProviderStr(), apkFile);
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_update_layout);
        // A null or empty tip keeps the layout's own text.
        if (!TextUtils.isEmpty(updateTip)) {
            ((TextView) findViewById(R.id.pay_update_tips_v)).setText(updateTip);
        }
        setClickListener(findViewById(R.id.pay_update_install_v));
        setClickListener(findViewById(R.id.pay_update_exit_v));
    }
}
