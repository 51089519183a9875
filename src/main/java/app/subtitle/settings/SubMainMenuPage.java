/*
 * Shows the top-level subtitle settings menu, with titles from a string array, and opens one
 * option page per entry by pushing it onto the parent SubSettingsDialog's page stack.
 */
package app.subtitle.settings;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;

import java.util.Arrays;
import java.util.Objects;

/**
 * 最主要的设置菜单
 */
public final class SubMainMenuPage extends SubMenuPage {

    public SubMainMenuPage() {
    }

    public SubMainMenuPage(String item) {
        super(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        titles = res.getStringArray(R.array.sub_menu_title_arr);
        selected = new boolean[titles.length];
        // Every entry gets a true show state, while the option pages pass false.
        Arrays.fill(selected,true);
    }

    /**
     * Left empty, so selectedIndex comes only from clicks; on return from a sub page, onResume
     * refocuses the entry that opened it.
     */
    @Override
    public final void restoreSelection() {

    }

    @Override
    public final void onItemSelected(int index) {
        Fragment dialog = getParentFragment();

        Objects.toString(dialog);
        if(!(dialog instanceof SubSettingsDialog)){
            return;
        }

        SubSettingsDialog setDialog = ((SubSettingsDialog)dialog);
        String itemName = titles[index];

        // Each index maps to a page and kind: 1, 3 and 5 reuse SubSizeOptionPage with kinds 0, 1
        // and 2; 2 and 4 reuse SubColorOptionPage with kinds 0 and 1; any index above 5 does
        // nothing.
        switch (index){
            case 0://位置
                setDialog.pushPage(new SubPositionPage(itemName));
                break;

            case 1://宽度
                setDialog.pushPage(new SubSizeOptionPage(itemName,0));
                break;

            case 2://背景色
                setDialog.pushPage(new SubColorOptionPage(itemName,0));
                break;

            case 3://背景透明度
                setDialog.pushPage(new SubSizeOptionPage(itemName,1));
                break;

            case 4://字体色
                setDialog.pushPage(new SubColorOptionPage(itemName,1));
                break;

            case 5://字号
                setDialog.pushPage(new SubSizeOptionPage(itemName,2));
                break;
        }
    }
}
