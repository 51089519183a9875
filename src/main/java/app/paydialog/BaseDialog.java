/*
 * Base for the payment dialogs. onCreate builds a listener list and one shared click handler,
 * which subclasses attach to their buttons with setClickListener; each click then reaches the
 * subclass's onButtonClick together with the hosting Activity. Results go out through
 * notifyListeners to the registered DialogListeners. onStop empties and drops the list and
 * detaches the click handler. Listeners must therefore be registered, and handlers attached,
 * between onCreate and onStop; outside that window registration is ignored and setClickListener
 * installs a null handler.
 */
package app.paydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Pattern;

import listeners.DialogListener;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public static final class ButtonClickListener implements View.OnClickListener {

		public BaseDialog dialog;

		public ButtonClickListener(BaseDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v) {
			BaseDialog tmp = dialog;
			if (tmp != null) {
				Context context = tmp.getContext();
				Activity activity = null;
				// Dialog wraps the constructor's context in a ContextThemeWrapper, so the base
				// context is unwrapped. Either way the result is cast to Activity, so the dialog
				// must be built with an Activity.
				if(context instanceof ContextThemeWrapper){
					activity = (Activity) (((ContextThemeWrapper) context).getBaseContext());
				}else{
					activity = (Activity) (context);
				}
				tmp.onButtonClick(activity, v);
			}
		}
	}

	/** 数字号最短八位 */
	public final Pattern longNumberPattern = Pattern.compile("^[1-9][0-9]{7,}$");

	/** 短数字号 */
	public final Pattern shortNumberPattern = Pattern
			.compile("^[1-9][0-9]{5,8}$");

	public ButtonClickListener clickListener;

	public void onButtonClick(Activity context, View v) {
	}

	public final void notifyListeners(String cardId, String cardPwd) {
		// a listener may close this dialog, whose onStop clears the list
		for (DialogListener l : new ArrayList<DialogListener>(listeners)) {
			// Passes the runtime subclass, so one shared listener can tell which dialog produced
			// the two strings.
			l.onDialogResult(this.getClass(), cardId, cardPwd);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listeners = new ArrayList<DialogListener>();
		clickListener = new ButtonClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		if (clickListener != null) {
			clickListener.dialog = null;
			clickListener = null;
		}
	}

	public ArrayList<DialogListener> listeners;

	/** 注册监听器 */
	public void regListener(DialogListener l) {
		if (listeners != null && l != null) {
			if (!listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}

	/** 解除监听器 */
	public void unregListener(DialogListener l) {
		if (listeners != null && l != null) {
			listeners.remove(l);
		}
	}

	public final void setClickListener(View view) {
		view.setOnClickListener(clickListener);
	}
}
