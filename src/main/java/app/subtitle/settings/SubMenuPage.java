/*
 * Base page for the settings dialog: a fragment that shows a title and up to eight clickable
 * SuperTextView entries. The entries are built from parallel titles and selected arrays, which
 * subclasses fill in onCreate after calling super. A click stores the entry's index in
 * selectedIndex and calls onItemSelected, which subclasses override to act. restoreSelection lets
 * a subclass preselect an index, and onResume moves focus to the selected entry.
 */
package app.subtitle.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;
import com.coorchice.library.SuperTextView;
import com.vallarex.live.FocusRunnable;

public class SubMenuPage extends Fragment {

    public String title;
    public String[] titles;
    public boolean[] selected;//传给各item的setShowState

    public View pageView;
    public ItemClickListener clickListener;
    public SuperTextView[] items;
    /**
     * -1 means nothing is chosen yet; the value is set by clicks or by a subclass's
     * restoreSelection.
     */
    public int selectedIndex = -1;

    public SubMenuPage() {
    }

    /**
     * The title, and a subclass's own values, are kept in the arguments, which a page the system
     * recreates gets back; onCreate reads them.
     */
    public SubMenuPage(String item) {
        Bundle args = new Bundle();
        args.putString("title", item);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = requireArguments().getString("title");
        clickListener = new ItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view and items are kept on the fragment, so when the back stack brings a page
        // back, its view is reused rather than inflated again.
        if(pageView == null || items == null){
            pageView = inflater.inflate(R.layout.sub_set_menu_page_layout,container,false);

            TextView pageTitleV = pageView.findViewById(R.id.sub_set_menu_pape_title_v);
            pageTitleV.setText(title);

            int L1 = titles == null ? 0:titles.length;
            int L2 = selected == null ? 0 : selected.length;

            // Entries are built only when both arrays are non-empty and the same length; otherwise
            // items stays null and the next call inflates afresh.
            if(L1 > 0 && L1 == L2){
                int[] vids = new int[]{
                        R.id.sub_set_menu_pape_v1,R.id.sub_set_menu_pape_v2,
                        R.id.sub_set_menu_pape_v3,R.id.sub_set_menu_pape_v4,
                        R.id.sub_set_menu_pape_v5,R.id.sub_set_menu_pape_v6,
                        R.id.sub_set_menu_pape_v7,R.id.sub_set_menu_pape_v8
                };

                // The layout has eight slots: with 10 titles only the first 8 are shown, and with
                // 3 only the first three slots become visible.
                int len = Math.min(8,L1);
                items = new SuperTextView[len];

                SuperTextView itemv;
                for(int k=0;k<len;k++){
                    itemv = pageView.findViewById(vids[k]);
                    itemv.setVisibility(View.VISIBLE);
                    itemv.setText(titles[k]);
                    // The tag carries the index that ItemClickListener reads back on click.
                    itemv.setTag(Integer.valueOf(k));
                    itemv.setShowState(selected[k]);

                    itemv.setOnClickListener(clickListener);
                    items[k] = itemv;
                }
            }
        }
        // This runs on every call, including when the kept view is returned.
        restoreSelection();
        return pageView;
    }

    public void restoreSelection() {
        //当前items中某一个应该选中
    }

    @Override
    public void onResume() {
        super.onResume();
        if(items != null && selectedIndex >=0 && selectedIndex < items.length){
            // Posted to the item's queue, so focus is requested after the current pass rather than
            // inside onResume.
            items[selectedIndex].post(new FocusRunnable(this,19));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(clickListener != null){
            // Clearing the back reference makes a click that arrives after destruction do nothing.
            clickListener.page = null;
            clickListener = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    //item选中
    public void onItemSelected(int index){
    }


    public static final class ItemClickListener implements View.OnClickListener{

        public SubMenuPage page;
        public ItemClickListener(SubMenuPage page){
            this.page = page;
        }

        @Override
        public final void onClick(View v) {
            if(page != null){
                page.selectedIndex = (Integer) v.getTag();
                page.onItemSelected(page.selectedIndex);
            }
        }
    }

}
