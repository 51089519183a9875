/*
 * Base for item bindings that keeps one child view as rootView, accepting it as either a TextView
 * or a FrameLayout through two overloads that differ only in parameter type.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBindingBase extends ViewDataBinding {
    public final View rootView;
    public ItemBindingBase(Object parentBindingComponent, View root, TextView rootView) {
        super(parentBindingComponent, root, 0);
        this.rootView = rootView;
    }
    public ItemBindingBase(Object parentBindingComponent, View root, FrameLayout rootView) {
        super(parentBindingComponent, root, 0);
        this.rootView = rootView;
    }
}
