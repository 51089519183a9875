/*
 * Inflates each layout with no parent and builds its binding by constructor reference. bind()
 * checks that the binding wraps the root and is stored under the data-binding tag, and that the
 * plain tag stays null. A few bindings are also compared field by field with findViewById, so a
 * field wired to the wrong view fails.
 */
package app.binding;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Every binding constructor here takes (component, root), and the component is always passed
     * as null.
     */
    private static <T extends ViewDataBinding> T bind(int layout,
            BiFunction<DataBindingComponent, View, T> binding) {
        // With no parent and attach false, inflate returns the layout's own root, which is the
        // view each binding must wrap.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null, false);
        T b = binding.apply(null, root);
        assertSame(root, b.getRoot());
        assertSame(b, root.getTag(androidx.databinding.library.R.id.dataBinding));
        // A null plain tag shows the binding stored itself only under the data-binding key.
        assertNull(root.getTag());
        return b;
    }

    @Test
    public void eachLayoutGivesItsBindingTheViewsItNames() {
        HomeDrawerBindingImpl drawer = bind(R.layout.activity_main, HomeDrawerBindingImpl::new);
        assertSame(drawer.getRoot().findViewById(R.id.view_paper2), drawer.viewPager);
        assertSame(drawer.getRoot().findViewById(R.id.set_img_v), drawer.settingsImage);
        HomeBinding home = bind(R.layout.fragment_home, HomeBinding::new);
        assertSame(home.getRoot().findViewById(R.id.home_movies3_text_v), home.homeMovies3Text);
        assertSame(home.getRoot().findViewById(R.id.adult_root_v), home.adultRoot);
        SettingsGridBindingImpl settings = bind(R.layout.fragment_set, SettingsGridBindingImpl::new);
        assertSame(settings.getRoot().findViewById(R.id.settings_btn_v), settings.settingsButton);
        // The layouts from here on are checked only against the root and tag rules in bind();
        // their fields are not compared.
        bind(R.layout.bottom_layout, ChannelPreviewBindingImpl::new);
        bind(R.layout.center_load_layout, BufferBindingImpl::new);
        bind(R.layout.epg_item, ChannelItemBindingImpl::new);
        bind(R.layout.fore_item, PlayTagItemBinding::new);
        bind(R.layout.fragment_audlt, LiveListBinding::new);
        bind(R.layout.fragment_fav, MovieListBinding::new);
        bind(R.layout.fragment_his, AltMovieListBinding::new);
        bind(R.layout.fragment_movie, SearchBindingImpl::new);
        bind(R.layout.list_layout, ChannelPanelBindingImpl::new);
        bind(R.layout.login_layout, LoadingBindingImpl::new);
        bind(R.layout.palyback_kind_item, KindItemBinding2::new);
        bind(R.layout.settings_layout, SettingsItemBinding::new);
        bind(R.layout.vod_kind_item, KindItemBindingImpl::new);
    }
}
