/*
 * Builds the list page for subtitle colors. The "kind" argument picks background color (0) or font
 * color (any other value), and onCreate loads a title array and a parallel value array from
 * resources. Clicking entry i sends values[i] to SubHelper for the subtitle view held by the
 * parent SubSettingsDialog. restoreSelection, which the base class calls while building the view,
 * matches the saved SubConfig color against values so that onResume can focus that entry.
 */
package app.subtitle.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubConfig;
import com.widget.subtitle.widget.utils.SubHelper;

import java.util.Arrays;

/**
 * 设置字体颜色、背景颜色
 */
public final class SubColorOptionPage extends SubMenuPage {

    public int kind;
    public String[] values;

    public SubColorOptionPage() {
    }

    /**
     * super(item) has already set the arguments Bundle, so the kind is added to it here and
     * survives recreation, which a plain field would not.
     */
    public SubColorOptionPage(String item,int _kind) {
        super(item);
        requireArguments().putInt("kind", _kind);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The kind is read before the switch because it picks the branch; each branch then runs
        // super.onCreate, which sets the title and click listener before the arrays load.
        kind = requireArguments().getInt("kind");
        switch (kind){
            case 0://背景色
                super.onCreate(savedInstanceState);
                Resources res0 = getResources();
                titles = res0.getStringArray(R.array.sub_background_color_arr_title);
                values = res0.getStringArray(R.array.sub_background_color_val_arr);
                // All false, so color entries get an unset show state, unlike the main menu's
                // entries.
                selected = new boolean[titles.length];
                Arrays.fill(selected,false);
                break;
            default://字体色
                super.onCreate(savedInstanceState);
                Resources res1 = getResources();
                titles = res1.getStringArray(R.array.sub_font_color_title_arr);
                values = res1.getStringArray(R.array.sub_font_color_val_arr);
                selected = new boolean[titles.length];
                Arrays.fill(selected,false);
                break;
        }
    }

    @Override
    public final void onItemSelected(int index) {
        SimpleSubtitleView subv = null;
        switch (kind){
            case 0://背景色
                Fragment dialog0 = getParentFragment();
                if(dialog0 instanceof SubSettingsDialog){
                    subv = ((SubSettingsDialog)dialog0).subtitleView;
                }
                if(subv != null){
                    // The color goes in the second argument and the third is left empty; the
                    // transparency page fills the opposite slot of this same call.
                    SubHelper.Ins().changeSubtitleViewBackgroundColor(subv, values[index], "", true, false);
                }
                break;
            default://字体色
                Fragment dialog1 = getParentFragment();
                if(dialog1 instanceof SubSettingsDialog){
                    subv = ((SubSettingsDialog)dialog1).subtitleView;
                }
                if(subv != null){
                    SubHelper.Ins().changeSubtitleViewFontColor(subv,values[index], true);
                }
                break;
        }
    }

    @Override
    public final void restoreSelection() {
        // This runs only while no selection exists, so a clicked index is not overwritten when the
        // view is rebuilt; with no values there is nothing to match.
        if(selectedIndex >= 0 || values == null){
            return;
        }

        SubConfig cfg = SubHelper.Ins().getSubConfig();
        String flag = "";
        switch (kind){
            case 0://背景色
                if(cfg != null){
                    flag = cfg.getBackgroundColor();
                }
                break;
            default://字体色
                if(cfg != null){
                    flag = cfg.getFontColor();
                }
                break;
        }
        // An empty or missing config value leaves selectedIndex at -1, so no entry gets focus.
        if(TextUtils.isEmpty(flag)){
            return;
        }

        // The loop has no break, so if a value appears twice the last index wins: values {x, y, x}
        // with flag x gives 2.
        for(int k=0;k<values.length;k++){
            if(values[k].equals(flag)){
                selectedIndex = k;
            }
        }
    }
}
