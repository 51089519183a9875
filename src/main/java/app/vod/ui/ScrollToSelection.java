/*
 * Posted by MovieGridAdapter.setMovies; it resets selIndex to 0 and focuses item 0 when the grid
 * has items and the parent allows descendant focus.
 */
package app.vod.ui;

import android.view.ViewGroup;

public final class ScrollToSelection implements Runnable {

	public ScrollToSelection(MovieGridAdapter a) {
		this.adapter = a;
		this.position = 0;
	}
	
	public final int position;
	public final MovieGridAdapter adapter;

	@Override
	public final void run() {
		this.adapter.selIndex = this.position;
		if(this.adapter.itemCount > 0 
		&& this.adapter.parent.getDescendantFocusability() 
		!= ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
			this.adapter.setSelection(this.position);
		}
	}
	
}
