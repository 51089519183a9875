/*
 * Resolves data-binding objects for the app's layouts. layoutIdMap turns a layout resource id into
 * an index from 1 to 19, and getDataBinder checks the root view's tag against that layout's
 * expected tag before it builds the matching binding class. LayoutTagMap holds the reverse mapping
 * from tag string to layout id, which getLayoutId uses. The static puts, the switch cases and the
 * tag map must stay in step: a layout present in one but not another either returns null or
 * throws. collectDependencies is empty, so no other mappers are chained in.
 */
package com.renbevia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.eth.ultra.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.AltMovieListBinding;
import app.binding.BufferBindingImpl;
import app.binding.ChannelItemBindingImpl;
import app.binding.ChannelPanelBindingImpl;
import app.binding.ChannelPreviewBindingImpl;
import app.binding.HomeBinding;
import app.binding.HomeDrawerBindingImpl;
import app.binding.KindItemBinding2;
import app.binding.KindItemBindingImpl;
import app.binding.LiveListBinding;
import app.binding.LiveListBindingImpl;
import app.binding.LiveVideoBindingImpl;
import app.binding.LoadingBindingImpl;
import app.binding.MovieListBinding;
import app.binding.PlayTagItemBinding;
import app.binding.PlayerBindingImpl;
import app.binding.SearchBindingImpl;
import app.binding.SettingsGridBindingImpl;
import app.binding.SettingsItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so indexes start at 1 and 0 stands for a
     * layout this mapper does not know. The initial capacity of 19 matches the number of puts in
     * the static block.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(19);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A new empty list is returned on each call, so no dependent mappers are reported.
        return new ArrayList<>();
    }

    /**
     * Example: a view inflated from R.layout.fragment_home and tagged "layout/fragment_home_0"
     * gives index 9 and a HomeBinding. A layout missing from the table returns null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id that is absent from layoutIdMap yields 0, skips the tag checks and reaches
        // the final return null.
        int get = layoutIdMap.get(layoutId);
        if (get > 0) {
            Object tag = view.getTag();
            // The tag is required before any case is chosen, so an untagged view throws rather
            // than falling through to null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag "layout/<name>_0" for its own layout. For
            // example, R.layout.fragment_fav maps to 7; a view tagged "layout/fragment_his_0"
            // passed with that id throws IllegalArgumentException quoting the received tag instead
            // of returning a binding.
            switch (get) {
                case 1:
                    if (!"layout/activity_main_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    }
                    // Binding class names here do not follow the layout names (activity_main gives
                    // HomeDrawerBindingImpl, fragment_movie gives SearchBindingImpl), so the case
                    // label is the only link between a layout and its class.
                    return new HomeDrawerBindingImpl(component, view);
                case 2:
                    if (!"layout/bottom_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for bottom_layout is invalid. Received: " + tag);
                    }
                    return new ChannelPreviewBindingImpl(component, view);
                case 3:
                    if (!"layout/center_load_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for center_load_layout is invalid. Received: " + tag);
                    }
                    return new BufferBindingImpl(component, view);
                case 4:
                    if (!"layout/epg_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for epg_item is invalid. Received: " + tag);
                    }
                    return new ChannelItemBindingImpl(component, view);
                case 5:
                    if (!"layout/fore_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fore_item is invalid. Received: " + tag);
                    }
                    return new PlayTagItemBinding(component, view);
                case 6:
                    if (!"layout/fragment_audlt_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_audlt is invalid. Received: " + tag);
                    }
                    return new LiveListBinding(component, view);
                case 7:
                    if (!"layout/fragment_fav_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_fav is invalid. Received: " + tag);
                    }
                    return new MovieListBinding(component, view);
                case 8:
                    if (!"layout/fragment_his_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_his is invalid. Received: " + tag);
                    }
                    return new AltMovieListBinding(component, view);
                case 9:
                    if (!"layout/fragment_home_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                    }
                    return new HomeBinding(component, view);
                case 10:
                    if (!"layout/fragment_live_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
                    }
                    return new LiveVideoBindingImpl(component, view);
                case 11:
                    if (!"layout/fragment_live_cr_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_live_cr is invalid. Received: " + tag);
                    }
                    return new LiveListBindingImpl(component, view);
                case 12:
                    if (!"layout/fragment_movie_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_movie is invalid. Received: " + tag);
                    }
                    return new SearchBindingImpl(component, view);
                case 13:
                    if (!"layout/fragment_set_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_set is invalid. Received: " + tag);
                    }
                    return new SettingsGridBindingImpl(component, view);
                case 14:
                    if (!"layout/list_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for list_layout is invalid. Received: " + tag);
                    }
                    return new ChannelPanelBindingImpl(component, view);
                case 15:
                    if (!"layout/login_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for login_layout is invalid. Received: " + tag);
                    }
                    return new LoadingBindingImpl(component, view);
                case 16:
                    if (!"layout/my_anim_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for my_anim is invalid. Received: " + tag);
                    }
                    // my_anim is the one layout whose binding class takes an array of root views,
                    // so the single view is wrapped in a one-element array. The array overload
                    // below reaches the same constructor.
                    return new PlayerBindingImpl(component, new View[]{view});
                case 17:
                    if (!"layout/palyback_kind_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for palyback_kind_item is invalid. Received: " + tag);
                    }
                    return new KindItemBinding2(component, view);
                case 18:
                    if (!"layout/settings_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for settings_layout is invalid. Received: " + tag);
                    }
                    return new SettingsItemBinding(component, view);
                case 19:
                    if (!"layout/vod_kind_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vod_kind_item is invalid. Received: " + tag);
                    }
                    return new KindItemBindingImpl(component, view);
                // This branch is not reached with the table as filled, since every value put into
                // layoutIdMap is between 1 and 19 and each has a case.
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        int i2;
        // An empty array or an unknown layout id returns null. Otherwise only the first view's tag
        // is read and checked.
        if (viewArr.length != 0 && (i2 = layoutIdMap.get(i)) > 0) {
            Object tag = viewArr[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only index 16 (my_anim) is built from several roots here. Any other known layout
            // returns null, even when its tag is valid.
            if (i2 != 16) {
                return null;
            }
            if ("layout/my_anim_0".equals(tag)) {
                return new PlayerBindingImpl(component, viewArr);
            }
            throw new IllegalArgumentException("The tag for my_anim is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null tag, or one not in LayoutTagMap, gives 0, the same "unknown" value layoutIdMap
        // uses. For example, "layout/epg_item_0" gives R.layout.epg_item, while
        // "layout/epg_item_1" gives 0.
        if (str == null || (num = LayoutTagMap.tagToLayoutId.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    static {
        // The index given to each layout here must equal its case label in getDataBinder. Adding a
        // layout needs a put here, a case there and a tag entry in LayoutTagMap.
        layoutIdMap.put(R.layout.activity_main, 1);
        layoutIdMap.put(R.layout.bottom_layout, 2);
        layoutIdMap.put(R.layout.center_load_layout, 3);
        layoutIdMap.put(R.layout.epg_item, 4);
        layoutIdMap.put(R.layout.fore_item, 5);
        layoutIdMap.put(R.layout.fragment_audlt, 6);
        layoutIdMap.put(R.layout.fragment_fav, 7);
        layoutIdMap.put(R.layout.fragment_his, 8);
        layoutIdMap.put(R.layout.fragment_home, 9);
        layoutIdMap.put(R.layout.fragment_live, 10);
        layoutIdMap.put(R.layout.fragment_live_cr, 11);
        layoutIdMap.put(R.layout.fragment_movie, 12);
        layoutIdMap.put(R.layout.fragment_set, 13);
        layoutIdMap.put(R.layout.list_layout, 14);
        layoutIdMap.put(R.layout.login_layout, 15);
        layoutIdMap.put(R.layout.my_anim, 16);
        layoutIdMap.put(R.layout.palyback_kind_item, 17);
        layoutIdMap.put(R.layout.settings_layout, 18);
        layoutIdMap.put(R.layout.vod_kind_item, 19);
    }

    /**
     * As a nested class, its map is filled when LayoutTagMap is first used rather than when
     * DataBinderMapperImpl loads.
     */
    public static final class LayoutTagMap {
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(19);

        static {
            // Each key is the same string that getDataBinder compares against. Each value is the
            // layout id whose layoutIdMap index leads to that comparison.
            tagToLayoutId.put("layout/activity_main_0", Integer.valueOf((int) R.layout.activity_main));
            tagToLayoutId.put("layout/bottom_layout_0", Integer.valueOf((int) R.layout.bottom_layout));
            tagToLayoutId.put("layout/center_load_layout_0", Integer.valueOf((int) R.layout.center_load_layout));
            tagToLayoutId.put("layout/epg_item_0", Integer.valueOf((int) R.layout.epg_item));
            tagToLayoutId.put("layout/fore_item_0", Integer.valueOf((int) R.layout.fore_item));
            tagToLayoutId.put("layout/fragment_audlt_0", Integer.valueOf((int) R.layout.fragment_audlt));
            tagToLayoutId.put("layout/fragment_fav_0", Integer.valueOf((int) R.layout.fragment_fav));
            tagToLayoutId.put("layout/fragment_his_0", Integer.valueOf((int) R.layout.fragment_his));
            tagToLayoutId.put("layout/fragment_home_0", Integer.valueOf((int) R.layout.fragment_home));
            tagToLayoutId.put("layout/fragment_live_0", Integer.valueOf((int) R.layout.fragment_live));
            tagToLayoutId.put("layout/fragment_live_cr_0", Integer.valueOf((int) R.layout.fragment_live_cr));
            tagToLayoutId.put("layout/fragment_movie_0", Integer.valueOf((int) R.layout.fragment_movie));
            tagToLayoutId.put("layout/fragment_set_0", Integer.valueOf((int) R.layout.fragment_set));
            tagToLayoutId.put("layout/list_layout_0", Integer.valueOf((int) R.layout.list_layout));
            tagToLayoutId.put("layout/login_layout_0", Integer.valueOf((int) R.layout.login_layout));
            tagToLayoutId.put("layout/my_anim_0", Integer.valueOf((int) R.layout.my_anim));
            tagToLayoutId.put("layout/palyback_kind_item_0", Integer.valueOf((int) R.layout.palyback_kind_item));
            tagToLayoutId.put("layout/settings_layout_0", Integer.valueOf((int) R.layout.settings_layout));
            tagToLayoutId.put("layout/vod_kind_item_0", Integer.valueOf((int) R.layout.vod_kind_item));
        }
    }
}
