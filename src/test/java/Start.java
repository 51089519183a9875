/*
 * Runs the app under Robolectric and prints what the screen would show, without asserting
 * anything. start() sets up the server and an optional paid account, launches the chosen activity
 * through Device and replays keys, offering voice phrases after each key. It then follows one
 * activity start made by the app and calls report(). report() collects the live window roots with
 * windows(), prints each root's texts through the recursive texts() and the last focused view, and
 * draws every root onto one bitmap sized from the first root. describe() supplies the class-and-id
 * label in the printed lines.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Device;
import server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (README "Start"): starts the server stand-in, builds the
 * launcher activity (or -Dstart.activity=&lt;class&gt;) as the launcher would, runs its looper, sends
 * the keys of -Dstart.keys (names of KeyEvent.KEYCODE_*, comma separated), builds the app's activity
 * they started, if any, from its intent, prints the visible texts
 * and the focused view and writes target/start.png. -Dstart.paid=&lt;days&gt; first gives the device a
 * paid account through the server's test path. It asserts nothing; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        TestServer server = TestServer.start();
        // The finally block stops the server on every exit, including the early return for a class
        // that doesn't load.
        try {
            String paid = System.getProperty("start.paid", "");
            if (!paid.isEmpty()) {
                System.out.println("START paid account " + server.payDevice(Integer.parseInt(paid)) + " for " + paid + " days");
            }
            String name = System.getProperty("start.activity", "com.renbevia.MainActivity");
            // Only a paid run aimed at another activity runs the launcher first; when the launcher
            // is the target, Device.launch(cls) below runs it anyway.
            if (!paid.isEmpty() && !name.equals("com.renbevia.MainActivity")) {
                // The launcher has run before it opens any other activity: it logged the account in
                // and prepared voice search.
                Device.launch();
                System.out.println("START launcher ran, logged in " + com.linklib.data.UsrInfo.Ins().isLoginOK());
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("START " + name + " is not in the build (pom.xml's excludes say what it waits on)");
                return;
            }
            Activity activity = Device.launch(cls);
            // Clears the activity starts the launch itself queued, so the intent read after the
            // keys is one the keys caused.
            shadowOf(activity).clearNextStartedActivities();
            // An empty property splits to a single empty string, which the blank check skips;
            // "DPAD_DOWN,DPAD_CENTER" sends KEYCODE_DPAD_DOWN, then KEYCODE_DPAD_CENTER.
            for (String key : System.getProperty("start.keys", "").split(",")) {
                if (!key.trim().isEmpty()) {
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
                    System.out.println("START key " + key.trim());
                    Device.press(activity, code);
                    String voice = System.getProperty("start.voice", "");
                    // The phrases, split on '|', are offered after every key, and the line prints
                    // only when Device.hear returns true.
                    if (!voice.isEmpty() && Device.hear(activity, voice.split("\\|"))) {
                        System.out.println("START voice " + voice);
                    }
                }
            }
            // the system's part for an activity the app starts itself: built from its intent, extras and all
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only the next started intent is followed, and only if its component is in the app's
            // own package; otherwise the current activity is reported.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                Device.settle();
            }
            report(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * Roots come in stacking order: the activity's decor unless it is finishing, then the dialogs
     * that are showing, then the shown popups. report() sizes the canvas from the first entry.
     */
    private static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (!activity.isFinishing()) {
            roots.add(activity.getWindow().getDecorView());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        // the popup windows shown (a player's channel bar, loading view and lists)
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            // The prefix test also matches classes nested in PopupWindow, and leaves out views
            // that other code added.
            if (v.getClass().getName().startsWith(PopupWindow.class.getName()) && v.isShown()) {
                roots.add(v);
            }
        }
        return roots;
    }

    private static void report(Activity activity) throws Exception {
        System.out.println("START activity " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        List<View> roots = windows(activity);
        // When several roots hold focus, the last root in the list wins, so a popup's focus
        // outranks the activity's.
        View focused = null;
        for (View root : roots) {
            System.out.println("START window " + root.getContext().getClass().getSimpleName());
            texts(root);
            View f = root.findFocus();
            if (f != null) {
                focused = f;
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("START toast: " + ShadowToast.getTextOfLatestToast());
        }
        TextToSpeech tts = app.cache.SpeechSearchManager.getInstance().tts;
        if (tts != null && shadowOf(tts).getLastSpokenText() != null) {
            System.out.println("START spoken: " + shadowOf(tts).getLastSpokenText());
        }
        System.out.println("START focused: " + describe(focused));
        // With no window there is nothing to size the bitmap from, so no screenshot is written.
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        // A root that has not been laid out has zero size; clamping to 1 keeps createBitmap from
        // getting a zero dimension.
        int w = Math.max(base.getWidth(), 1);
        int h = Math.max(base.getHeight(), 1);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View root : roots) {
            int save = canvas.save();
            // where its window's gravity and offsets put it, as a dialog's centre
            Rect at = new Rect();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            // Gravity 0 counts as centred. A 400x200 root with no offsets in a 960x540 base lands
            // at (280,170).
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            // Restoring the saved count undoes the translation, so each root is placed from the
            // canvas origin.
            canvas.restoreToCount(save);
        }
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("START screenshot " + out.getAbsolutePath());
    }

    private static void texts(View v) {
        // Prints depth-first and prunes any subtree whose root isn't shown, so hidden children are
        // never printed.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("START text [" + describe(v) + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i));
            }
        }
    }

    private static String describe(View v) {
        if (v == null) {
            return "none";
        }
        // A view without an id prints only its class name; a view with one adds "#" and the id's
        // entry name.
        String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id;
    }
}
