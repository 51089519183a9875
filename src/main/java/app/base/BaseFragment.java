package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's pages. Subclasses override the focus and back hooks the activities call, and
 * run their teardown in execExStop (once per start/stop) and execExDestroy (once), instead of
 * onStop and onDestroy.
 */
public class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * firstStart is true until the first onStart; active from onStart until execExStop; stopped
     * and destroyed guard the two teardown hooks, and destroyed is never reset.
     */
    public boolean firstStart = true, active, stopped, destroyed;
    /**
     * From onPause until the next onResume.
     */
    public boolean paused;
    public ViewGroup contentView;

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    public String getStr(int resId) {
        return getString(resId);
    }

    public Resources getRes() {
        return getResources();
    }

    /**
     * Moves focus into the page's content, as when it is entered from the drawer.
     */
    public void requestDefaultFocus() {
    }

    /**
     * The back key while this page is shown.
     */
    public void handleBack() {
    }

    @Override
    public void onStart() {
        super.onStart();
        firstStart = false;
        stopped = false;
        active = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (stopped) return;
        stopped = true;
        execExStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (destroyed) return;
        destroyed = true;
        execExDestroy();
    }

    /**
     * override this method instead of onStop()
     */
    public void execExStop() {
        active = false;
    }

    /**
     * override this method instead of onDestroy()
     */
    public void execExDestroy() {
    }
}
