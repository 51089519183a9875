package app.focus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.linklib.utils.MLog;

import gesture.GestureHelper;

/**
 * 手势检测，好处是只用监听一个
 */
public abstract class RecyclerTouchListener implements RecyclerView.p_2 {

    public GestureCallbacks gestureCallbacks;
    public GestureHelper gestureDetector;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.gestureCallbacks = new GestureCallbacks(this, recyclerView);
        gestureDetector = new GestureHelper(recyclerView.getContext(), gestureCallbacks);
    }

    @Override
    public final void b(MotionEvent motionEvent) {
        MLog.d("c", "onInterceptTouchEvent");
        // Every event also passes through the gesture detector.
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override // 拦截
    public final boolean c(MotionEvent motionEvent) {
        MLog.d("c", "onInterceptTouchEvent");
        // 交由手势探测器处理
        gestureDetector.onTouchEvent(motionEvent);
        // Returns false whatever the detector made of the event.
        return false;
    }

    @Override
    public final void a(boolean b) {
        MLog.d("c", "onRequestDisallowInterceptTouchEvent");
    }

    public abstract void onItemLongPress(View clickedView);
    public abstract void onItemClick2(View clickedView);

    public abstract void onSwipeUp();
    public abstract void onSwipeDown();


    /**
     * Unlinks the callbacks from listener and view. A detector still holding the callbacks then
     * makes no more item or swipe calls.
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
            // No callback after release or when no child view lies under the press.
            if(listener == null) return;

            View v;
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
            // The tap counts as consumed even when no child view was hit.
            return true;
        }

        // 能处理，手势滑动
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(listener == null) return true;

            // Codes from e_2.E are grouped as shown. A swipe also needs more than 50 px of
            // vertical travel in its direction and a vertical speed above 10.
            switch (e_2.E(e1, e2)) {
                case 6:
                case 5:
                case 4:
                    // Down means the finger ended lower on the screen than it started.
                    if(e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 10)
                        listener.onSwipeDown();
                    break;
                case 8:
                case 2:
                case 1:
                    if(e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 10)
                        listener.onSwipeUp();
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
