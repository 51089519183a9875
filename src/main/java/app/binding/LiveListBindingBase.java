/*
 * Holds nineteen child views of one layout as public final fields. The single constructor first
 * passes the root to ViewDataBinding with no observable local fields, then assigns each field
 * once.
 */
package app.binding;

import androidx.databinding.ViewDataBinding;

public abstract class LiveListBindingBase extends ViewDataBinding {
    /**
     * Fields and constructor parameters share one order, which is neither alphabetical nor view-id
     * order; a subclass must pass views positionally in exactly this order.
     */
    public final android.widget.Button cancelButton;
    public final android.widget.Button okButton;
    public final android.widget.TextView currentKindTitle;
    public final android.widget.ImageView deleteImage;
    public final com.coorchice.library.SuperTextView favButton;
    public final android.widget.LinearLayout kindListRoot;
    /**
     * Four of the fields are RecyclerViews told apart only by name, so swapping two of those
     * arguments compiles but binds the wrong list.
     */
    public final androidx.recyclerview.widget.RecyclerView listKeyRecycler;
    /**
     * Three SuperTextView fields (liveCrButton, favButton, searchButton) also share a type, so
     * their arguments can be swapped without a compile error.
     */
    public final com.coorchice.library.SuperTextView liveCrButton;
    public final android.widget.TextView liveTime;
    public final androidx.recyclerview.widget.RecyclerView movieKindRecycler;
    public final android.widget.FrameLayout movieRoot;
    public final androidx.recyclerview.widget.RecyclerView movieRecycler;
    public final android.widget.RelativeLayout psRoot;
    public final android.widget.TextView psdInputText;
    public final androidx.recyclerview.widget.RecyclerView psdKeyRecycler;
    public final com.coorchice.library.SuperTextView searchButton;
    public final android.widget.EditText searchInput;
    public final android.widget.RelativeLayout searchRoot;
    public final android.widget.TextView titleText;
    /**
     * Takes the binding component as an Object plus nineteen views; nothing is null-checked, so a
     * missing view leaves its field null.
     */
    public LiveListBindingBase(java.lang.Object _bindingComponent, android.view.View _root,
          android.widget.Button cancelButton,
          android.widget.Button okButton,
          android.widget.TextView currentKindTitle,
          android.widget.ImageView deleteImage,
          com.coorchice.library.SuperTextView favButton,
          android.widget.LinearLayout kindListRoot,
          androidx.recyclerview.widget.RecyclerView listKeyRecycler,
          com.coorchice.library.SuperTextView liveCrButton,
          android.widget.TextView liveTime,
          androidx.recyclerview.widget.RecyclerView movieKindRecycler,
          android.widget.FrameLayout movieRoot,
          androidx.recyclerview.widget.RecyclerView movieRecycler,
          android.widget.RelativeLayout psRoot,
          android.widget.TextView psdInputText,
          androidx.recyclerview.widget.RecyclerView psdKeyRecycler,
          com.coorchice.library.SuperTextView searchButton,
          android.widget.EditText searchInput,
          android.widget.RelativeLayout searchRoot,
          android.widget.TextView titleText
        ) {
        // The 0 is the count of observable local fields, so ViewDataBinding tracks none here.
        super(_bindingComponent, _root, 0);

            // Set after super() returns; being final, each reference is fixed for the binding's
            // lifetime.
            this.cancelButton = cancelButton;
            this.okButton = okButton;
            this.currentKindTitle = currentKindTitle;
            this.deleteImage = deleteImage;
            this.favButton = favButton;
            this.kindListRoot = kindListRoot;
            this.listKeyRecycler = listKeyRecycler;
            this.liveCrButton = liveCrButton;
            this.liveTime = liveTime;
            this.movieKindRecycler = movieKindRecycler;
            this.movieRoot = movieRoot;
            this.movieRecycler = movieRecycler;
            this.psRoot = psRoot;
            this.psdInputText = psdInputText;
            this.psdKeyRecycler = psdKeyRecycler;
            this.searchButton = searchButton;
            this.searchInput = searchInput;
            this.searchRoot = searchRoot;
            this.titleText = titleText;
    }

}
