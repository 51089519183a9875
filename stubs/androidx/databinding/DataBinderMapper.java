/*
 * Stand-in for androidx.databinding.DataBinderMapper of the data binding runtime (not served on Maven Central):
 * turns an inflated layout into its binding. The app's generated mapper is com.renbevia.DataBinderMapperImpl.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    /**
     * The mappers of the libraries this one depends on; DataBindingUtil asks them for the layouts it does not know.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
