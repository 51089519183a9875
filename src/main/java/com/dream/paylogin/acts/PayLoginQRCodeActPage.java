/*
 * Full-screen QR code scanner activity that asks for camera permission, runs a ZXing preview and
 * returns to its caller once a code is read. requirePermissions records each permission's state in
 * permMap, then either requests the camera permission through EasyPermissions or starts the
 * camera. startCamera reads permMap, so it does nothing until the camera entry is true. After a
 * successful scan the text is passed to CYUtil.outQRText on an I/O thread, and then the activity
 * sets RESULT_OK and finishes on the main thread. The cancel button sets RESULT_CANCELED, and the
 * stop and destroy hooks close the camera and dispose the pending scan subscription.
 */
package com.dream.paylogin.acts;

import com.models.crvod.base.BaseActivity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.dream.paylogin.R;
import com.linklib.utils.CYUtil;

import cy.utils.barcodescanner.core.DecodeTask;
import cy.utils.barcodescanner.core.QRCodeView;
import cy.utils.barcodescanner.zxing.ZXingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import rx.callbacks.CallbackObserver;

import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PayLoginQRCodeActPage extends BaseActivity implements
        QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    private static final String TAG = PayLoginQRCodeActPage.class.getSimpleName();

    public static final int REQUEST_CODE_QR_CODE = Integer.MAX_VALUE;
    /**
     * onActivityResult checks for this request code; a result with it and RESULT_OK starts a
     * DecodeTask on the scanner view.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    /**
     * The permissions that requirePermissions checks and requests; only the camera is listed.
     */
    private static final String[] perms = new String[]{
            Manifest.permission.CAMERA
    };
    private Disposable disposable;

    /**
     * Maps a permission name to its granted flag. requirePermissions and the EasyPermissions
     * callbacks write it, and startCamera reads it. A missing entry counts as not granted.
     */
    private ArrayMap<String, Boolean> permMap = new ArrayMap<>();

    /**
     * Static nested class that holds the activity in a field and reacts only to a click on the
     * cancel view's id.
     */
    public static final class CancelClickListener implements View.OnClickListener {
        public PayLoginQRCodeActPage activity;

        public CancelClickListener(PayLoginQRCodeActPage act) {
            activity = act;
        }

        @Override
        public final void onClick(View v) {
            if (activity == null) return;
            int id = v.getId();
            if (R.id.pay_login_qr_code_cancel_v == id) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
            }
        }
    }

    private ZXingView zXingView;
    private CancelClickListener mOnClickListener;

    /**
     * With this annotation, EasyPermissions runs this method again once every permission requested
     * with code 10086 is granted, so the grant path reaches startCamera.
     */
    @AfterPermissionGranted(10086)
    private void requirePermissions() {
        ArrayMap<String, Boolean> permMap = this.permMap;
        String[] perms = PayLoginQRCodeActPage.perms;

        boolean granted = true;
        int length = perms.length;
        // Below Android 6.0 every entry is marked granted and granted stays true, so the camera
        // starts without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runtime permissions do not exist before Android 6.0
            if (permMap != null) {
                for (int i = 0; i < length; i++) {
                    String permission = perms[i];
                    permMap.put(permission, true);
                }
            }
        } else {
            for (String permission : perms) {
                boolean access = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                // A single missing permission makes granted false, but each result is still stored
                // so that startCamera sees it.
                granted = granted && access;
                permMap.put(permission, access);
            }
        }
        if (!granted) {
            // The request code 10086 must match the AfterPermissionGranted annotation for the
            // re-run after a grant to happen.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 10086, perms).build());
        } else {
            startCamera();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_login_qr_code_layout);

        zXingView = (ZXingView) findViewById(R.id.pay_login_qr_code_v);
        // This activity receives the scan success, camera error and brightness callbacks
        // implemented below.
        zXingView.setDelegate(this);

        this.mOnClickListener = new CancelClickListener(this);

        findViewById(R.id.pay_login_qr_code_cancel_v).setOnClickListener(this.mOnClickListener);

        // Comes after the view and listener are set up, because startCamera needs zXingView to be
        // assigned.
        requirePermissions();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, so the preview comes back after onExecStop closed the camera; it
        // returns early while camera permission is not recorded as granted.
        startCamera();
    }

    public final void startCamera() {
        // getOrDefault turns an absent key into FALSE, so the camera stays closed before
        // requirePermissions has run its checks.
        Boolean permVal = this.permMap.getOrDefault(Manifest.permission.CAMERA, Boolean.FALSE);
        if (!permVal.booleanValue()) return;
        ZXingView zXingView = this.zXingView;
        if (zXingView == null) return;
        zXingView.openCamera();
        zXingView.scanEnabled = true;
        zXingView.openCamera();
        zXingView.startPreviewScan();
        // The scan box is shown only when the view has one.
        View view = zXingView.scanBoxView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onExecStop() {
        ZXingView zXingView = this.zXingView;
        if (zXingView == null) return;
        // Releases the camera; startCamera from onStart or onActivityResult opens it again.
        zXingView.closeCamera();
    }

    @Override
    public final void onExecDestroy() {
        ZXingView zXingView = this.zXingView;
        if (zXingView != null) {
            zXingView.closeCamera();
            // Clearing the delegate stops the view from calling back into this activity.
            zXingView.delegate = null;
        }
        Disposable disposable = this.disposable;
        if (disposable != null) {
            // Disposing here stops a scan result that is still pending from calling setResult and
            // finish on a destroyed activity.
            disposable.dispose();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera is restarted after any returned result, before the gallery case is checked.
        startCamera();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            ZXingView zXingView = this.zXingView;
            DecodeTask decodeTask = new DecodeTask(zXingView);
            decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // The task is kept on the view after it starts on the shared thread pool.
            zXingView.decodeTask = decodeTask;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // re-run the annotated requirePermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        int flag = 0;
        // A null or empty list leaves flag at 0, so no entry changes.
        final boolean notEmpty = list == null ? false : list.size() > 0;
        if (notEmpty) flag = list.size();
        for (int index = 0; index < flag; index++) {
            String key = list.get(index);
            this.permMap.put(key, Boolean.TRUE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        int flag = 0;
        final boolean notEmpty = list == null ? false : list.size() > 0;
        if (notEmpty) flag = list.size();
        for (int index = 0; index < flag; index++) {
            String key = list.get(index);
            // A denied permission is stored as FALSE, so startCamera keeps returning early.
            this.permMap.put(key, Boolean.FALSE);
        }
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        Context appContext = this.getApplicationContext();
        Objects.toString(Thread.currentThread());
        String msg = this.getString(R.string.qr_code_scan_ok);
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        // The device vibrates for 200 ms only when VIBRATE is granted.
        final boolean vibrate = ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
        if (vibrate) {
            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        // Hand the scanned text over off the main thread, then close on the main thread
        ObservableOnSubscribe<Boolean> retask = new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> resultCallback) {
                // Runs on an io() thread and emits TRUE once, after the text has been handed over.
                CYUtil.outQRText(appContext, result);
                resultCallback.onNext(Boolean.TRUE);
            }
        };
        Observable<Boolean> flow = Observable.create(retask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer onScanned = new Consumer() {
            @Override
            public final void accept(Object value) {
                // The result intent carries no extras; the scanned text leaves this activity only
                // through CYUtil.outQRText.
                Intent resultIntent = new Intent();
                PayLoginQRCodeActPage.this.setResult(RESULT_OK, resultIntent);
                PayLoginQRCodeActPage.this.finish();
            }
        };
        // The error consumer is RxJava's missing-error handler, so a failure in outQRText does not
        // reach this activity. The observer is kept as disposable so that onExecDestroy can cancel
        // it.
        CallbackObserver observer = new CallbackObserver<>(onScanned, Functions.ON_ERROR_MISSING);
        flow.subscribe(observer);
        this.disposable = observer;
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        String errorMsg = this.getString(R.string.open_camera_err_tips);
        final Context appContext = this.getApplicationContext();
        Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }
}
