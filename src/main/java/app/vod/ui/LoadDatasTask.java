package app.vod.ui;

import com.linklib.utils.MLog;

public final class LoadDatasTask implements Runnable {
    public final KindListPresenter presenter;

    public LoadDatasTask(KindListPresenter kindListPresenter) {
        this.presenter = kindListPresenter;
    }

    @Override
    public final void run() {
        MLog.d("j", "loadDatas " + this.presenter.selectedIndex);
        // clamp the selection into the item range
        if (this.presenter.selectedIndex < 0) {
            this.presenter.selectedIndex = 0;
        } else if (this.presenter.selectedIndex >= this.presenter.itemCount) {
            this.presenter.selectedIndex = this.presenter.itemCount - 1;
        }
        // Example: itemCount 5 turns 9 into 4, and itemCount 0 turns 3 into -1, which this count
        // check keeps from being selected.
        if (this.presenter.itemCount > 0 && this.presenter.recyclerView.getDescendantFocusability() != 393216) {
            this.presenter.setSelection(this.presenter.selectedIndex);
        }
    }
}
