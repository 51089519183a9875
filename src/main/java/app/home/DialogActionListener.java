/*
 * Click listener for a confirm dialog that wipes stored movie lists and refreshes the screen that
 * asked: mode 0 clears favourites for a SecondTabFragment, and any other mode clears history for a
 * HistoryFragment.
 */
package app.home;

import android.content.DialogInterface;

import app.vod.tasks.VodTaskManager;
import com.models.vod.datas.db.cls.DBMgr;
import kotlin.jvm.internal.Intrinsics;
import app.base.BaseFragment;

/**
 * 对话框点击监听类
 */
public final class DialogActionListener implements DialogInterface.OnClickListener{

    public final int mode;
    public final BaseFragment owner;

    public DialogActionListener(BaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0:{
                // The owner must be a SecondTabFragment for mode 0, or the cast throws
                // ClassCastException; which button was pressed is not checked, so any button
                // routed here clears the data.
                SecondTabFragment host = (SecondTabFragment) owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // 清空收藏电影数据
                DBMgr.instance.clearFavMovies();
                // 重新加载数据库数据显示
                VodTaskManager.getInstance().startPageLoad(host.requireContext(), host.getHandler(), host.kind, false, true);
                // The dialog is closed only after the reload has been requested in the same click.
                dialog.dismiss();
            }
            break;

            default:{
                HistoryFragment host = (HistoryFragment) owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // 清空历史电影数据
                DBMgr.instance.clearHistoryMovies();
                // 重新加载数据库数据显示
                host.reloadHistory();
                dialog.dismiss();
            }
            break;
        }
    }
}
