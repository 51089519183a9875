/*
 * Base fragment that logs each lifecycle callback through MLog under one tag and turns onStop and
 * onDestroy into guarded hooks. The final onStop and onDestroy call onStopExec and onDestroyExec
 * only while the matching flag is clear. onStart clears stopped, but destroyed is never cleared.
 * onDestroy also asks the ObjectPool singleton to remove this fragment. Subclasses override the
 * Exec hooks, not the final callbacks.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.focus.ObjectPool;

import com.linklib.utils.MLog;

public class LoggingFragment extends Fragment {
    public static final String TAG = LoggingFragment.class.getSimpleName();
    /**
     * Public flags read by the guards in onStop and onDestroy; both start false, so the first stop
     * and the first destroy always reach their hooks.
     */
    public boolean destroyed, stopped;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MLog.d(TAG, "onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        // Returns no view, so a subclass that needs a layout must override this; with a null view
        // the framework does not call onViewCreated.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MLog.d(TAG, "onViewCreated");
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
        // Clearing the flag here lets each start/stop cycle reach onStopExec once: start, stop
        // (hook runs), start, stop (hook runs again).
        stopped = false;
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @CallSuper
    @Override
    public final void onStop() {
        super.onStop();
        MLog.d(TAG, "onStop");
        MLog.d(TAG, String.format("execStop %b", stopped));
        // A second onStop with no onStart in between returns here, so onStopExec is skipped.
        if (stopped) return;
        stopped = true;
        onStopExec();
    }

    /**
     * override this method instead of onStop()
     */
    public void onStopExec() {
        MLog.d(TAG, "execExStop");
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        MLog.d(TAG, "onDestroyView");
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        super.onDestroy();
        MLog.d(TAG, "onDestroy");
        MLog.d(TAG, String.format("execDestroy %b", destroyed));
        if (destroyed) return;
        // The pool removal is requested before the flag is set and before the hook runs, and only
        // on the first onDestroy.
        ObjectPool.getInstance().removeFragment(this);
        destroyed = true;
        onDestroyExec();
    }

    /**
     * override this method instead of onDestroy()
     */
    public void onDestroyExec() {
        MLog.d(TAG, "execExStop");
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        MLog.d(TAG, "onDetach");
    }

    /**
     * @param fragment when the child fragment gets attached to the parent Fragment
     */
    @Override
    @CallSuper
    public final void onAttachFragment(@NonNull Fragment fragment) {
        MLog.d(TAG, "onAttachFragment");
    }
}
