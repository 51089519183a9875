/*
 * Shows the expiry notice and routes its buttons to the hosting PayLoginActPage, which must be the
 * Activity behind the dialog. onCreate registers a receiver for the verify-ok broadcast, which the
 * password dialog sends after a correct or newly set password. On receipt, the receiver encodes
 * qrContent into a QR image on an io thread, shows it on the main thread and reveals the device ID
 * and password fields. qrContent, devId, devPassword and showRegTips are read by onCreate or the
 * receiver, so they must be set before show. onStop disposes the QR task, unregisters the receiver
 * and detaches it from the dialog.
 */
package app.paydialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import rx.callbacks.CallbackObserver;
import ui.focus.DelayedFocusTask;

public final class PayExpireTipsDialog extends BaseDialog {

	/**
	 * Zero flags for getPackageInfo request only the basic package data, which includes
	 * applicationInfo.
	 */
	public static final int DEFAULT_FLAG;

    public String qrContent;
    public String devId;
    public String devPassword;
    public boolean showRegTips;
    public CallbackObserver subscription;
    public VerifyOkReceiver verifyReceiver;

    public Button okButton;
    public ImageButton qrCodeButton;
    public TextView devIdEdit;
    public TextView devPasswordEdit;
    public TextView devIdTitle;
    public TextView devPasswordTitle;

    public PayExpireTipsDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void onButtonClick(Activity activity, View view) {
        PayLoginActPage act = (PayLoginActPage) activity;
        int id = view.getId();
        if (id == R.id.pay_expire_tips_ok_v) {
            act.showPayInputCardDialog();
        } else if (id == R.id.pay_expire_tips_log_out_v) {
            act.showPayRegTipsDialog();
            act.hidePayExpireTipsDialog();
        } else if (id == R.id.pay_expire_tips_qr_code_v) {
            // The QR button opens the password dialog; the QR code and device fields appear only
            // after that dialog broadcasts a successful check.
            act.showPayInfoPasswordDialog();
        } else if (id == R.id.pay_expire_tips_exit_v) {
            act.hidePayExpireTipsDialog();
        }
    }

	public static final class VerifyOkReceiver extends BroadcastReceiver {

		public PayExpireTipsDialog owner;

		public VerifyOkReceiver(PayExpireTipsDialog dialog) {
			owner = dialog;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// onStop clears owner, so a broadcast still in flight after the dialog has stopped
			// does nothing.
			if (owner == null) {
				return;
			}
			if ("action.info.ps.verify.ok".equals(intent.getAction())) {
                PayExpireTipsDialog dialog = owner;
                // One generator runs as the source on an io thread. A second generator, bound to
                // the same dialog, is the main-thread consumer that sets the bitmap. The source
                // emits at most one item and never completes, so the observer stays subscribed
                // until onStop disposes it.
                QrCodeGenerator qrCodeGenerator = new QrCodeGenerator(dialog);
                Observable task = Observable.create(qrCodeGenerator)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                CallbackObserver observer = new CallbackObserver<>(new QrCodeGenerator(dialog),
                        Functions.ON_ERROR_MISSING);

                task.subscribe(observer);
                dialog.subscription = observer;
                owner.qrCodeButton.setFocusable(false);
                owner.qrCodeButton.post(new DelayedFocusTask(this, 2));
                owner.devIdTitle.setVisibility(View.VISIBLE);
                owner.devIdEdit.setVisibility(View.VISIBLE);
                owner.devPasswordTitle.setVisibility(View.VISIBLE);
                owner.devPasswordEdit.setVisibility(View.VISIBLE);
            }
		}
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_expire_tips_layout);
        Context context = getContext();
        verifyReceiver = new VerifyOkReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.info.ps.verify.ok");
        // From API 33 a runtime receiver needs an export flag. Registered as not exported, it
        // still gets the broadcast, because the sender addresses this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(verifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(verifyReceiver, intentFilter);
        }
        TextView textView = findViewById(R.id.pay_expire_tips_title_v);
        if (showRegTips) {
            // If the label lookup fails, the exception is swallowed and the title keeps the text
            // from the layout.
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                        DEFAULT_FLAG);
                textView.setText(context.getString(R.string.reg_tips_tips,
                        packageInfo.applicationInfo.loadLabel(packageManager)));
            } catch(Exception e) {}
        } else {
            textView.setText(getContext().getString(R.string.pay_expire_tips_usr_title));
        }

        qrCodeButton = findViewById(R.id.pay_expire_tips_qr_code_v);
        devIdTitle = findViewById(R.id.pay_expire_tips_dev_id_title_v);
        devIdEdit = findViewById(R.id.pay_expire_tips_dev_id_edit_v);
        devPasswordTitle = findViewById(R.id.pay_expire_tips_dev_ps_title_v);
        devPasswordEdit = findViewById(R.id.pay_expire_tips_dev_ps_edit_v);
        devIdEdit.setText(devId);
        devPasswordEdit.setText(devPassword);
        setClickListener(qrCodeButton);

        okButton = findViewById(R.id.pay_expire_tips_ok_v);

        setClickListener(okButton);
        Button logOutButton = findViewById(R.id.pay_expire_tips_log_out_v);
        setClickListener(logOutButton);
        Button exitButton = findViewById(R.id.pay_expire_tips_exit_v);
        setClickListener(exitButton);
        okButton.post(new com.vallarex.live.FocusRunnable(this, 1));
    }

    @Override
    public final void onStop() {
        super.onStop();
        CallbackObserver subscription = this.subscription;
        if (subscription != null) {
            DisposableHelper.dispose(subscription);
            this.subscription = null;
        }
        // unregisterReceiver throws for a receiver that is not registered, as on a stop after an
        // earlier one has already cleared it. The exception is ignored so the rest of the cleanup
        // still runs.
        try {
            getContext().unregisterReceiver(this.verifyReceiver);
        } catch(Exception ignore) {}
        VerifyOkReceiver receiver = this.verifyReceiver;
        if (receiver != null) {
            receiver.owner = null;
            this.verifyReceiver = null;
        }
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
