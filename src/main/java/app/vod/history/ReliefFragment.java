/*
 * Shows the CR-VOD disclaimer and hands the choice to the host activity. Agreeing sends message 48
 * to the activity's handler, and any other click (the disagree button) exits the app; both need
 * the host to be a BaseActivity.
 */
package app.vod.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;

import app.focus.LocaleViewUtils;
import app.fragments.LoggingFragment;

/**
 * The CR-VOD disclaimer, shown first (message 47 of the activity's handler, or onCreate): agreeing
 * opens the CR-VOD main screen (message 48), disagreeing leaves the activity.
 */
public final class ReliefFragment extends LoggingFragment implements View.OnClickListener {

    public View agreeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.cr_vod_relief_fragment, container, false);
        agreeButton = root.findViewById(R.id.cr_vod_relief_agree_v);
        agreeButton.setOnClickListener(this);
        root.findViewById(R.id.cr_vod_relief_disagree_v).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the agree button on each resume, so the remote's OK key agrees by default.
        LocaleViewUtils.setViewFocus(agreeButton, true, true);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Outside a BaseActivity there is neither a handler nor exitApp, so a click does nothing.
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        if (v.getId() == R.id.cr_vod_relief_agree_v) {
            // Only the agree button's id leads here; the disagree button falls to the else branch.
            Utils.sendMsg(((BaseActivity) activity).getHandler(), 48);
        } else {
            ((BaseActivity) activity).exitApp();
        }
    }
}
