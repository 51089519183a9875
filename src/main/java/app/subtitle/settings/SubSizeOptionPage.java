/*
 * Builds list pages for subtitle width, background transparency and font size, chosen by the
 * "kind" argument: 0 for width, 1 for transparency, any other value for font size. onCreate loads
 * the options from resources. A click sends values[i] to the matching SubHelper change method for
 * the parent dialog's subtitle view. restoreSelection preselects the entry equal to the value
 * stored in SubConfig so that onResume can focus it.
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
 * 设置字幕宽度、字号、背景透明度级数
 */
public final class SubSizeOptionPage extends SubMenuPage {

    public int kind;
    public String[] values;

    public SubSizeOptionPage() {
    }

    public SubSizeOptionPage(String item, int _kind) {
        super(item);
        // Stored in the arguments Bundle that super(item) just created, so the kind survives
        // recreation.
        requireArguments().putInt("kind", _kind);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Needed before the switch; each branch then runs super.onCreate, which reads the title
        // and creates the click listener.
        kind = requireArguments().getInt("kind");
        switch (kind){
            case 0://宽度
                super.onCreate(savedInstanceState);
                Resources res0 = getResources();
                titles = res0.getStringArray(R.array.sub_adjustment_width_title_arr);
                // Only width has separate arrays: titles[i] is shown and values[i] is applied.
                values = res0.getStringArray(R.array.sub_adjustment_width_val_arr);
                selected = new boolean[titles.length];
                Arrays.fill(selected,false);
                break;
            case 1://背景
                super.onCreate(savedInstanceState);
                titles = getResources().getStringArray(R.array.sub_background_transparency_val_arr);
                // Both fields share one array, so the label shown is the value sent to SubHelper;
                // font size below does the same.
                values = titles;
                selected = new boolean[titles.length];
                Arrays.fill(selected,false);
                break;
            default://字号
                super.onCreate(savedInstanceState);
                titles = getResources().getStringArray(R.array.sub_font_size_val_arr);
                values = titles;
                selected = new boolean[titles.length];
                Arrays.fill(selected,false);
                break;
        }
    }

    @Override
    public final void restoreSelection() {
        // Only fills a selection not yet made, so a click is kept when the view is rebuilt.
        if(selectedIndex >= 0 || values == null){
            return;
        }

        SubConfig cfg = SubHelper.Ins().getSubConfig();
        String flag = "";
        switch (kind){
            case 0://宽度
                if(cfg != null){
                    flag = cfg.getWidthType();
                }
                break;
            case 1://背景
                if(cfg != null){
                    flag = cfg.getBackgroundTransparency();
                }
                break;
            default://字号
                if(cfg != null){
                    flag = cfg.getFontSize();
                }
                break;
        }
        // An empty or missing config value leaves selectedIndex at -1, and no entry gets focus.
        if(TextUtils.isEmpty(flag)){
            return;
        }

       // The match is an exact string compare with no break: with two equal values the later index
       // is kept, and with none selectedIndex stays -1.
       for(int k=0;k<values.length;k++){
           if(values[k].equals(flag)){
               selectedIndex = k;
           }
       }
    }

    @Override
    public final void onItemSelected(int index) {
        // A change is applied only when getParentFragment() is a SubSettingsDialog holding a subtitle view.
        // Otherwise the click only records the index.
        SimpleSubtitleView subv = null;
        switch (kind){
            case 0://宽度
                Fragment dialog0 = getParentFragment();
                if(dialog0 instanceof SubSettingsDialog){
                    subv = ((SubSettingsDialog)dialog0).subtitleView;
                }
                if(subv != null){
                    SubHelper.Ins().changeSubtitleViewWidth(subv,values[index],true);
                }
                break;
            case 1://背景
                Fragment dialog1 = getParentFragment();
                if(dialog1 instanceof SubSettingsDialog){
                    subv = ((SubSettingsDialog)dialog1).subtitleView;
                }
                if(subv != null){
                    // Transparency goes in the third argument with the color slot left empty, the
                    // reverse of the color page's call.
                    SubHelper.Ins().changeSubtitleViewBackgroundColor(subv, "", values[index], true, false);
                }
                break;
            default://字号
                Fragment dialog2 = getParentFragment();
                if(dialog2 instanceof SubSettingsDialog){
                    subv = ((SubSettingsDialog)dialog2).subtitleView;
                }
                if(subv != null){
                    SubHelper.Ins().changeSubtitleViewFontSize(subv,values[index],true);
                }
                break;
        }
    }
}
