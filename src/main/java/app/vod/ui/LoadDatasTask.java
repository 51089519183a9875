/*
 * Runnable that clamps a MovieGridAdapter's selIndex into its item range. When there are items and
 * the parent lets descendants take focus, it then hands the index to setSelection.
 */
package app.vod.ui;

import com.linklib.utils.MLog;

public final class LoadDatasTask implements Runnable {
    public final MovieGridAdapter presenter;

    public LoadDatasTask(MovieGridAdapter kindListPresenter) {
        this.presenter = kindListPresenter;
    }

    @Override
    public final void run() {
        MLog.d("j", "loadDatas " + this.presenter.selIndex);
        // clamp the selection into the item range
        if (this.presenter.selIndex < 0) {
            this.presenter.selIndex = 0;
        } else if (this.presenter.selIndex >= this.presenter.itemCount) {
            this.presenter.selIndex = this.presenter.itemCount - 1;
        }
        if (this.presenter.itemCount > 0 && this.presenter.parent.getDescendantFocusability() != 393216) {
            this.presenter.setSelection(this.presenter.selIndex);
        }
    }
}
