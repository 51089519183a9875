/*
 * Feeds a RecyclerView's touch stream through a GestureDetector and turns the detected gestures
 * into item long-press, item tap and vertical swipe callbacks that a subclass implements. The
 * listener and the nested GestureCallbacks hold references to each other and to the RecyclerView.
 * release cuts those links, after which the callbacks do nothing. direction sorts a fling into one
 * of eight compass sectors, which onFling groups into up and down swipes.
 */
package app.focus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

import com.linklib.utils.MLog;

/**
 * 手势检测，好处是只用监听一个
 */
public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureCallbacks gestureCallbacks;
    public GestureDetectorCompat gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        // The callbacks object needs this listener and the view to find the touched child; the
        // detector reports its gestures to that object.
        this.gestureCallbacks = new GestureCallbacks(this, recyclerView);
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), gestureCallbacks);
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
        MLog.d("c", "onInterceptTouchEvent");
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override // 拦截
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
        MLog.d("c", "onInterceptTouchEvent");
        // 交由手势探测器处理
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the event stream with the RecyclerView, so its scrolling and
        // child clicks keep working alongside gesture detection.
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean b) {
        MLog.d("c", "onRequestDisallowInterceptTouchEvent");
    }

    public abstract void onItemLongPress(View clickedView);
    public abstract void onItemClick2(View clickedView);

    public abstract void onSwipeUp();
    public abstract void onSwipeDown();


    /**
     * Call this after removing the listener from the RecyclerView, because the touch methods use
     * gestureDetector without a null check.
     */
    public void release() {
        if(gestureCallbacks != null) {
            gestureCallbacks.listener = null;
            gestureCallbacks.recyclerView = null;
            gestureCallbacks = null;
        }
        gestureDetector = null;
    }

    /**
     * The way a gesture went from e1 to e2, in eight sectors of 45 degrees clockwise: 1 up,
     * 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7 left, 8 up-left.
     */
    public static int direction(MotionEvent e1, MotionEvent e2) {
        double angle = Math.toDegrees(Math.atan2(e2.getX() - e1.getX(), e1.getY() - e2.getY()));
        // atan2(dx, -dy) is 0 for straight up and grows clockwise, because screen y points down.
        // Example: a flick to the right gives 90 degrees, round gives 2, 2 + 8 = 10, and 10 % 8 +
        // 1 = 3. Straight down gives 180, then 4 + 8 = 12, and 12 % 8 + 1 = 5.
        return ((int) Math.round(angle / 45) + 8) % 8 + 1;
    }

    /**
     * 把 RecyclerView 上的手势转成条目点击、长按和上下滑动回调
     */
    public static final class GestureCallbacks extends GestureDetector.SimpleOnGestureListener {

        public RecyclerView recyclerView;
        public RecyclerTouchListener listener;

        public GestureCallbacks(RecyclerTouchListener listener, RecyclerView view) {
            this.recyclerView = view;
            this.listener = listener;
        }

        // 能处理，长按
        @Override
        public final void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
            if(listener == null) return;

            View v;
            // findChildViewUnder gives null when the press lands between items or outside them, so
            // only presses on an item call back.
            if(recyclerView == null) v = null;
            else v = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if(v != null)
                listener.onItemLongPress(v);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            if(listener == null) return true;

            View v;
            if(recyclerView == null) v = null;
            else v = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if(v != null)
                listener.onItemClick2(v);
            // The tap is reported as handled whether or not it hit an item.
            return true;
        }

        // 能处理，手势滑动
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(listener == null) return true;

            // Codes from direction are grouped as shown. A swipe also needs more than 50 px of
            // vertical travel in its direction and a vertical speed above 10.
            switch (direction(e1, e2)) {
                case 6:
                case 5:
                case 4:
                    if(e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 10)
                        listener.onSwipeDown();
                    break;
                case 8:
                case 2:
                case 1:
                    if(e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 10)
                        listener.onSwipeUp();
                    break;
                // Codes 3 and 7, the mostly horizontal flings, give no callback.
                default:
                    break;
            }
            // Every fling counts as handled, even when no swipe was reported.
            return true;
        }
    }
}
