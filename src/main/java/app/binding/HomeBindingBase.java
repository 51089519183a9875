/*
 * Exposes twenty-three child views of one layout as public final fields. A subclass casts the
 * views out of its mapped array and hands them to the single constructor. That constructor
 * forwards the root to ViewDataBinding and then stores each reference once.
 */
package app.binding;

import androidx.databinding.ViewDataBinding;

public abstract class HomeBindingBase extends ViewDataBinding {
    /**
     * Fields are declared in alphabetical order, which is also the constructor's parameter order;
     * a subclass must pass views in that order, not in view-id index order.
     */
    public final android.widget.LinearLayout adultRoot;
    public final android.widget.LinearLayout animeRoot;
    public final androidx.recyclerview.widget.RecyclerView appRecycler;
    /**
     * Four groups of image, root and text share a numeric suffix; group 1's root is a FrameLayout
     * while groups 2 to 4 use RelativeLayout, so their roots are not interchangeable by type.
     */
    public final com.makeramen.roundedimageview.RoundedImageView homeMovies1Image;
    public final android.widget.FrameLayout homeMovies1Root;
    public final android.widget.TextView homeMovies1Text;
    public final com.makeramen.roundedimageview.RoundedImageView homeMovies2Image;
    public final android.widget.RelativeLayout homeMovies2Root;
    public final android.widget.TextView homeMovies2Text;
    public final com.makeramen.roundedimageview.RoundedImageView homeMovies3Image;
    public final android.widget.RelativeLayout homeMovies3Root;
    public final android.widget.TextView homeMovies3Text;
    public final com.makeramen.roundedimageview.RoundedImageView homeMovies4Image;
    public final android.widget.RelativeLayout homeMovies4Root;
    public final android.widget.TextView homeMovies4Text;
    public final android.widget.EditText homeSearch;
    public final android.widget.TextView homeTime;
    public final android.widget.LinearLayout liveRoot;
    public final android.widget.FrameLayout mainFragmentContainer;
    public final android.widget.LinearLayout moviesRoot;
    public final android.widget.LinearLayout playbackRoot;
    public final android.widget.LinearLayout tvRoot;
    public final android.widget.LinearLayout varietyRoot;
    /**
     * Takes the binding component as a plain Object and the twenty-three views in field order; no
     * argument is checked, so a null view leaves its field null.
     */
    public HomeBindingBase(java.lang.Object _bindingComponent, android.view.View _root,
          android.widget.LinearLayout adultRoot,
          android.widget.LinearLayout animeRoot,
          androidx.recyclerview.widget.RecyclerView appRecycler,
          com.makeramen.roundedimageview.RoundedImageView homeMovies1Image,
          android.widget.FrameLayout homeMovies1Root,
          android.widget.TextView homeMovies1Text,
          com.makeramen.roundedimageview.RoundedImageView homeMovies2Image,
          android.widget.RelativeLayout homeMovies2Root,
          android.widget.TextView homeMovies2Text,
          com.makeramen.roundedimageview.RoundedImageView homeMovies3Image,
          android.widget.RelativeLayout homeMovies3Root,
          android.widget.TextView homeMovies3Text,
          com.makeramen.roundedimageview.RoundedImageView homeMovies4Image,
          android.widget.RelativeLayout homeMovies4Root,
          android.widget.TextView homeMovies4Text,
          android.widget.EditText homeSearch,
          android.widget.TextView homeTime,
          android.widget.LinearLayout liveRoot,
          android.widget.FrameLayout mainFragmentContainer,
          android.widget.LinearLayout moviesRoot,
          android.widget.LinearLayout playbackRoot,
          android.widget.LinearLayout tvRoot,
          android.widget.LinearLayout varietyRoot
        ) {
        // The 0 tells ViewDataBinding there are no observable local fields to track for this
        // layout.
        super(_bindingComponent, _root, 0);

            // Assignments run after the base constructor returns, so each final field is set
            // exactly once and never reassigned.
            this.adultRoot = adultRoot;
            this.animeRoot = animeRoot;
            this.appRecycler = appRecycler;
            this.homeMovies1Image = homeMovies1Image;
            this.homeMovies1Root = homeMovies1Root;
            this.homeMovies1Text = homeMovies1Text;
            this.homeMovies2Image = homeMovies2Image;
            this.homeMovies2Root = homeMovies2Root;
            this.homeMovies2Text = homeMovies2Text;
            this.homeMovies3Image = homeMovies3Image;
            this.homeMovies3Root = homeMovies3Root;
            this.homeMovies3Text = homeMovies3Text;
            this.homeMovies4Image = homeMovies4Image;
            this.homeMovies4Root = homeMovies4Root;
            this.homeMovies4Text = homeMovies4Text;
            this.homeSearch = homeSearch;
            this.homeTime = homeTime;
            this.liveRoot = liveRoot;
            this.mainFragmentContainer = mainFragmentContainer;
            this.moviesRoot = moviesRoot;
            this.playbackRoot = playbackRoot;
            this.tvRoot = tvRoot;
            this.varietyRoot = varietyRoot;
    }

}
