/*
 * Holds final, typed references to the views of a search layout: a title, a query input with a
 * delete image, search and filter buttons, and recycler lists for kinds, movies and keys. A
 * subclass finds the views and passes them to the constructor, which forwards the binding
 * component and root to ViewDataBinding and stores each view.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;

public abstract class SearchBinding extends ViewDataBinding {
  public final TextView curKindTitle;

  public final ImageView delImage;

  public final SuperTextView filterButton;

  /**
   * Typed as LinearLayout here, unlike the FrameLayout field of the same name in the live
   * bindings.
   */
  public final LinearLayout kindListRoot;

  public final RecyclerView listKeyRecycler;

  public final TextView liveTimeText;

  public final RecyclerView movieKindRecycler;

  public final FrameLayout movieRoot;

  public final RecyclerView movieRecycler;

  public final SuperTextView searchButton;

  public final EditText searchInput;

  public final RelativeLayout searchRoot;

  public final TextView titleText;

  public SearchBinding(Object _bindingComponent, View _root, TextView curKindTitle,
      ImageView delImage, SuperTextView filterButton, LinearLayout kindListRoot,
      RecyclerView listKeyRecycler, TextView liveTimeText, RecyclerView movieKindRecycler,
      FrameLayout movieRoot, RecyclerView movieRecycler, SuperTextView searchButton,
      EditText searchInput, RelativeLayout searchRoot, TextView titleText) {
    // Zero observable fields means no data change is tracked, so this binding only exposes views.
    super(_bindingComponent, _root, 0);
    this.curKindTitle = curKindTitle;
    this.delImage = delImage;
    this.filterButton = filterButton;
    this.kindListRoot = kindListRoot;
    this.listKeyRecycler = listKeyRecycler;
    this.liveTimeText = liveTimeText;
    this.movieKindRecycler = movieKindRecycler;
    this.movieRoot = movieRoot;
    this.movieRecycler = movieRecycler;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.searchRoot = searchRoot;
    this.titleText = titleText;
  }
}
