/*
 * Forwards item clicks from a look-back list to LookBackFragment.onChannelSelected.
 */
package app.home;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDelegate implements AdapterView.OnItemClickListener {
    public final LookBackFragment target;

    public ItemClickDelegate(LookBackFragment lookBackFragment) {
        this.target = lookBackFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only the view and the position are passed on; the AdapterView and the row id are
        // dropped.
        this.target.onChannelSelected(view, position);
    }
}
