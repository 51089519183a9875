package handlers;

import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;

import com.renbevia.live.LiveAct;

/**
 * Keeps the binding of LiveAct's login view once its stub has inflated.
 */
public final class StubInflateListener implements ViewStub.OnInflateListener {
    public final LiveAct activity;

    public StubInflateListener(LiveAct activity) {
        this.activity = activity;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        activity.loginBind = DataBindingUtil.getBinding(inflated);
    }
}
