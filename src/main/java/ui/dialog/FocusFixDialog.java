/*
 * Base dialog that, only on Android 9 (API 28), forces the window's focus flag before each key
 * event. It takes the view root above the decor view, reads its hidden mAttachInfo and sets
 * mHasWindowFocus to true by reflection, so key dispatch proceeds as if the window had focus. Any
 * reflection failure is printed and the event is still dispatched normally. On other API levels it
 * behaves like a plain Dialog.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewParent;

import java.lang.reflect.Field;

public class FocusFixDialog extends Dialog {
    public FocusFixDialog(Context context) {
        super(context);
    }

    public FocusFixDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 在 Android 9 上通过反射将窗口标记为已获得焦点, 再分发按键事件
     * @param event the key event.
     * @return 分发结果
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (Build.VERSION_CODES.P == Build.VERSION.SDK_INT) {
            try {
                ViewParent parent = getWindow().getDecorView().getParent();
                Field fieldP = parent.getClass().getDeclaredField("mAttachInfo");
                fieldP.setAccessible(true);
                Object attachInfo = fieldP.get(parent);
                Class<?> attachInfoClass = attachInfo.getClass();
                Field fieldA = attachInfoClass.getDeclaredField("mHasWindowFocus");
                fieldA.setAccessible(true);
                fieldA.set(attachInfo, true);
                boolean result = (Boolean) fieldA.get(attachInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
