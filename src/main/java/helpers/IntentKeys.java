package helpers;

/**
 * The broadcast that hands the app a key event (extra "keyevent").
 */
public final class IntentKeys {
    public static final String ACTION = "com.android.eth.ultra.tv.action.KEY_EVENT";
}
