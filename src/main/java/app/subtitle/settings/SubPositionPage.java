/*
 * Lets the user move a preview subtitle up or down with the D-pad and then apply that position to
 * the real subtitle view. onCreateView inflates its own layout instead of the base menu list and
 * gives the root view a PositionKeyListener. onResume copies the real view's padding onto the
 * preview and asks SubHelper to style it. Up and Down change the preview's layout gravity and
 * margin; Enter or Center passes the resulting margin and edge to SubHelper for the view held by
 * the parent SubSettingsDialog.
 */
package app.subtitle.settings;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SizeUtils;
import com.vallarex.live.FocusRunnable;
import com.linklib.utils.Utils;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubHelper;

/**
 * 调整位置
 */
public final class SubPositionPage extends SubMenuPage {

    public SimpleSubtitleView subtitleView;
    public View pageView2;
    /**
     * Filled in onCreate from the default display; its heightPixels turns a view's bottom into a
     * bottom margin.
     */
    public DisplayMetrics screenMetrics = new DisplayMetrics();
    /**
     * The last arrow key handled: a change of direction re-anchors the margin, while a repeat only
     * steps it.
     */
    public int lastKeyCode = -1;

    public PositionKeyListener keyListener = new PositionKeyListener(this);
    /**
     * 10 dp in pixels, which is 30 at a density of 3.
     */
    public final int moveStep = SizeUtils.dp2px(10.0F);

    public SubPositionPage() {
    }

    public SubPositionPage(String item) {
        super(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView2 = inflater.inflate(R.layout.sub_adjust_position_page_layout,container,false);
        subtitleView = pageView2.findViewById(R.id.sub_adjust_position_page_subv);

        //接收按键，D-pad想要移动字幕
        pageView2.setOnKeyListener(keyListener);
        Utils.changeViewFocus(pageView2,true,true);

        return pageView2;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if(pageView2 != null){
            pageView2.post(new FocusRunnable(this,20));
        }

        Fragment dialog = getParentFragment();
        if(dialog instanceof SubSettingsDialog){
            SimpleSubtitleView subv0 = ((SubSettingsDialog)dialog).subtitleView;
            if(subv0 != null){
                // The preview takes the real view's padding, so both are laid out with the same
                // insets.
                subtitleView.setPadding(subv0.getPaddingLeft(), subv0.getPaddingTop(),
                        subv0.getPaddingRight(), subv0.getPaddingBottom());
            }
        }
        // Called with empty value strings and false, unlike the page actions, which pass a chosen
        // value and true.
        SubHelper.Ins().changeSubtitleViewFontSize(subtitleView,"",false);
        SubHelper.Ins().changeSubtitleViewMargin(subtitleView,"","",false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(clickListener != null){
            clickListener.page = null;
            clickListener = null;
        }

        // Both listeners drop their page reference, so a late click or key event no longer reaches
        // this fragment.
        if(keyListener != null){
            keyListener.page = null;
            keyListener = null;
        }
    }

    public static final class PositionKeyListener implements View.OnKeyListener{

        public SubPositionPage page;

        public PositionKeyListener(SubPositionPage page){
            this.page = page;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only key-down is handled, and false is returned for every key, so the event still
            // goes on to other handlers.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_UP:
                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();

                        // The first Up after another key anchors the view to the top edge,
                        // starting from its current top: top 600 with step 30 gives topMargin 570,
                        // and each further Up takes 30 more.
                        if(page.lastKeyCode != keyCode){
                            lp2.gravity = Gravity.TOP;
                            int top = page.subtitleView.getTop() - page.moveStep;
                            lp2.topMargin = top;
                            page.lastKeyCode = keyCode;
                        }else{
                            lp2.topMargin -= page.moveStep;
                        }
                        // Clamped so the view stops at the top edge instead of taking a negative
                        // margin.
                        if(lp2.topMargin < 0 ){
                            lp2.topMargin = 0;
                        }

                        page.subtitleView.setLayoutParams(lp2);
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();
                        if(page.lastKeyCode != keyCode){
                            lp3.gravity = Gravity.BOTTOM;

                            // This is the distance from the screen bottom to the view's bottom,
                            // less one step: heightPixels 1080, bottom 1000 and step 30 give 50,
                            // and the next Down gives 20.
                            int bottom = page.screenMetrics.heightPixels - page.subtitleView.getBottom() - page.moveStep;
                            lp3.bottomMargin = bottom;
                            page.lastKeyCode = keyCode;
                        }else{
                            lp3.bottomMargin -= page.moveStep;
                        }
                        // The press after that would give -10, so the margin is clamped to 0 and
                        // the view stays at the bottom edge.
                        if(lp3.bottomMargin < 0){
                            lp3.bottomMargin = 0;
                        }

                        page.subtitleView.setLayoutParams(lp3);
                        break;

                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        Fragment dialog = page.getParentFragment();
                        if(dialog instanceof SubSettingsDialog){
                            FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) page.subtitleView.getLayoutParams();

                            // Picks the margin that matches the edge the last arrow key anchored
                            // to.
                            boolean isTop = (lp4.gravity & Gravity.TOP) == Gravity.TOP;

                            // The margin and edge go to the real view as strings, with true; the
                            // preview itself is not changed here.
                            SubHelper.Ins().changeSubtitleViewMargin(((SubSettingsDialog)dialog).subtitleView,
                                    String.valueOf((isTop ? lp4.topMargin:lp4.bottomMargin)),
                                    String.valueOf(isTop),true);
                        }
                        break;
                }
            }
            return false;
        }
    }
}
