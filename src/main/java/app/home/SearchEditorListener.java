/*
 * Editor-action listener for the home search box that turns a search key press into a movie search
 * screen. On the search action it refocuses the box, hides the soft keyboard and, if the text is
 * not empty, opens a MovieFragment with the query in its arguments.
 */
package app.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.tasks.SpeechWorker;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class SearchEditorListener implements TextView.OnEditorActionListener {

    public final HomeFragment owner;

    public SearchEditorListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        HomeFragment host = owner;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; other actions do nothing, yet are still
        // reported as handled because the method always returns true.
        if (actionId == 3) {
            SpeechWorker.getInstance().focusView(host.getBinding().homeSearch, true, false);
            InputMethodManager inputManager = ContextCompat.getSystemService(host.requireContext(), InputMethodManager.class);
            v.getText().toString();
            if (inputManager != null) {
                // The keyboard is hidden using the search box's window token, and only when the
                // input method service was found.
                inputManager.hideSoftInputFromWindow(host.getBinding().homeSearch.getWindowToken(), 0);
            }
            if (!TextUtils.isEmpty(v.getText().toString())) {
                String searchStr = v.getText().toString();

                // 传递过来的数据
                Intrinsics.checkNotNullParameter(searchStr, "searchStr");
                Bundle bundle = new Bundle();
                // The new fragment gets the code 101 under load_datas and the query under
                // load_datas_1; an empty query opens nothing.
                bundle.putInt("load_datas", 101);
                bundle.putString("load_datas_1", searchStr);
                Fragment fragment = new MovieFragment();
                fragment.setArguments(bundle);
                host.showFragment(fragment);
            }
        }
        return true;
    }
}
