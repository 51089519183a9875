/*
 * Runnable posted on the settings screen: mode 0 moves focus to the first settings grid item, and
 * any other mode refreshes the startup button's label from a stored preference.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.vallarex.Settings;
import app.tvfocus.SettingsAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsTextTask implements Runnable {

    public final SettingsFragment owner;
    public final int mode;

    public SettingsTextTask(SettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SettingsFragment host = owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                SettingsAdapter settingsAdapter = host.getSettingsAdapter();
                Settings settings = (Settings) settingsAdapter.getItem(0);
                // Nothing is focused until the grid exists and has laid out its first child; then
                // focus goes to that child's settings_item_root_v view.
                if (settingsAdapter.gridView != null) {
                    View firstChild = settingsAdapter.gridView.getChildAt(0);
                    if (firstChild != null) {
                        View rootView = firstChild.findViewById(R.id.settings_item_root_v);
                        rootView.requestFocus();
                    }
                }
                break;
            default:
                SettingsFragment host1 = owner;
                Intrinsics.checkNotNullParameter(host1, "$this_run");
                com.blankj.utilcode.util.SPUtils net_config_sp = com.blankj.utilcode.util.SPUtils.getInstance();
                View childAt = host1.getMViewDataBinding().settingsButton.getChildAt(0);
                // Throws if the settings button has no first child yet, so this mode needs the
                // button's layout in place.
                Intrinsics.checkNotNullExpressionValue(childAt, "mViewDataBinding.settingsBtnV.getChildAt(0)");
                TextView textView = childAt.findViewById(R.id.settings_text);
                // START_UP_OR_NOT defaults to false, so a missing preference shows
                // start_live_streaming followed by unOpened, while true appends isOpened instead.
                if (net_config_sp.getBoolean("START_UP_OR_NOT", false)) {
                    textView.setText(Intrinsics.stringPlus(host1.requireContext().getString(R.string.start_live_streaming), host1.requireContext().getString(R.string.isOpened)));
                } else {
                    textView.setText(Intrinsics.stringPlus(host1.requireContext().getString(R.string.start_live_streaming), host1.requireContext().getString(R.string.unOpened)));
                }
                break;
        }

    }
}
