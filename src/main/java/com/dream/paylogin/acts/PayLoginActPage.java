/*
 * Drives an activity's pay, login and registration flow through a set of dialogs, one field per
 * dialog, where a non-null field means that dialog is on screen and every hide method dismisses
 * and nulls it. Submits from the dialogs reach PayResultListener, which sets UsrInfo's
 * auto-registration mode and forwards the account and password to the ActListenerRegistry in
 * actCls. Login, pay and update outcomes come back through PageActListener, which posts handlers
 * to the UI thread; those handlers pick the next dialog from the open fields and UsrInfo's state.
 * scanConfig runs a background version check against update.json files on the data host and
 * reports a newer build to the registry. releaseResources runs at teardown: it drops the registry,
 * disposes the check and cuts the listener's page link, so later callbacks are ignored.
 */
package com.dream.paylogin.acts;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dream.paylogin.R;
import com.dream.paylogin.interfaces.ActerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linklib.data.UpdateApp;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.CYUtil;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import app.listeners.DialogButtonListener;
import base.ActListenerRegistry;
import com.blankj.utilcode.util.AdaptScreenUtils;
import dialog.UpdateTask;
import listeners.DialogListener;
import app.paydialog.PayExpireTipsDialog;
import app.paydialog.PayInfoPasswordDialog;
import app.paydialog.PayInputCardDialog;
import app.paydialog.PayLoginErrDialog;
import paydialog.PayLoginOpDialog;
import paydialog.PayLoginSelDialog;
import paydialog.PayRegOpDialog;
import paydialog.PayRegSelDialog;
import paydialog.PayRegTipsDialog;
import paydialog.UpdateDialog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;

/**
 * Declared abstract; concrete activities extend it and inherit the dialog fields and the flow
 * below.
 */
abstract public class PayLoginActPage extends ActerActivity {
    private static final String TAG = "PayLoginActPage";
    public static final int DEFAULT_FLAG = 0;
    /**
     * Each dialog field is null while that dialog is hidden. Show methods assign it, hide methods
     * dismiss and clear it, and other methods test these fields to tell which step of the flow is
     * open.
     */
    public PayLoginOpDialog payLoginOpDialog;
    public PayRegOpDialog payRegOpDialog;
    public PayLoginSelDialog payLoginSelDialog;
    public PayLoginErrDialog payLoginErrTipsDialog;
    public PayInfoPasswordDialog payInfoPasswordDialog;
    public PayRegSelDialog payRegSelDialog;
    public PayExpireTipsDialog payExpireTipsDialog;
    public PayRegTipsDialog payRegTipsDialog;
    public PayInputCardDialog payInputCardDialog;
    /**
     * One shared listener, registered with the input-card, login-op, reg-op and reg-sel dialogs;
     * releaseResources nulls both its page link and this field.
     */
    private PayResultListener onPayResultListener=new PayResultListener(this);
    /**
     * Receives login, registration and update requests. It may be null, so every use is guarded,
     * and releaseResources clears it.
     */
    public ActListenerRegistry actCls;
    /**
     * Holds the running update check so that releaseResources can dispose it.
     */
    private Disposable scanConfDisposable;

    /**
     * Posts to the UI thread and chooses a success or failure message. The registration strings
     * take precedence when the reg-op dialog is open, and the login strings are used only when
     * just the login-op dialog is open.
     */
    public void createLoginResultHandler(final boolean success) {
        Runnable runnable=new Runnable(){
            public void run() {
                if (payRegOpDialog != null) {
                    String message = getString(success ? R.string.pay_registering_ok : R.string.pay_registering_err);
                } else if (payLoginOpDialog != null) {
                    String message = getString(success ? R.string.pay_login_ok : R.string.pay_login_err);
                }
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * Runs on the UI thread. On success it closes every dialog and, if UsrInfo does not report a
     * logged-in user, restarts login through the registry. On failure the open reg-op dialog
     * decides the path: without it the card entry is cleared for another try, and with it the flow
     * falls back to the expiry tips using the stored REG_ID and REG_PS.
     */
    public void createPayResultHandler(final boolean success) {
        Runnable runnable=new Runnable(){
            public void run() {
                if (success) {
                    Toast.makeText(PayLoginActPage.this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                    hidePayAllDialog();
                    if (!UsrInfo.Ins().isLoginOK() && actCls != null) {
                        actCls.startLogin(true,true);
                    }
                } else {
                    if (payRegOpDialog == null) {
                        String msg = getString(R.string.pay_num_and_ps_no_right);
                        Toast.makeText(PayLoginActPage.this, msg, Toast.LENGTH_SHORT).show();
                        if (payInputCardDialog != null) {
                            // Clearing paying lets the card dialog accept a new submit after a
                            // wrong card number or password.
                            payInputCardDialog.paying = false;
                            payInputCardDialog.cardIdEdit.setText("");
                            payInputCardDialog.cardPsEdit.setText("");
                        }
                    } else {
                        hidePayAllDialog();
                        showPayExpireTipsDialog(UsrInfo.Ins().getInfo("REG_ID"), UsrInfo.Ins().getInfo("REG_PS"), UsrInfo.Ins().isExpireErr());
                    }
                }
            }
        };
        runOnUiThread(runnable);
    }

    @Override
    public void releaseResources() {
        // Callbacks check page and actCls for null, so clearing these links turns late results
        // into no-ops instead of touching a finished activity.
        actCls = null;
        if (scanConfDisposable != null) {
            scanConfDisposable.dispose();
            scanConfDisposable = null;
        }
        if (onPayResultListener != null) {
            // Cutting the back-reference matters because dialogs may still hold this listener
            // after teardown.
            onPayResultListener.page = null;
            onPayResultListener = null;
        }
    }

    /**
     * Hides all nine pay dialogs. Each hide is a no-op when its field is already null, and none
     * depends on another, so the order here does not change the result.
     */
    public void hidePayAllDialog() {
        hidePayExpireTipsDialog();
        hidePayInputCardDialog();
        hidePayLoginErrTipsDialog();
        hidePayLoginOpDialog();
        hidePayLoginSelDialog();
        hidePayRegOpDialog();
        hidePayRegSelDialog();
        hidePayRegTipsDialog();
        hidePayInfoPasswordDialog();
    }

    /**
     * Dismisses and nulls the field. Every hide method below follows this pattern, and each show
     * method calls its own hide first, so at most one instance of each dialog type is kept.
     */
    public void hidePayExpireTipsDialog() {
        if (payExpireTipsDialog != null) {
            payExpireTipsDialog.dismiss();
            payExpireTipsDialog = null;
        }
    }

    public void hidePayInfoPasswordDialog() {
        if (payInfoPasswordDialog != null) {
            payInfoPasswordDialog.dismiss();
            payInfoPasswordDialog = null;
        }
    }

    public void hidePayInputCardDialog() {
        if (payInputCardDialog != null) {
            payInputCardDialog.dismiss();
            payInputCardDialog = null;
        }
    }

    public void hidePayLoginErrTipsDialog() {
        if (payLoginErrTipsDialog != null) {
            payLoginErrTipsDialog.dismiss();
            payLoginErrTipsDialog = null;
        }
    }

    public void hidePayLoginOpDialog() {
        if (payLoginOpDialog != null) {
            payLoginOpDialog.dismiss();
            payLoginOpDialog = null;
        }
    }

    public void hidePayLoginSelDialog() {
        if (payLoginSelDialog != null) {
            payLoginSelDialog.dismiss();
            payLoginSelDialog = null;
        }
    }

    public void hidePayRegOpDialog() {
        if (payRegOpDialog != null) {
            payRegOpDialog.dismiss();
            payRegOpDialog = null;
        }
    }

    public void hidePayRegSelDialog() {
        if (payRegSelDialog != null) {
            payRegSelDialog.dismiss();
            payRegSelDialog = null;
        }
    }

    public void hidePayRegTipsDialog() {
        if (payRegTipsDialog != null) {
            payRegTipsDialog.dismiss();
            payRegTipsDialog = null;
        }
    }

    private UpdateDialog updateDialog;

    /**
     * Replaces any update dialog already showing, then shows a non-cancelable one carrying the
     * downloaded file and the tip text. The window size is applied only after show().
     */
    public final void showUpdateDialog(File file, String tip) {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        Resources res = getResources();
        updateDialog = new UpdateDialog(this, R.style.updatewindow);
        updateDialog.setCancelable(false);
        updateDialog.apkFile = file;
        updateDialog.updateTip = tip;
        updateDialog.show();
        float width = res.getDimensionPixelSize(R.dimen.update_dialog_width);
        float height = res.getDimensionPixelSize(R.dimen.update_dialog_height);
        updateDialog.getWindow().setLayout((int) width, (int) height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createActer runs only after super.onCreate has initialised the activity.
        createActer();
    }

    /**
     * Checks for a newer build of this app on an io scheduler. update.json is fetched first, and
     * update.json.bak only when the first does not parse to a JSON array. The first array entry
     * with a non-empty url and a package_name equal to this app's package decides the outcome, and
     * later entries are never read.
     */
    public void scanConfig(ActListenerRegistry context) {
        ObservableOnSubscribe<Object> apiTask = new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(ObservableEmitter<Object> callback) {
                ActListenerRegistry listener = context;
                try {
                    if (listener != null) {
                        HostUtil hu = HostUtil.Ins();
                        OKHttpUtils uh = OKHttpUtils.getIns();
                        JsonArray jsonArray = null;
                        String[] dd = {"update.json", "update.json.bak"};
                        // each file is tried up to four times, switching to the next data host between attempts
                        for (int i = 0; i < dd.length; i++) {
                            // con counts failed fetches. Attempt 1 uses the current host and
                            // attempts 2 to 4 each switch to the next host first, so there are at
                            // most four requests per file (con values 0 to 3).
                            int con = 0;
                            String result2 = null;
                            do {
                                if (con > 0) {
                                    hu.switchNextDataHost();
                                }
                                String url = String.format("%s/static/ug2ydw78/%s/%s",
                                        hu.getCurDataHost(), UsrInfo.Ins().getAppID(), dd[i]);
                                result2 = uh.getUrlStr(url, context.buildParams(PayLoginActPage.this,false));
                                // An empty or null body counts as a failure and leads to a retry.
                                if (!TextUtils.isEmpty(result2)) {
                                    break;
                                }
                                con++;
                            } while (con <= 3);
                            // Reached either after a non-empty response or after four empty ones;
                            // only a parsable array stops the file loop.
                            jsonArray = JsonHelper.getAsArray(result2);
                            if (jsonArray != null) {
                                break;
                            }
                        }
                        // Neither file yielded an array, so no version is reported.
                        if (jsonArray == null) {
                            return;
                        }
                        String packageName = getPackageName();
                        // Installed version code of this package, compared as an integer with the
                        // entry's version string.
                        int vc = Utils.getVerCode(PayLoginActPage.this, packageName);
                        for (int i = 0, size = jsonArray.size(); i < size; i++) {
                            JsonObject jobj = jsonArray.get(i).getAsJsonObject();
                            String url = JsonHelper.getAsString(jobj, "url");
                            String version = JsonHelper.getAsString(jobj, "version");
                            String packageNameJ = JsonHelper.getAsString(jobj, "package_name");
                            if (!TextUtils.isEmpty(url)) {
                                if (packageName.equals(packageNameJ)) {
                                    // A non-numeric version throws here; the catch below swallows
                                    // it, which ends the check.
                                    int ver = Integer.parseInt(version);
                                    // Example: installed code 12 and entry version "15" give 15 >
                                    // 12, so an UpdateApp with the trimmed package name and url is
                                    // passed to onNewVersion. Version "12" ends the check with no
                                    // report.
                                    if (ver > vc) {
                                        UpdateApp update = new UpdateApp();
                                        update.setPackageName(packageNameJ.trim());
                                        update.setUrl(url.trim());
                                        update.setVersion(ver);
                                        listener.onNewVersion(PayLoginActPage.this, update);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }catch (Exception e){
                    // the update check is best-effort
                }
            }
        };
        Observable<Object> task = Observable.create(apiTask);
        Scheduler scheduler = Schedulers.io();
        // Both subscribe and observe use the io scheduler, so the registry's onNewVersion callback
        // is invoked off the main thread. The task emits nothing; only its side effects matter.
        scanConfDisposable = task.subscribeOn(scheduler).observeOn(scheduler).subscribe();
    }

    /**
     * Picks the next dialog from the numeric state in UsrInfo. Any state without its own case gets
     * a plain alert with the error header and text.
     */
    public void showActDialog() {
        UsrInfo.Ins().getState();
        int state = UsrInfo.Ins().getState();
        switch (state) {
            case -9:
                // The open op dialog is reset for re-entry: submitting is cleared and the typed
                // account and password are wiped. For the reg-op dialog the saved regId and
                // regPassword are emptied too, before the error tips are shown.
                if (payLoginOpDialog != null) {
                    payLoginOpDialog.submitting = false;
                    payLoginOpDialog.accountEdit.setText("");
                    payLoginOpDialog.passwordEdit.setText("");
                } else if (payRegOpDialog != null) {
                    payRegOpDialog.submitting = false;
                    payRegOpDialog.regPassword = "";
                    payRegOpDialog.regId = "";
                    payRegOpDialog.accountEdit.setText("");
                    payRegOpDialog.passwordEdit.setText("");
                }
                showPayLoginErrTipsDialog(UsrInfo.Ins().getErrTips());
                break;
            case -5:
                showPayRegTipsDialog();
                break;
            case -3:
                // Registration tips and selection are closed first. If the reg-op dialog still
                // holds both a registration id and password, they are sent to regAndLogin and the
                // method returns with that dialog left open. Otherwise that dialog is closed and
                // the expiry tips are shown from the stored REG_ID and REG_PS.
                hidePayRegTipsDialog();
                hidePayRegSelDialog();
                if (payRegOpDialog != null) {
                    String regId = payRegOpDialog.regId;
                    String regPassword = payRegOpDialog.regPassword;
                    if (!TextUtils.isEmpty(regId) && !TextUtils.isEmpty(regPassword)) {
                        if (actCls != null) {
                            actCls.regAndLogin(this, regId,regPassword);
                        }
                        return;
                    }
                }
                hidePayRegOpDialog();
                showPayExpireTipsDialog(UsrInfo.Ins().getInfo("REG_ID"), UsrInfo.Ins().getInfo("REG_PS"), UsrInfo.Ins().isExpireErr());
                break;
            default:
                showDefaultActDialog();
                break;
        }
    }

    public void showDefaultActDialog() {
        // Non-cancelable system-themed alert whose only button dismisses it. The message joins the
        // error header and the error text with a newline.
        new AlertDialog.Builder(this, android.R.style.Theme_Dialog).setCancelable(false)
                .setTitle(R.string.tips)
                .setMessage(UsrInfo.Ins().getErrTipsHead() + "\n" + UsrInfo.Ins().getErrTips())
                .setNegativeButton(android.R.string.cancel, DialogButtonListener.DISMISS).create().show();
    }

    /**
     * isExpired controls both whether back can dismiss the dialog (only when not expired) and
     * whether registration tips are shown. The QR text from CYUtil is computed each time the
     * dialog is rebuilt.
     */
    public void showPayExpireTipsDialog(String regId, String regPassword, boolean isExpired) {
        hidePayExpireTipsDialog();
        String qrText = CYUtil.inQRText(this.getApplicationContext());
        int defaultFlag = PayExpireTipsDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payExpireTipsDialog = new PayExpireTipsDialog(this, R.style.DialogTheme);
        payExpireTipsDialog.setCancelable(!isExpired);
        payExpireTipsDialog.devId = regId;
        payExpireTipsDialog.devPassword = regPassword;
        payExpireTipsDialog.qrContent = qrText;
        payExpireTipsDialog.showRegTips = isExpired;
        payExpireTipsDialog.show();
        float width = res.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_w);
        float height = res.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_h);
        payExpireTipsDialog.getWindow().setLayout((int) width, (int) height);
    }

    public void showPayInfoPasswordDialog() {
        hidePayInfoPasswordDialog();
        int defaultFlag = PayInfoPasswordDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payInfoPasswordDialog = new PayInfoPasswordDialog(this, R.style.DialogTheme);
        payInfoPasswordDialog.setCancelable(false);
        payInfoPasswordDialog.show();
        // Uses the expiry-tips dimensions for its window size.
        float width = res.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_w);
        float height = res.getDimensionPixelSize(R.dimen.pay_expire_tips_dialog_h);
        payInfoPasswordDialog.getWindow().setLayout((int) width, (int) height);
    }

    public void showPayInputCardDialog() {
        hidePayInputCardDialog();
        int defaultFlag = PayInputCardDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payInputCardDialog = new PayInputCardDialog(this, R.style.DialogTheme);
        payInputCardDialog.setCancelable(false);
        payInputCardDialog.show();
        // Sized from the reg-tips layout dimensions. getDimension returns a float, so the casts
        // drop any fraction of a pixel.
        float width = res.getDimension(R.dimen.pay_reg_tips_layout_w);
        float height = res.getDimension(R.dimen.pay_reg_tips_layout_h);
        payInputCardDialog.getWindow().setLayout((int) width, (int) height);
        // The shared result listener is registered after the dialog is shown and sized; onDialogResult
        // routes each submit by this dialog's class.
        payInputCardDialog.regListener(onPayResultListener);
    }

    public void showPayLoginErrTipsDialog(String errTips) {
        hidePayLoginErrTipsDialog();
        int defaultFlag = PayLoginErrDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payLoginErrTipsDialog = new PayLoginErrDialog(this, R.style.DialogTheme);
        payLoginErrTipsDialog.setCancelable(false);
        // errTips becomes the dialog's error text; showActDialog passes UsrInfo's current error
        // tips.
        payLoginErrTipsDialog.errorText = errTips;
        payLoginErrTipsDialog.show();
        float width = res.getDimension(R.dimen.pay_login_err_tips_layout_w);
        float height = res.getDimension(R.dimen.pay_login_err_tips_layout_h);
        payLoginErrTipsDialog.getWindow().setLayout((int) width, (int) height);
    }

    public void showPayLoginOpDialog() {
        hidePayLoginOpDialog();
        int defaultFlag = PayLoginOpDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payLoginOpDialog = new PayLoginOpDialog(this, R.style.DialogTheme);
        payLoginOpDialog.setCancelable(false);
        payLoginOpDialog.show();
        float width = res.getDimension(R.dimen.pay_reg_tips_layout_w);
        // Unlike the other dialogs, its height is a fixed 550 pt converted to pixels by
        // AdaptScreenUtils; the width still comes from the reg-tips dimension.
        float height = AdaptScreenUtils.pt2Px(550.0F);
        payLoginOpDialog.getWindow().setLayout((int) width, (int) height);
        // Registered last, so login submits from this dialog reach PayResultListener, which calls
        // loginWithAccount with true as its third argument.
        payLoginOpDialog.regListener(onPayResultListener);
    }

    public void showPayLoginSelDialog() {
        hidePayLoginSelDialog();
        int defaultFlag = PayLoginSelDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payLoginSelDialog = new PayLoginSelDialog(this, R.style.DialogTheme);
        payLoginSelDialog.setCancelable(false);
        payLoginSelDialog.show();
        float width = res.getDimension(R.dimen.pay_reg_tips_layout_w);
        float height = res.getDimension(R.dimen.pay_reg_tips_layout_h);
        // This selection dialog gets no result listener, so its choices do not pass through
        // PayResultListener.
        payLoginSelDialog.getWindow().setLayout((int) width, (int) height);
    }

    public void showPayRegOpDialog() {
        hidePayRegOpDialog();
        int defaultFlag = PayRegOpDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payRegOpDialog = new PayRegOpDialog(this, R.style.DialogTheme);
        payRegOpDialog.setCancelable(false);
        payRegOpDialog.show();
        float width = res.getDimension(R.dimen.pay_reg_tips_layout_w);
        float height = res.getDimension(R.dimen.pay_reg_tips_layout_h);
        payRegOpDialog.getWindow().setLayout((int) width, (int) height);
        // Submits from here go to loginWithAccount with false as its third argument. The regId and
        // regPassword this dialog holds are read back by showActDialog.
        payRegOpDialog.regListener(onPayResultListener);
    }

    public void showPayRegSelDialog() {
        hidePayRegSelDialog();
        int defaultFlag = PayRegSelDialog.DEFAULT_FLAG;
        Resources res = getResources();
        payRegSelDialog = new PayRegSelDialog(this, R.style.DialogTheme);
        payRegSelDialog.setCancelable(false);
        payRegSelDialog.show();
        float width = res.getDimension(R.dimen.pay_reg_tips_layout_w);
        float height = res.getDimension(R.dimen.pay_reg_tips_layout_h);
        payRegSelDialog.getWindow().setLayout((int) width, (int) height);
        // A result from this dialog switches UsrInfo into auto-registration mode and restarts
        // login; see PayResultListener.
        payRegSelDialog.regListener(onPayResultListener);
    }

    /**
     * Auto-registration support is read from UsrInfo before the dialog is built. Unlike the other
     * show methods, this one assigns the field only after the dialog is shown and sized, so
     * payRegTipsDialog stays null until then.
     */
    public void showPayRegTipsDialog() {
        hidePayRegTipsDialog();
        boolean supportAutoReg = UsrInfo.Ins().isSupportAutoReg(this.getApplicationContext());
        int defaultFlag = PayRegTipsDialog.DEFAULT_FLAG;
        Resources res = getResources();
        PayRegTipsDialog pdialog = new PayRegTipsDialog(this, R.style.DialogTheme);
        pdialog.setCancelable(false);
        pdialog.supportAutoReg = supportAutoReg;
        pdialog.show();
        float width = res.getDimension(R.dimen.pay_reg_tips_layout_w);
        float height = res.getDimension(R.dimen.pay_reg_tips_layout_h);
        pdialog.getWindow().setLayout((int) width, (int) height);
        payRegTipsDialog = pdialog;
    }

    /**
     * Opens the QR-code login page as a separate activity for a result, keyed by
     * REQUEST_CODE_QR_CODE.
     */
    public void showPayLoginQRCodeDialog() {
        Intent intent = new Intent(this, PayLoginQRCodeActPage.class);
        this.startActivityForResult(intent, REQUEST_CODE_QR_CODE);
    }
    private static final int REQUEST_CODE_QR_CODE=Integer.MAX_VALUE;
    /**
     * Receives the registry's outcomes and forwards them to the page. Every callback calls the
     * superclass first and does nothing more once page has been cleared.
     */
    public static class PageActListener extends OnSimpleActListener {
        public PayLoginActPage page;

        public PageActListener(PayLoginActPage page) {
            this.page = page;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            if (page != null) {
                page.createLoginResultHandler(true);
            }
        }

        @Override
        public final void onUpdate(File file, String tips) {
            super.onUpdate(file, tips);
            if (page != null) {
                // The provider string is read from UsrInfo on the callback's thread and passed,
                // with the file and tips, to the UpdateTask.
                String providerString = UsrInfo.Ins().getProviderStr();
                // The update is handed to an UpdateTask run on the page's thread instead of being
                // handled inline.
                page.runOnUiThread(new UpdateTask(page,file,providerString,tips));
            }
        }

        @Override
        public final void onPay(boolean success, String msg) {
            super.onPay(success, msg);
            if (page != null) {
                page.createPayResultHandler(success);
            }
        }

        @Override
        public void onFailed() {
            super.onFailed();
            if (page != null) {
                // The success flag passed on is whether UsrInfo's state equals -3, the same state
                // for which showActDialog continues registration.
                page.createLoginResultHandler(UsrInfo.Ins().getState() == -3);
            }
        }
    }

    /**
     * Single entry point for submits from the dialogs that register it; the dialog's class picks
     * the registry call. dType must not be null, because equals is called on it. A class that
     * matches no branch only resets the auto-registration mode.
     */
    public static final class PayResultListener implements DialogListener {
        public PayLoginActPage page;

        public PayResultListener(PayLoginActPage page) {
            this.page = page;
        }

        @Override
        public final void onDialogResult(Class dType,String accountId,String accountPassword) {
            if (page != null) {
                Objects.toString(dType);
                // Auto-registration is switched off first for every submit; only the reg-sel
                // branch turns it back on.
                UsrInfo.Ins().setAutoRegMode(false);
                if (dType.equals(PayInputCardDialog.class)) {
                    if (page.actCls != null) {
                        // Card entries go straight to regAndLogin, with the page as context.
                        page.actCls.regAndLogin(page, accountId, accountPassword);
                    }
                } else if (dType.equals(PayLoginOpDialog.class)) {
                    UsrInfo.Ins().setAutoRegMode(false);
                    if (page.actCls != null) {
                        page.actCls.loginWithAccount(accountId, accountPassword, true,true);
                    }
                } else if (dType.equals(PayRegOpDialog.class)) {
                    UsrInfo.Ins().setAutoRegMode(false);
                    if (page.actCls != null) {
                        page.actCls.loginWithAccount(accountId, accountPassword, false,true);
                    }
                } else if (dType.equals(PayRegSelDialog.class)) {
                    // Auto-registration mode is on by the time startLogin runs, and the tips and
                    // selection dialogs are closed before it.
                    UsrInfo.Ins().setAutoRegMode(true);
                    page.hidePayRegSelDialog();
                    page.hidePayRegTipsDialog();
                    if (page.actCls != null) {
                        page.actCls.startLogin(false,true);
                    }
                }
            }
        }
    }
}
