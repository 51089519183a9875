/*
 * Shows one page of numbered episode buttons in a RecyclerView and forwards key, focus and click
 * events on them to registered ItemEventListener objects, passing the adapter position. loadDatas
 * sets the page range and the remembered absolute index, rebinds, and can request focus.
 * setSelection and selectIndex then move focus or the remembered holder. The three shared listener
 * objects read recyclerView and listeners from the adapter, so the adapter must be attached before
 * events arrive. After release their lookups throw inside the catch blocks and no listener is
 * called.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.focus.LocaleViewUtils;
import app.ui.listener.ItemEventListener;
import com.android.eth.ultra.tv.R;
import com.vallarex.live.SelectionRunnable;
import com.linklib.utils.MLog;

import java.util.ArrayList;
import java.util.Objects;

public final class EpisodeGridAdapter 
extends RecyclerView.Adapter {

	/**
	 * Number of rows, endIndex minus startIndex; getItemCount returns it.
	 */
	public int count;
	/**
	 * Adapter position within the page of the requested or focused row, written by loadDatas and
	 * setSelection.
	 */
	public int pagePos;
	/**
	 * Absolute episode index, not a page position; onBindViewHolder compares it with position plus
	 * startIndex, and -1 means none.
	 */
	public int initPos;
	public int startIndex;
	public int endIndex;
	
	/**
	 * Kept equal to the size of listeners by the add and remove methods; the event loops count up
	 * to it rather than the list size.
	 */
	public int listenerCount;
	public ArrayList listeners;
	public RecyclerView recyclerView;
	
	public static final int BASE_INDEX = 0;
	
	public EpisodeKeyListener keyListener;
	public EpisodeClickListener clickListener;
	public EpisodeFocusListener focusListener;
	
	public EpisodeHolder focusedHolder;
	public EpisodeHolder currentHolder;
	
	public static final class EpisodeKeyListener implements View.OnKeyListener {
		
		public EpisodeKeyListener(EpisodeGridAdapter a) {
			this.owner = a;
		}
		
		public EpisodeGridAdapter owner;

		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts on every action except ACTION_UP, so listeners hear each down event, including
			// auto-repeats.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				if(this.owner != null) {
					try {
						// The position comes from the RecyclerView, which lets one listener object
						// serve every row.
						int position = this.owner.recyclerView.getChildAdapterPosition(v);
						int count = this.owner.listenerCount;
						for (int i = 0; i < count; i++) {
							ItemEventListener item = 
							(ItemEventListener)this.owner.listeners.get(i);
							item.onItemKey(position, keyCode);
						}
						// consume up/down, and left on the first item
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
								|| keyCode == KeyEvent.KEYCODE_DPAD_UP
								|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT 
								&& position == 0)) {
							return true;
						}
					} catch (Exception e) { e.printStackTrace(); }
				}
			}
			// Any other key, or one whose handling threw, is left for the default focus search.
			return false;
		}
		
	}
	
	public static final class EpisodeFocusListener implements View.OnFocusChangeListener {
		
		public EpisodeFocusListener(EpisodeGridAdapter a) {
			this.owner = a;
		}
		
		public EpisodeGridAdapter owner;

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (this.owner == null) return;
			if(hasFocus) {
				try {
					int position = this.owner.recyclerView.getChildAdapterPosition(v);
					int count = this.owner.listenerCount;
					for (int i = 0; i < count; i++) {
						ItemEventListener item = 
						(ItemEventListener)this.owner.listeners.get(i);
						// Only focus gain is reported; losing focus notifies nobody.
						item.onItemSelected(position);
					}
				} catch (Exception e) { }
			}
		}
		
	}
	
	public static final class EpisodeClickListener implements View.OnClickListener {
		
		public EpisodeClickListener(EpisodeGridAdapter a) {
			this.owner = a;
		}
		
		public EpisodeGridAdapter owner;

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
		
	}
	
	/**
	 * Ignores null and an already registered listener, so each listener is called once per event;
	 * does nothing after release, when the list is null.
	 */
	public void addRvItemListener(ItemEventListener listener) {
		if(listener != null && 
		this.listeners != null) {
			int idx = this.listeners.indexOf(listener);
			if(idx < 0) {
				this.listeners.add(listener);
				++this.listenerCount;
			}	
		}
	}
	
	/**
	 * Removes a registered listener and keeps listenerCount in step; unknown or null listeners are
	 * ignored.
	 */
	public void delVodKindListener(ItemEventListener listener) {
		if(listener != null && 
		this.listeners != null) {
			int idx = this.listeners.indexOf(listener);
			if(idx >= 0) {
				this.listeners.remove(listener);
				--this.listenerCount;
			}
		}
	}
	
	public static final class EpisodeHolder 
	extends RecyclerView.ViewHolder {

		public TextView label;

		public EpisodeHolder(View v) {
			super(v);
			// The inflated item layout is itself the TextView, so the cast fails if its root is
			// any other view.
			this.label = (TextView)v;
		}
		
	}
	
	public EpisodeGridAdapter() {
		
		if (this.clickListener != null) {
			((EpisodeClickListener)this.clickListener).owner = null;
			this.clickListener = null;
		}
		if (this.keyListener != null) {
			((EpisodeKeyListener)this.keyListener).owner = null;
			this.keyListener = null;
		}
		if (this.focusListener != null) {
			((EpisodeFocusListener)this.focusListener).owner = null;
			this.focusListener = null;
		}
		// One instance of each listener is shared by all rows and attached in onBindViewHolder.
		this.clickListener = new EpisodeClickListener(this);
		this.keyListener = new EpisodeKeyListener(this);
		this.focusListener = new EpisodeFocusListener(this);
		this.listeners = new ArrayList();
		
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EpisodeHolder(
		LayoutInflater.from(
		parent.getContext()).
		inflate(R.layout.vod_juji_item_layout, 
		parent, false));
	}
	
	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Stored for the listeners and for the focus and lookup methods, which all dereference it.
		this.recyclerView = recyclerView;
	}
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EpisodeHolder h = (EpisodeHolder)holder;
		// Labels are 1-based absolute numbers: with startIndex 40, position 0 shows "41".
		String label = String.valueOf(position + this.startIndex + 1);
		h.label.setText(label);
		// Remembers the holder whose absolute index equals initPos, e.g. initPos 57 with
		// startIndex 40 matches position 17.
		if((position+this.startIndex) == this.initPos) {
			this.focusedHolder = h;
		} 
		View v = h.label;
		if(v != null) {
			// Listeners are set on every bind because holders are recycled between rows.
			h.label.setOnClickListener(this.clickListener);
			h.label.setOnFocusChangeListener(this.focusListener);
			h.label.setOnKeyListener(this.keyListener);
		}
	}
	
	public final void loadDatas(int start, int end, 
	int initPos, boolean reqFocus) {
		MLog.d("r",  String.format("loadDatas start=%d end=%d initPos=%d reqFocus=%b", 
		start, end, initPos, reqFocus));
		this.startIndex = start;
		this.endIndex = end;
		// For example, start 40 and end 80 give 40 rows, labelled 41 to 80.
		this.count = this.endIndex - 
		this.startIndex;
		// position inside the current 40-item page
		int pos = initPos == -1 ? 0 
		: initPos % 40;
		this.pagePos = pos;
		this.initPos = initPos;
		// Rebinding comes after the fields are set, so onBindViewHolder sees the new startIndex
		// and initPos.
		this.notifyDataSetChanged();
		if(reqFocus && this.recyclerView != null) {
			ViewGroup parent = (ViewGroup)this.recyclerView.getParent();
			// A parent that blocks focus to its children is unblocked and focused first; otherwise
			// no row inside it could take focus.
			if(parent.getDescendantFocusability() == 
			ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
				parent.setDescendantFocusability(
				ViewGroup.FOCUS_AFTER_DESCENDANTS);
				LocaleViewUtils.setViewFocus(parent, 
				true, false);
			}
			// Posted, so the SelectionRunnable runs on a later UI-thread message rather than
			// inside this call; it receives the page position pos, which is 0 when initPos is -1.
			this.recyclerView.post(
			new SelectionRunnable(this, pos, 1));
		}
	}
	
	/**
	 * Records an absolute index and, when it lies within the loaded range, looks up the holder on
	 * screen; position % 40 equals the adapter position only for pages of at most 40 rows that
	 * start at a multiple of 40, e.g. 57 in [40, 80) gives 17.
	 */
	public final void selectIndex(int position) {
		this.initPos = position;
		if(position >= this.startIndex 
		&& position < this.endIndex) {
			int pos = position % 40;
			this.focusedHolder = (EpisodeHolder)
			this.recyclerView.findViewHolderForAdapterPosition(pos);
			if(this.focusedHolder != null) {
				Objects.requireNonNull(this.focusedHolder);
			}
		}
	}
	
	/**
	 * Takes an adapter position within the page (0 to count-1), not an absolute index; values
	 * outside that range are ignored.
	 */
	public final void setSelection(int pos) {
		MLog.d("r",  String.format("setSelection %d", pos));
		if(pos >= 0 && pos < this.count) {
			this.currentHolder = (EpisodeHolder)this.recyclerView.findViewHolderForAdapterPosition(pos);
			if(this.currentHolder == null) {
				// holder not laid out yet: scroll there and focus it on the next frame
				this.recyclerView.scrollToPosition(pos);
				this.recyclerView.post(new Runnable() {
					public void run() {
						currentHolder = (EpisodeHolder)recyclerView.findViewHolderForAdapterPosition(pos);
						if(currentHolder != null) {
							pagePos = pos;
							LocaleViewUtils.setViewFocus(
							currentHolder.itemView, true, true);
						}
					}
				});
			} else {
				this.pagePos = pos;
				LocaleViewUtils.setViewFocus(this.currentHolder.itemView, 
				true, true);
			}
		}
	}

	@Override
	public final int getItemCount() {
		return this.count;
	}
	
	/**
	 * Drops the RecyclerView and all listeners; afterwards the handlers call no listener, and
	 * setSelection and selectIndex throw for in-range positions.
	 */
	public final void release() {
		this.recyclerView = null;
		if(this.listeners != null) {
			this.listeners.clear();
			this.listeners = null;
		}
	}
	
	public final void restoreFocus() {
		if(this.focusedHolder != null) {
			Objects.requireNonNull(this.focusedHolder);
		}
	}

}
