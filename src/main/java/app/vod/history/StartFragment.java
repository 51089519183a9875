package app.vod.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;

import app.fragments.LoggingFragment;

/**
 * The CR-VOD start screen: the start picture for a moment, then the disclaimer (message 47 of the
 * activity's handler).
 */
public final class StartFragment extends LoggingFragment {
    /** How long the start picture shows. */
    public static final long SHOW_MS = 1000L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ImageView view = new ImageView(inflater.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.start_bg);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            Utils.sendMsg(((BaseActivity) activity).getHandler(), 47, SHOW_MS);
        }
    }
}
