/*
 * Base binding for a channel panel that exposes the kind, channel and foreshow lists together with
 * their layouts, plus a root layout and a no-data layout. kindList and channelList are MListView
 * instances and foreshowList is a RecyclerView. The constructor stores each view once in a final
 * field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.views.MListView;

public abstract class ChannelPanelBinding extends ViewDataBinding {
  public final MListView channelList;

  public final LinearLayout channelLayout;

  public final LinearLayout foreshowLayout;

  public final RecyclerView foreshowList;

  public final LinearLayout kindLayout;

  public final MListView kindList;

  public final LinearLayout rootLayout;

  public final RelativeLayout noDataLayout;

  public ChannelPanelBinding(Object _bindingComponent, View _root,
      MListView channelList, LinearLayout channelLayout, LinearLayout foreshowLayout,
      RecyclerView foreshowList, LinearLayout kindLayout, MListView kindList,
      LinearLayout rootLayout, RelativeLayout noDataLayout) {
    // No observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.channelList = channelList;
    this.channelLayout = channelLayout;
    this.foreshowLayout = foreshowLayout;
    this.foreshowList = foreshowList;
    this.kindLayout = kindLayout;
    this.kindList = kindList;
    this.rootLayout = rootLayout;
    this.noDataLayout = noDataLayout;
  }
}
