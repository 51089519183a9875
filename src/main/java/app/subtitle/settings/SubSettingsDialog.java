/*
 * Shows the subtitle settings as a dialog fragment docked to the right of the screen, holding a
 * stack of menu pages in its child fragment manager. showSubSettings creates it with the subtitle
 * view to edit, which pages read through getParentFragment. onStart sizes the window and pushes
 * the main menu if the container is empty, pushPage adds each later page to the back stack, and
 * the Back key pops pages until the main menu is on top. When the dialog is dismissed, SubHelper
 * saves the subtitle config.
 */
package app.subtitle.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SizeUtils;

import com.android.eth.ultra.tv.R;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubHelper;

import java.util.List;
import java.util.Objects;

/**
 * 字幕设置对话框
 */
public final class SubSettingsDialog extends DialogFragment {

    public DialogBackKeyListener backKeyListener;
    /**
     * Set only by the constructor; pages check it for null before applying a change.
     */
    public SimpleSubtitleView subtitleView;

    public static SubSettingsDialog showSubSettings(FragmentActivity activity, SimpleSubtitleView subv){
        SubSettingsDialog dialog = null;
        // With a null activity, nothing is shown and null is returned.
        if(activity != null){
            dialog = new SubSettingsDialog(subv);
            FragmentManager manager = activity.getSupportFragmentManager();

            dialog.show(manager, "SubSetMainPage");
        }

        return dialog;
    }

    public SubSettingsDialog(){
    }

    public SubSettingsDialog(SimpleSubtitleView subv){
        this.subtitleView = subv;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backKeyListener = new DialogBackKeyListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The back key listener is attached to the window only when the dialog exists at this point.
        Dialog dialog = getDialog();
        if(dialog != null){
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnKeyListener(backKeyListener);
        }

        return inflater.inflate(R.layout.sub_set_page_layout,container,false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Before the dialog has a window there is nothing to size, and the first page is not
        // pushed either.
        Window window = dialog == null ? null : dialog.getWindow();
        if(window == null){
            return;
        }

        // ARGB with alpha a0: a semi-transparent black behind the pages.
        int gray = Color.parseColor("#a0000000");
        window.setBackgroundDrawable(new ColorDrawable(gray));

        WindowManager.LayoutParams lps = window.getAttributes();
        lps.width = SizeUtils.dp2px(500.0F);
        lps.height = WindowManager.LayoutParams.MATCH_PARENT;
        lps.gravity = Gravity.RIGHT;
        // The dim flag is set with an amount of 0, so content behind the dialog is not darkened.
        lps.dimAmount = 0;

        lps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lps);

        //第一个fragment
        if(getChildFragmentManager().findFragmentById(R.id.sub_set_page_root_v) == null){
            // Pushed only when the container is empty, so a restart of the dialog does not stack a
            // second main menu.
            pushPage(new SubMainMenuPage(getResources().getString(R.string.subtitle_set)));
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cleared along with the listener's back reference, so neither keeps the dialog or the
        // view after destruction.
        subtitleView = null;
        if(backKeyListener != null){
            backKeyListener.dialog = null;
            backKeyListener = null;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Settings chosen in the pages are saved here once, when the dialog closes.
        SubHelper.Ins().saveSubCfg();
    }

    /**
     *增加子页面.
     * @param item 子页面
     */
    public final void pushPage(Fragment item){

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every push, including the main menu's, goes on the back stack; the back key listener
        // avoids popping that first entry.
        transaction.addToBackStack(null);

        // Replace removes the previous page's view but keeps the fragment on the back stack for
        // popping.
        transaction.replace(R.id.sub_set_page_root_v, item);
        transaction.commit();
    }

    public static final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

        public SubSettingsDialog dialog;

        public DialogBackKeyListener(SubSettingsDialog _dialog){
            this.dialog = _dialog;
        }

        @Override
        public final boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                List<Fragment> list = dialog.getChildFragmentManager().getFragments();
                Objects.toString(list);
                // The last fragment in the list is taken as the visible page; when it is the main
                // menu, returning false lets the dialog handle Back and close.
                if(list != null && !list.isEmpty() && !(list.get(list.size()-1) instanceof SubMainMenuPage)){
                    dialog.getChildFragmentManager().popBackStack();

                    return true;
                }
            }
            return false;
        }
    }
}
