/*
 * Keeps seven child views of one layout as public final fields, set once by a subclass constructor
 * that casts them from its mapped array.
 */
package app.binding;

import androidx.databinding.ViewDataBinding;

public abstract class AltMovieListBindingBase extends ViewDataBinding {
    public final com.coorchice.library.SuperTextView cleanButton;
    public final android.widget.TextView currentKindTitle;
    public final android.widget.LinearLayout kindListRoot;
    public final android.widget.TextView liveTime;
    public final android.widget.FrameLayout mainFragmentContainer;
    public final android.widget.FrameLayout movieRoot;
    public final androidx.recyclerview.widget.RecyclerView movieRecycler;
    /**
     * Arguments are taken in field order; the two TextViews and the two FrameLayouts share types,
     * so swapping either pair compiles but binds the wrong view.
     */
    public AltMovieListBindingBase(java.lang.Object _bindingComponent, android.view.View _root,
          com.coorchice.library.SuperTextView cleanButton,
          android.widget.TextView currentKindTitle,
          android.widget.LinearLayout kindListRoot,
          android.widget.TextView liveTime,
          android.widget.FrameLayout mainFragmentContainer,
          android.widget.FrameLayout movieRoot,
          androidx.recyclerview.widget.RecyclerView movieRecycler
        ) {
        // The 0 is ViewDataBinding's count of observable local fields, so none are tracked.
        super(_bindingComponent, _root, 0);

            this.cleanButton = cleanButton;
            this.currentKindTitle = currentKindTitle;
            this.kindListRoot = kindListRoot;
            this.liveTime = liveTime;
            this.mainFragmentContainer = mainFragmentContainer;
            this.movieRoot = movieRoot;
            this.movieRecycler = movieRecycler;
    }

}
