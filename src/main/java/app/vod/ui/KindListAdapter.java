/*
 * Lists category names as TextView rows, paints the row at selectedPosition in a resource colour
 * and the rest white, and forwards key, focus and click events to registered ItemEventListener
 * objects with the adapter position. setKinds supplies the names and selectSource moves the
 * highlight. setSelection moves keyboard focus without moving the highlight. The shared listeners
 * and the selection methods read recyclerView, which is set on attach, so those calls need an
 * attached adapter.
 */
package app.vod.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.focus.LocaleViewUtils;
import app.ui.listener.ItemEventListener;
import com.android.eth.ultra.tv.R;
import com.linklib.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public final class KindListAdapter 
extends RecyclerView.Adapter {
	
	/**
	 * Size of kinds, or 0 when it is null, so no row is bound without a list.
	 */
	public int kindCount;
	public List<String> kinds;
	/**
	 * Row drawn in selectedColor; -1 from the constructor means none.
	 */
	public int selectedPosition;
	public int selectedColor;
	public int listenerCount;
	public ArrayList listeners;
	public RecyclerView recyclerView;
	
	public KindClickListener clickListener;
	public KindKeyListener keyListener;
	public KindFocusListener focusListener;
	
	/**
	 * Last index given to setSelIndex or selectSource, or reached by a completed setSelection.
	 */
	public int selIndex;
	public KindHolder focusedHolder;
	public KindHolder currentHolder;
	
	public static final class KindKeyListener implements View.OnKeyListener {
		
		public KindKeyListener(KindListAdapter a) {
			this.owner = a;
		}
		
		public KindListAdapter owner;

		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts on every action except ACTION_UP, so listeners hear each down event.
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
			// Never consumes a key, so after the listeners run the default focus movement still
			// happens.
			return false;
		}
		
	}
	
	public static final class KindFocusListener implements View.OnFocusChangeListener {
		
		public KindFocusListener(KindListAdapter a) {
			this.owner = a;
		}
		
		public KindListAdapter owner;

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
						// Only focus gain is reported to listeners.
						item.onItemSelected(position);
					}
				} catch (Exception e) { }
			}
		}
		
	}
	
	public static final class KindClickListener implements View.OnClickListener {
		
		public KindClickListener(KindListAdapter a) {
			this.owner = a;
		}
		
		public KindListAdapter owner;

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
	
	public static final class KindHolder 
	extends RecyclerView.ViewHolder {
		
		public TextView label;
		
		public KindHolder(View v) {
			super(v);
			// The inflated row layout must itself be a TextView for this cast to succeed.
			this.label = (TextView)v;
		}
		
		/**
		 * Sets the text colour only: true paints the adapter's selectedColor and false paints
		 * white, so a is read only when focused is true.
		 */
		public final void applyState(KindListAdapter a, boolean focused) {
			if (focused) {
				this.label.setTextColor(a.selectedColor);
			} else {
				this.label.setTextColor(
				Color.WHITE);
			}
		}
		
	}
	
	/**
	 * Ignores null and duplicates, and does nothing once release has nulled the list.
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

	public KindListAdapter(Context ctx) {
		
		if (this.clickListener != null) {
			((KindClickListener)this.clickListener).owner = null;
			this.clickListener = null;
		}
		if (this.keyListener != null) {
			((KindKeyListener)this.keyListener).owner = null;
			this.keyListener = null;
		}
		if (this.focusListener != null) {
			((KindFocusListener)this.focusListener).owner = null;
			this.focusListener = null;
		}
		// One instance of each listener is shared by all rows.
		this.clickListener = new KindClickListener(this);
		this.keyListener = new KindKeyListener(this);
		this.focusListener = new KindFocusListener(this);
		this.listeners = new ArrayList();

		// The highlight colour is read from resources once, at construction.
		this.selectedColor = ctx.getResources().getColor(R.color.vod_main_kind_text_color);
		this.selectedPosition = -1;
		
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new KindHolder(
		LayoutInflater.from(
		parent.getContext()).
		inflate(R.layout.vod_juji_cate_layout, 
		parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

		final KindHolder h = (KindHolder)holder;
		// The colour is reapplied on every bind because a recycled holder could still carry the
		// highlight from another row.
		boolean hasFocus = (pos == this.selectedPosition);	
		if(hasFocus) {
			this.focusedHolder = h;
		}
		h.applyState(this, hasFocus);
		// kinds must hold at least kindCount entries; setKinds sets both together.
		final String kind = this.kinds.get(pos);
		h.label.setText(kind);
		View v = h.label;
		if(v != null) {
			v.setOnClickListener(this.clickListener);
			h.label.setOnFocusChangeListener(this.focusListener);
			h.label.setOnKeyListener(this.keyListener);
		}

	}

	@Override
	public final int getItemCount() {
		return this.kindCount;
	}
	
	/**
	 * Holder references are cleared because after the rebind they may belong to other rows;
	 * selectedPosition is kept, so the same index stays highlighted in the new list.
	 */
	public final void setKinds(List<String> kinds) {
		this.currentHolder = null;
		this.focusedHolder = null;
		this.kinds = kinds;
		this.kindCount = kinds == null ? 0 : kinds.size();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Stores the index only; no holder is looked up and no colour or focus changes.
	 */
	public final void setSelIndex(int idx) {
		MLog.d("q",  String.format("setSelIndex %d", idx));
		this.selIndex = idx;
	}
	
	public final void selectSource(int idx) {
		MLog.d("q",  String.format("setSrcSelIndex %d", idx));
		// The previously highlighted row, if on screen, is painted white first, so at most one
		// visible row keeps the colour.
		KindHolder oldHolder = (KindHolder)this.recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
		if(oldHolder != null) {
			oldHolder.applyState(this, false);
		}
		this.selectedPosition = idx;
		this.selIndex = idx;
		// When the new row is not laid out the holder is null; onBindViewHolder paints it later
		// through selectedPosition.
		this.currentHolder = (KindHolder)this.recyclerView.findViewHolderForAdapterPosition(idx);
		this.focusedHolder = this.currentHolder;
		if(this.currentHolder != null) {
			this.currentHolder.applyState(this, true);
		}
	}

	/**
	 * Moves keyboard focus to a row but leaves selectedPosition and the colours as they are;
	 * out-of-range positions are ignored.
	 */
	public final void setSelection(int pos) {
		MLog.d("q",  String.format("setSelection %d", pos));
		if(pos >= 0 && pos < this.kindCount) {
			this.currentHolder = (KindHolder)this.recyclerView.findViewHolderForAdapterPosition(pos);
			if(this.currentHolder == null) {
				// holder not laid out yet: scroll there and focus it on the next frame
				this.recyclerView.scrollToPosition(pos);
				this.recyclerView.post(new Runnable() {
					public void run() {
						currentHolder = (KindHolder)recyclerView.findViewHolderForAdapterPosition(pos);
						if(currentHolder != null) {
							selIndex = pos;
							LocaleViewUtils.setViewFocus(
							currentHolder.itemView, true, true);
						}
					}
				});
			} else {
				this.selIndex = pos;
				LocaleViewUtils.setViewFocus(this.currentHolder.itemView, 
				true, true);
			} 
		}
	}
	
	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}
	
	/**
	 * Clears the very list passed to setKinds, so the caller's list is emptied too, then drops the
	 * RecyclerView and listeners.
	 */
	public final void release() {
		if(this.kinds != null) {
			this.kinds.clear();
			this.kinds = null;
		}
		this.recyclerView = null;
		if(this.listeners != null) {
			this.listeners.clear();
			this.listeners = null;
		}
	}
	
	/**
	 * Paints the remembered holder white without changing selectedPosition, so a later rebind of
	 * that row brings the colour back.
	 */
	public final void restoreFocus() {
		if(this.focusedHolder != null) {
			this.focusedHolder.applyState(this, false);
		}
	}
}
