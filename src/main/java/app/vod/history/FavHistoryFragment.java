package app.vod.history;

import android.content.Context;
import android.os.Bundle;

import app.dravolin.VodDbManager;
import app.vod.favhistory.MovieDetailsFragment;
import com.android.eth.ultra.tv.R;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import java.util.List;

/**
 * A CR-VOD movie's details page: the VOD details page with its layout, views and player, whose
 * details, play url, favourite, history and speed go through CRVODHelper and the CR-VOD
 * databases.
 */
public final class FavHistoryFragment extends MovieDetailsFragment {

    public FavHistoryFragment() {
    }

    public FavHistoryFragment(VODMovie movie) {
        super(movie);
    }

    /**
     * The movie also goes into the arguments under the load_datas key, as on the VOD page.
     */
    public static FavHistoryFragment newInstance(Context context, VODMovie movie) {
        FavHistoryFragment fragment = new FavHistoryFragment(movie);
        Bundle bundle = new Bundle();
        bundle.putParcelable(context.getString(R.string.load_datas), movie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void cancelTasks() {
        CRVODHelper helper = CRVODHelper.getInstance();
        helper.cancelSpeedMonitor();
        helper.cancelScanMovieDetails();
        helper.cancelLoadPlayUrl();
    }

    @Override
    public void startDetailsLoad() {
        CRVODHelper.getInstance().scanMovieDetails(getContext(), movie, uiHandler);
    }

    @Override
    public void startPlayUrlLoad() {
        CRVODHelper.getInstance().loadPlayUrl(getActivity(), movie, movieDetail, uiHandler);
    }

    @Override
    public VODMovieDetail queryMovieDetail() {
        List<VODMovieDetail> details = VodDbManager.getInstance().dataDb.daoSession.getVODMovieDetailDao().loadAll();
        return details.isEmpty() ? null : details.get(0);
    }

    @Override
    public void saveMovieUrl(VODMovieUrl movieUrl) {
        VodDbManager.getInstance().saveMovieUrl(movieUrl);
    }

    @Override
    public void storeFav(boolean isFav) {
        CRVODHelper.getInstance().toggleMovieState(getContext(), null, movie, true, isFav, uiHandler);
    }

    @Override
    public void runSpeedTask(boolean start) {
        if (start) {
            CRVODHelper.getInstance().startSpeedMonitor(uiHandler);
        } else {
            CRVODHelper.getInstance().cancelSpeedMonitor();
        }
    }
}
