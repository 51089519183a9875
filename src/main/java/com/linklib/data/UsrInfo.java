package com.linklib.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.eth.ultra.tv.R;
import com.utils.AppMain;

import java.util.UUID;

/**
 * The app's account and login state. The app sets its identity (server, device type, app id and
 * key...) once; a login fills the state from the server's answer.
 * <p>
 * States: {@link #STATE_OK} logged in; 0 not logged in yet; -1 no answer from the server; -3 the
 * account is unpaid or expired; -5 the device has no account; -7 the account to register exists;
 * -9 wrong account or password; -11 the account is in use on another device.
 * REG_ID and REG_PS (the account) are kept in the preferences named by setConfName.
 */
public final class UsrInfo {
    public static final int STATE_OK = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_NET_ERR = -1;
    public static final int STATE_EXPIRED = -3;
    public static final int STATE_NO_ACCOUNT = -5;
    public static final int STATE_EXISTS = -7;
    public static final int STATE_INFO_ERR = -9;
    public static final int STATE_DUPLICATE = -11;

    private static UsrInfo ins;

    private final ArrayMap<String, String> infos = new ArrayMap<>();
    private String innerHost;
    private int devType;
    private String appID;
    private String appKEY;
    private String transferKey;
    private String providerStr;
    private String contentTAG;
    private boolean showTips;
    private String confName = "conf";
    private boolean loaded;

    private int state = STATE_NONE;
    private String errTips = "";
    private long expire;
    private long tokenExpireTime;
    private boolean manuallyLogin;
    private boolean autoRegMode;

    public static synchronized UsrInfo Ins() {
        if (ins == null) {
            ins = new UsrInfo();
        }
        return ins;
    }

    public synchronized String getInfo(String key) {
        loadAccount();
        String value = infos.get(key);
        return value == null ? "" : value;
    }

    /**
     * Sets an info value; REG_ID and REG_PS are also saved in the preferences.
     */
    public synchronized void putInfo(String key, String value) {
        loadAccount();
        infos.put(key, value);
        if ("REG_ID".equals(key) || "REG_PS".equals(key)) {
            prefs().edit().putString(key, value).apply();
        }
    }

    private SharedPreferences prefs() {
        return AppMain.ctx().getSharedPreferences(confName, Context.MODE_PRIVATE);
    }

    private void loadAccount() {
        if (!loaded) {
            loaded = true;
            SharedPreferences sp = prefs();
            infos.put("REG_ID", sp.getString("REG_ID", ""));
            infos.put("REG_PS", sp.getString("REG_PS", ""));
        }
    }

    /**
     * This device's id: the system's ANDROID_ID, else an id made once and kept in the preferences.
     */
    public synchronized String getDevId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = prefs();
            id = sp.getString("DEV_ID", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("DEV_ID", id).apply();
            }
        }
        return id;
    }

    /**
     * Takes a login answer: the state, the error text, days left and when the token runs out.
     */
    public synchronized void setLoginState(int state, String errTips, long expireDays, long tokenExpireTime) {
        this.state = state;
        this.errTips = errTips == null ? "" : errTips;
        this.expire = expireDays;
        this.tokenExpireTime = tokenExpireTime;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized boolean isLoginOK() {
        return state == STATE_OK;
    }

    /**
     * The account's paid time has run out (or never began): the pay dialog can't be left.
     */
    public synchronized boolean isExpireErr() {
        return state == STATE_EXPIRED;
    }

    /**
     * Days of paid time left.
     */
    public synchronized long getExpire() {
        return expire;
    }

    /**
     * No token, or its time has run out.
     */
    public synchronized boolean tokenExpired() {
        return TextUtils.isEmpty(infos.get("SER_TOKEN")) || System.currentTimeMillis() / 1000 >= tokenExpireTime;
    }

    /**
     * The server's text for the last failure, else the app's text for its state.
     */
    public synchronized String getErrTips() {
        if (!TextUtils.isEmpty(errTips)) {
            return errTips;
        }
        switch (state) {
            case STATE_EXPIRED:
                return AppMain.res().getString(R.string.login_expire_err_tips);
            case STATE_INFO_ERR:
                return AppMain.res().getString(R.string.login_info_err_tips);
            case STATE_EXISTS:
                return AppMain.res().getString(R.string.login_exists_err_tips);
            case STATE_DUPLICATE:
                return AppMain.res().getString(R.string.login_duplicate_err_tips);
            default:
                return AppMain.res().getString(R.string.login_oth_err_tips);
        }
    }

    public synchronized String getErrTipsHead() {
        return state == STATE_NET_ERR ? AppMain.res().getString(R.string.login_ser_err_tips)
                : AppMain.res().getString(R.string.login_err_tips_head, state);
    }

    public synchronized void setManuallyLogin(boolean manually) {
        this.manuallyLogin = manually;
    }

    public synchronized void setAutoRegMode(boolean autoRegMode) {
        this.autoRegMode = autoRegMode;
    }

    public synchronized boolean isAutoRegMode() {
        return autoRegMode;
    }

    /**
     * A device can register itself when it has an id.
     */
    public synchronized boolean isSupportAutoReg(Context context) {
        return !TextUtils.isEmpty(getDevId(context));
    }

    public String getInnerHost() {
        return innerHost;
    }

    public void setInnerHost(String innerHost) {
        this.innerHost = innerHost;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKEY() {
        return appKEY;
    }

    public void setAppKEY(String appKEY) {
        this.appKEY = appKEY;
    }

    public void setTransferKey(String transferKey) {
        this.transferKey = transferKey;
    }

    public String getProviderStr() {
        return providerStr;
    }

    public void setProviderStr(String providerStr) {
        this.providerStr = providerStr;
    }

    public String getContentTAG() {
        return contentTAG;
    }

    public void setContentTAG(String contentTAG) {
        this.contentTAG = contentTAG;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public synchronized void setConfName(String confName) {
        this.confName = confName;
        this.loaded = false;
    }
}
