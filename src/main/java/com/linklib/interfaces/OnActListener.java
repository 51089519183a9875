package com.linklib.interfaces;

import java.io.File;
import java.util.List;

/**
 * What the login and data worker reports to the screens: a new token, login success or failure,
 * data loaded, the config's images, account info, a downloaded update and a payment's result.
 */
public interface OnActListener {
    void onToken();

    void onSuccess();

    void onFailed();

    void onGetDataOver();

    void onImg(List<String> imgList);

    void onInfo(String key, long num);

    void onUpdate(File file, String tips);

    void onPay(boolean success, String msg);
}
