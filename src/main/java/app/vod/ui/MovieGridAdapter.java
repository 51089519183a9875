/*
 * Shows VODMovie posters with titles in a grid, loading images with Glide, and forwards click,
 * long press, key and focus events to registered ItemEventListener objects. A single focus-border
 * view is added to the RecyclerView's parent at construction and is handed the poster of whichever
 * item gains focus. The title's selected state follows focus. setMovies replaces the data and
 * posts a ScrollToSelection, which focuses the first item through setSelection. setSelection
 * scrolls to an item that is not yet laid out and focuses it on a later message.
 */
package app.vod.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.focus.LocaleViewUtils;
import app.ui.listener.ItemEventListener;
import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODMovie;
import com.models.vod.views.focus.AbsFocusBorder;
import com.models.vod.views.focus.DrawableFocusBorder;
import com.models.vod.views.focus.FocusAnimator;

import java.util.ArrayList;

public final class MovieGridAdapter 
extends RecyclerView.Adapter {
	
	/**
	 * Size of movies, or 0 for null.
	 */
	public int itemCount;
	public int listenerCount;
	/**
	 * Index last focused through setSelection; -1 until then, and ScrollToSelection sets it to 0.
	 */
	public int selIndex;
	public ArrayList movies;
	public ArrayList listeners;
	public MovieClickListener clickListener;
	public MovieKeyListener keyListener;
	public MovieFocusListener focusListener;
	
	public RecyclerView recyclerView;
	public DrawableFocusBorder focusBorder;
	/**
	 * Holder whose focus last changed, or that setSelection last focused; restoreFocus unselects
	 * its title.
	 */
	public MovieHolder focusedHolder;
	public LayoutInflater inflater;
	public ViewGroup parent;
	/**
	 * Column count of the GridLayoutManager, read once at construction.
	 */
	public int spanCount;
	
	public static final class MovieFocusListener implements View.OnFocusChangeListener {
		
		public MovieFocusListener(MovieGridAdapter a) {
			this.owner = a;
		}
		
		public MovieGridAdapter owner;

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (this.owner == null) return;
			// Runs on both gain and loss: the item's holder is looked up and its focus state
			// updated either way, while listeners hear only the gain.
			try {
				int position = this.owner.recyclerView.getChildAdapterPosition(v);
				this.owner.focusedHolder = (MovieHolder)
				this.owner.recyclerView.findViewHolderForAdapterPosition(position);
				if(this.owner.focusedHolder != null) {
					this.owner.focusedHolder.setFocused(this.owner, hasFocus);
				}
				if(hasFocus) {
					int count = this.owner.listenerCount;
					for (int i = 0; i < count; i++) {
						ItemEventListener item = 
						(ItemEventListener)this.owner.listeners.get(i);
						item.onItemSelected(position);
					}
				}
			} catch (Exception e) { }
		}
	}
	
	public static final class MovieKeyListener implements View.OnKeyListener {
		
		public MovieKeyListener(MovieGridAdapter a) {
			this.owner = a;
		}
		
		public MovieGridAdapter owner;

		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				if(this.owner != null) {
					try {
						int position = this.owner.recyclerView.getChildAdapterPosition(v);
						int count = this.owner.listenerCount;
						for (int i = 0; i < count; i++) {
							ItemEventListener item = 
							(ItemEventListener)this.owner.listeners.get(i);
							item.onItemKey(position, keyCode);
						}
					} catch (Exception e) { }
				}
			}
			// Never consumes a key, so default focus movement follows the listeners.
			return false;
		}
		
	}
	
	/**
	 * Also takes the long press of a poster, which goes to the listeners' onLongPress (the
	 * favourites grid deletes the selected movie on it).
	 */
	public static final class MovieClickListener implements View.OnClickListener, View.OnLongClickListener {
		
		public MovieClickListener(MovieGridAdapter a) {
			this.owner = a;
		}
		
		public MovieGridAdapter owner;

		@Override
		public final void onClick(View v) {
			if (this.owner == null) return;
			try {
				int position = this.owner.recyclerView.getChildAdapterPosition(v);
				int count = this.owner.listenerCount;
				for (int i = 0; i < count; i++) {
					ItemEventListener item = 
					(ItemEventListener)this.owner.listeners.get(i);
					item.onItemClick(v, position);
				}
			} catch (Exception e) { }
		}
		
		@Override
		public final boolean onLongClick(View v) {
			// Returns false once the owner is detached, leaving the press to the platform's
			// default handling.
			if (this.owner == null) return false;
			// Unlike onClick there is no try block, so an exception from a listener reaches the
			// caller; no position is passed to onLongPress.
			int count = this.owner.listenerCount;
			for (int i = 0; i < count; i++) {
				((ItemEventListener) this.owner.listeners.get(i)).onLongPress();
			}
			// Consuming the long press keeps the platform from also firing a click when the press
			// is released.
			return true;
		}
		
	}
	
	public static final class MovieHolder 
	extends RecyclerView.ViewHolder {

		public ImageView poster;
		public TextView title;
		public ImageView subtitleIcon;
		/**
		 * All three views are looked up by id and used unconditionally in onBindViewHolder, so the
		 * item layout must contain each of them.
		 */
		public MovieHolder(View v) {
			super(v);
			this.poster = v.findViewById(R.id.main_movie_img_v);
			this.title = v.findViewById(R.id.main_movie_text_v);
			this.subtitleIcon = v.findViewById(R.id.main_subtitle_icon);
		}
		
		/**
		 * On focus gain the shared border is given the poster; on loss only the title is
		 * unselected, so a may be null when b is false, as onBindViewHolder passes it.
		 */
		public final void setFocused(MovieGridAdapter a, boolean b) {
			if(b) {
				AbsFocusBorder fb = a.focusBorder;
				ImageView i = this.poster;
				FocusAnimator.setScale(1.0f, 1.0f);
				fb.onFocus(i, AbsFocusBorder.Options.Holder.INSTANCE);
				
			}
			this.title.setSelected(b);
		}
		
	}
	
	/**
	 * Ignores null and duplicates, keeping listenerCount equal to the list size.
	 */
	public void addRvItemListener(ItemEventListener listener) {
		if(listener != null && this.listeners != null) {
			int idx = this.listeners.indexOf(listener);
			if(idx < 0) {
				this.listeners.add(listener);
				++this.listenerCount;
			}	
		}
	}
	
	public void delVodKindListener(ItemEventListener listener) {
		if(listener != null && this.listeners != null) {
			int idx = this.listeners.indexOf(listener);
			if(idx >= 0) {
				this.listeners.remove(listener);
				--this.listenerCount;
			}
		}
	}

	public MovieGridAdapter(RecyclerView recyclerView) {
		// The RecyclerView must already have a parent and a GridLayoutManager, since both are read
		// here; a null parent throws further down.
		this.recyclerView = recyclerView;
		this.parent = (ViewGroup)recyclerView.getParent();
		this.spanCount = ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
		this.inflater = LayoutInflater.from(recyclerView.getContext());
		
		this.releaseListeners();
		// One instance of each listener is shared by every item.
		this.clickListener = new MovieClickListener(this);
		this.keyListener = new MovieKeyListener(this);
		this.focusListener = new MovieFocusListener(this);
		this.listeners = new ArrayList();
		
		RectF focusScale = new RectF();
		ViewGroup mParent = this.parent;
		if(mParent == null) {
			throw new NullPointerException("The FocusBorder parent cannot be null");
		}
		final Drawable drawableFocus = mParent.getContext().getDrawable(R.drawable.focus_2);
		DrawableFocusBorder mFocusBorder = new DrawableFocusBorder(mParent.getContext()
		, focusScale, drawableFocus);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
		// The border view becomes a sibling of the RecyclerView inside its parent, added with 1x1
		// layout params.
		mParent.addView(mFocusBorder, lp);
		this.focusBorder = mFocusBorder;
		// -1 means no item has been focused through setSelection yet.
		this.selIndex = -1;
		
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MovieHolder(this.inflater.
		inflate(R.layout.vod_main_movie_item, 
		parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MovieHolder h = (MovieHolder)holder;
		// movies must hold itemCount entries; setMovies sets both together.
		VODMovie movie = (VODMovie)this.movies.get(position);
		// Glide shows the linkvod drawable while loading and again if the load fails.
		Glide.
		with(h.itemView.getContext()).
		load(movie.getImg()).
		placeholder(R.drawable.linkvod).
		error(R.drawable.linkvod).
		into(h.poster);
		h.title.setText(movie.getTitle());
		// The icon shows only for a non-null, non-empty subtitle list; both branches set
		// visibility so that a recycled holder doesn't keep the old state.
		if (movie.getSubtitles() != null && !movie.getSubtitles().isEmpty()) {
			h.subtitleIcon.setVisibility(View.VISIBLE);
		} else {
			h.subtitleIcon.setVisibility(View.GONE);
		}
		// Resets recycled holders to the unfocused look; null is allowed because the adapter is
		// read only on focus gain.
		h.setFocused(null, false);
		View v = h.itemView;
		if(v != null) {
			h.itemView.setOnClickListener(this.clickListener);
			// The same object handles both click and long click.
			h.itemView.setOnLongClickListener(this.clickListener);
			h.itemView.setOnFocusChangeListener(this.focusListener);
			h.itemView.setOnKeyListener(this.keyListener);
		}
	}
	
	public final void setFocusBorderVisible(boolean visible) {
		MLog.d("s","setFocusBorderVisibility " + visible);
		this.focusBorder.setVisible(visible);
	}
	
	public final void setMovies(ArrayList<VODMovie> movies, int spanCount) {
		// The previous list is cleared before the new one is stored, so passing the same ArrayList
		// again empties it and leaves itemCount at 0.
		if(this.movies != null) {
			this.movies.clear();
			this.movies = null;
		}
		this.movies = movies;
		this.itemCount = movies == null ? 0 : movies.size();
		this.notifyDataSetChanged();
		// Runs after this call returns and moves focus to the first item of the new list.
		this.recyclerView.post(new ScrollToSelection(this));
	}
	
	/**
	 * Ignores positions outside 0 to itemCount-1; setFocused is called directly after focus is
	 * requested, besides whatever the focus listener does.
	 */
	public final void setSelection(int pos) {
		if(pos >= 0 && pos < this.itemCount) {
			this.focusedHolder = (MovieHolder)this.recyclerView.findViewHolderForAdapterPosition(pos);
			if(this.focusedHolder == null) {
				// holder not laid out yet: scroll there and focus it on the next frame
				this.recyclerView.scrollToPosition(pos);
				this.recyclerView.post(new Runnable() {
					public void run() {
						focusedHolder = (MovieHolder)recyclerView.findViewHolderForAdapterPosition(pos);
						if(focusedHolder != null) {
							selIndex = pos;
							LocaleViewUtils.setViewFocus(
							focusedHolder.itemView, true, true);
							focusedHolder.setFocused(MovieGridAdapter.this, true);
						}
					}
				});
			} else {
				this.selIndex = pos;
				LocaleViewUtils.setViewFocus(this.focusedHolder.itemView, 
				true, true);
				this.focusedHolder.setFocused(this, true);
			}
		}
	}
	
	/**
	 * Detaches the shared listeners so that they return early, then drops them; rows bound
	 * afterwards get null listeners.
	 */
	public final void releaseListeners() {
		if (this.clickListener != null) {
			((MovieClickListener)this.clickListener).owner = null;
			this.clickListener = null;
		}
		if (this.keyListener != null) {
			((MovieKeyListener)this.keyListener).owner = null;
			this.keyListener = null;
		}
		if (this.focusListener != null) {
			((MovieFocusListener)this.focusListener).owner = null;
			this.focusListener = null;
		}
	}

	@Override
	public final int getItemCount() {
		return this.itemCount;
	}
	
	/**
	 * Unselects the remembered holder's title; the border view is left as it is.
	 */
	public final void restoreFocus() {
		if(this.focusedHolder != null) {
			this.focusedHolder.setFocused(this, false);
		}
	}
	
}
