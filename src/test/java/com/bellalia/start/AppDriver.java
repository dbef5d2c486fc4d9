package com.bellalia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric against the backend stand-in: starts it, points the app's environment
 * setting at this machine, launches SplashActivity and follows the screens the app itself starts.
 */
public class AppDriver {

    /** The stand-in's loopback address: 127.0.0.1, or another of 127.0.0.0/8 given as -Dbackend.host. */
    public static final String HOST = System.getProperty("backend.host", "127.0.0.1");
    private static BackendStandIn backend;
    public Activity current;
    private final List<Activity> opened = new ArrayList<>();
    /** Each opened screen's controller, which destroys it once it has finished and left the front. */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** The implicit intent each screen was started by, which its caller matches its result to. */
    private final java.util.Map<Activity, Intent> askedBy = new java.util.HashMap<>();
    /** The screens paused and stopped because another screen started over them, until they are back in front. */
    private final java.util.Set<Activity> covered = new java.util.HashSet<>();
    private final List<String> visited = new ArrayList<>();
    private int shots;
    private Bitmap frame;
    /** The URL each WebView was last reported to have loaded. */
    private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();

    /** The backend stand-in (started once per JVM), answering from the given data file. */
    public static synchronized BackendStandIn backend(String dataFile) throws IOException {
        if (backend == null) {
            backend = BackendStandIn.fromFile(dataFile);
            backend.host = HOST;
            backend.start();
        } else {
            backend.load(read(dataFile));
        }
        return backend;
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public AppDriver() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.saveEnvi(app, "http://" + HOST);
        com.bellalia.dgroupdoctor.Constants.changeIp(AppConfig.getEnvi(app, AppConfig.proEnvi));
    }

    /** Launches the app at its start screen (optionally with an intent such as a VIEW link). */
    public AppDriver start(Intent intent) {
        // a phone delivers the sticky connectivity broadcast to each receiver registered for it
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent i = intent != null ? intent : new Intent();
        i.setClassName(RuntimeEnvironment.getApplication(), "com.bellalia.dgroupdoctor.ui.SplashActivity");
        open(i);
        return this;
    }

    /** Opens a screen with the intent its starter builds (for screens nothing in the app starts). */
    public void open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = null;
            for (Activity a : screens()) if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && a.getClass() == c) top = a;
            if (top != null) {
                // CLEAR_TOP to an open screen, as on a phone: the screens above it finish; a singleTop or singleTask screen,
                // or one asked with SINGLE_TOP, comes to the front and takes the intent, any other finishes too for a new one
                List<Activity> open = screens();
                for (int i = open.size() - 1; open.get(i) != top; i--) open.get(i).finish();
                int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP || mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    returnToCaller();
                    controllers.get(top).newIntent(intent);
                    report();
                    return;
                }
                top.finish();
            }
            // as on a phone, the screen in front is paused, the new one starts and resumes, then the covered one stops
            Activity under = current != null && controllers.containsKey(current) && covered.add(current) ? current : null;
            if (under != null) controllers.get(under).pause();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
            if (under != null) controllers.get(under).stop();
            current = ctl.get();
            opened.add(current);
            controllers.put(current, ctl);
            visited.add(c.getSimpleName());
            report();
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app and logs in with a password through the guide and login screens, as a doctor would;
     * returns once MainActivity is in front. The backend answers from the seed data unless a test says else.
     */
    public AppDriver login() {
        start(null);
        long end = System.currentTimeMillis() + 8000;
        while (!current.getClass().getSimpleName().equals("LoginActivity") && System.currentTimeMillis() < end) {
            if (current.getClass().getSimpleName().equals("GuideActivity")) {
                tap("guide_skip_tv");
            } else {
                settle(100);
            }
        }
        awaitNamed("LoginActivity", 100);
        type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        awaitNamed("MainActivity", 10000);
        return this;
    }

    /** Lets the app run for up to the given time (its timers, its HTTP replies), following started screens. */
    public AppDriver settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            frame();
            loadPages();
            // Robolectric hands back the newest started screen first: take them all, open the oldest first
            List<Intent> started = new ArrayList<>();
            for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, n);
            int fromApp = started.size();
            for (Intent n; current != null && (n = shadowOf(current).getNextStartedActivity()) != null; ) started.add(fromApp, n);
            for (Intent next : started) {
                Intent asked = null;
                if (next.getComponent() == null) {
                    // an implicit intent that resolves to one of the app's screens opens it, as on a phone
                    ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    if (r != null && r.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                        asked = next;
                        next = new Intent(next).setClassName(r.activityInfo.packageName, r.activityInfo.name);
                    }
                }
                if (next.getComponent() != null) {
                    open(next);
                    if (asked != null) askedBy.put(current, asked);
                }
            }
            destroyFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return this;
            }
        }
        return this;
    }

    /**
     * Destroys, as a phone does, each screen that has finished and is no longer in front (the one in front
     * is destroyed once the screen under it is back in front and has its result): paused and stopped unless it is already, destroyed.
     */
    private void destroyFinished() {
        for (Activity a : new ArrayList<>(opened)) {
            if (a == current || !a.isFinishing() || a.isDestroyed()) continue;
            ActivityController<? extends Activity> ctl = controllers.remove(a);
            covered.remove(a);
            if (ctl != null) ctl.close();
        }
    }

    /**
     * As a phone's WebView does, each WebView in a window that was given a URL reports that page loaded, once the screen
     * has settled: its own client's onPageStarted and onPageFinished, once for each URL loaded (under Robolectric a WebView
     * loads nothing and reports nothing); no page content is made up.
     */
    private void loadPages() {
        List<WebView> webs = new ArrayList<>();
        for (View root : windows()) webViews(root, webs);
        for (WebView web : webs) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(pages.put(web, url))) continue;
            Activity on = activityOf(web.getContext());
            System.out.println("[web] page loaded: " + url + (on != null ? " on " + on.getClass().getSimpleName() : ""));
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
                client.onPageFinished(web, url);
            }
        }
    }

    private static void webViews(View v, List<WebView> webs) {
        if (v instanceof WebView) webs.add((WebView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), webs);
    }

    /** Draws the screen in front once, as a phone draws a frame, so scrolls that advance frame by frame move on. */
    private void frame() {
        if (current == null) return;
        View root = current.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    /** Waits until the given screen is in front, or fails. */
    public <T extends Activity> T await(Class<T> screen, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (screen.isInstance(current)) return screen.cast(current);
            settle(100);
        }
        throw new AssertionError("expected " + screen.getSimpleName() + ", screens were " + visited);
    }

    /** The view with the given id in the topmost window of the screen in front showing it (a dialog or popup over it), else on the screen. */
    public View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = null;
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) {
            View root = roots.get(i);
            if (root != current.getWindow().getDecorView() && root.isShown() && (root.getClass().getName().contains("Popup") || activityOf(root.getContext()) == current)) {
                View p = root.findViewById(id);
                if (p != null && p.isShown()) v = p;
            }
        }
        if (v == null) v = current.findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = wmg.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(wmg.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Types into a text field, or into the text field a compound view such as PasswordView holds: the field's
     * text is replaced as a keyboard's input is, through its filters (its inputType's key listener, its length).
     */
    public AppDriver type(String idName, String text) {
        View v = view(idName);
        while (!(v instanceof EditText) && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) v = ((ViewGroup) v).getChildAt(0);
        if (!(v instanceof EditText)) throw new AssertionError("can't type into " + idName + ": it is a " + view(idName).getClass().getSimpleName() + " holding no text field");
        Editable e = ((EditText) v).getText();
        e.replace(0, e.length(), text);
        return this;
    }

    /**
     * Presses the keyboard's action key (Done, Search, Send, ...) on a text field a user can see, once scrolled
     * into the window: the field takes the focus, as a finger on it gives, and the keyboard is shown the editor
     * info Android gives it for the field (its imeOptions action; for a single-line field without one, Done, or
     * Next when a field below can take the focus); the key sends that action to the field's editor-action
     * listener through TextView.onEditorAction, as a keyboard does. Refused, with the reason, where a keyboard
     * shows enter in its place: a multi-line field (an EditText without singleLine or a single-line inputType),
     * or imeOptions with no action (actionNone, flagNoEnterAction); and where no keyboard opens.
     */
    public AppDriver done(String idName) {
        View v = view(idName);
        String where = idName + " on " + current.getClass().getSimpleName();
        if (!(v instanceof EditText)) {
            throw new AssertionError("can't press the keyboard's action key on " + where + ": it is a "
                    + v.getClass().getSimpleName() + ", not a text field, so no keyboard opens for it");
        }
        EditText field = (EditText) v;
        scrollTo(field);
        uncovered(seen(field, where), where);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = field.onCreateInputConnection(info);
        if (keyboard == null) throw new AssertionError("can't press the keyboard's action key on " + where + ": it takes no typing (disabled), so no keyboard opens");
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        String enter = null;
        if ((info.inputType & EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            enter = "it is multi-line (its inputType holds textMultiLine, as an EditText's does unless the layout makes it singleLine"
                    + " or gives it a single-line inputType), so a keyboard shows enter there, which writes a new line";
        } else if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0 || action == EditorInfo.IME_ACTION_NONE) {
            enter = "its imeOptions give no action (" + (action == EditorInfo.IME_ACTION_NONE ? "actionNone" : "flagNoEnterAction")
                    + "), so a keyboard shows enter there";
        }
        if (enter != null) throw new AssertionError("can't press the keyboard's action key on " + where + ": " + enter);
        if (!field.isFocused()) throw new AssertionError("can't press the keyboard's action key on " + where + ": it takes no focus, so no keyboard opens");
        System.out.println("[keyboard] " + actionName(action) + " on " + where);
        field.onEditorAction(action);
        return settle(200);
    }

    private static String actionName(int action) {
        switch (action) {
            case EditorInfo.IME_ACTION_GO: return "Go";
            case EditorInfo.IME_ACTION_SEARCH: return "Search";
            case EditorInfo.IME_ACTION_SEND: return "Send";
            case EditorInfo.IME_ACTION_NEXT: return "Next";
            case EditorInfo.IME_ACTION_DONE: return "Done";
            case EditorInfo.IME_ACTION_PREVIOUS: return "Previous";
            default: return "action " + action;
        }
    }

    /**
     * Taps a view a user can see, once scrolled into the window as a user would. When no id has that name,
     * taps the one view a user sees showing those words (as a finger on them: the view, or the row or
     * clickable view holding it), or, when no view shows them, the one view a user sees whose content
     * description they are (an icon named by its description). The id is looked up in the topmost window showing it, as
     * the words are. A disabled view is refused, and so is one that is not clickable (the code's setClickable(false),
     * even with its click listener kept): a finger on it does nothing.
     */
    public AppDriver tap(String idName) {
        if (current.getResources().getIdentifier(idName, "id", current.getPackageName()) == 0) return tapWords(idName);
        return tap(view(idName), idName);
    }

    /** Why a tap on the id or words is refused (the message tap fails with), or null when the tap goes through. */
    public String refusal(String idName) {
        try {
            tap(idName);
        } catch (AssertionError e) {
            return e.getMessage();
        }
        return null;
    }

    /** Taps the given view (such as one a test found by its words inside a row) as tap does a view by id; name names it. */
    public AppDriver tap(View v, String name) {
        String where = name + " on " + current.getClass().getSimpleName();
        scrollTo(v);
        clickable(enabled(uncovered(seen(v, where), where), where), where).performClick();
        return settle(200);
    }

    /**
     * Taps the one view a user sees showing exactly these words, in the topmost window of the screen in front showing them;
     * when no view there shows them, the one view a user sees whose content description they are. Refused, as tap refuses
     * an unclickable view, when neither that view nor a view or list row holding it takes a touch.
     */
    public AppDriver tapWords(String words) {
        String where = "\"" + words + "\" on " + current.getClass().getSimpleName();
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        if (!roots.contains(current.getWindow().getDecorView())) roots.add(0, current.getWindow().getDecorView());
        for (boolean described : new boolean[] {false, true}) {
            for (int i = roots.size() - 1; i >= 0 && found.isEmpty(); i--) {
                View root = roots.get(i);
                if (root == current.getWindow().getDecorView() || root.isShown() && (root.getClass().getName().contains("Popup") || activityOf(root.getContext()) == current)) {
                    withWords(root, words, described, found);
                }
            }
            if (!found.isEmpty()) break;
        }
        if (found.isEmpty()) throw new AssertionError("no view has the id, shows the words or is described by them: " + where);
        List<View> seenOnes = new ArrayList<>();
        for (View v : found) {
            scrollTo(v);
            if (shown(v)) seenOnes.add(v);
        }
        if (seenOnes.size() != 1) {
            StringBuilder b = new StringBuilder();
            for (View v : seenOnes.isEmpty() ? found : seenOnes) b.append("; ").append(seenOnes.isEmpty() ? unseen(v) : place(v));
            throw new AssertionError((seenOnes.isEmpty() ? "can't see " + where + ": " : seenOnes.size() + " views a user sees show " + where + ", at ")
                    + b.substring(2));
        }
        View v = seenOnes.get(0);
        scrollTo(v);
        uncovered(seen(v, where), where);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners() || p.isClickable()) {
                clickable(enabled(p, where), where).performClick();
                return settle(200);
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return settle(200);
            }
        }
        throw new AssertionError("can't tap " + where + ": it is not clickable, so a finger on it does nothing");
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The windows a user sees over the screen in front, lowest first: its dialogs (an ActionSheet's too) and popups. */
    private List<View> over() {
        List<View> over = new ArrayList<>();
        for (View root : windows()) {
            if (root != current.getWindow().getDecorView() && root.isShown() && activityOf(root.getContext()) == current) over.add(root);
        }
        return over;
    }

    /** Whether the window takes the keys: it can take the focus, as a dialog and a focusable popup can. */
    private static boolean takesKeys(View window) {
        return (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    /** A dialog's or popup's name for a user: what it is and the words it shows. */
    private static String windowName(View window) {
        StringBuilder b = new StringBuilder();
        collect(window, b);
        return "a " + (window.getClass().getName().contains("Popup") ? "popup" : "dialog") + " showing \"" + b.toString().replaceAll("[ |]+$", "") + "\"";
    }

    /**
     * Fails unless a finger reaches the view: no window over its own, such as a dialog, takes every touch (a window that takes
     * the focus and is touch-modal, as a dialog or a focusable popup is, takes even those outside it); returns the view.
     */
    private View uncovered(View v, String name) {
        return uncovered(v, "tap", name);
    }

    private View uncovered(View v, String verb, String name) {
        List<View> over = over();
        for (int i = over.indexOf(v.getRootView()) + 1; i < over.size(); i++) {
            int flags = ((WindowManager.LayoutParams) over.get(i).getLayoutParams()).flags;
            if (takesKeys(over.get(i)) && (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
                throw new AssertionError("can't " + verb + " " + name + ": " + windowName(over.get(i)) + " covers it");
            }
        }
        return v;
    }

    /** Fails if the view is disabled, as a finger on a disabled view does nothing; returns the view. */
    private static View enabled(View v, String name) {
        if (!v.isEnabled()) throw new AssertionError("can't tap " + name + ": it is disabled, so a finger on it does nothing");
        return v;
    }

    /**
     * Fails if a finger's touch gives the view no click: it is not clickable (nor long or context clickable), as the code
     * leaves a view it made setClickable(false) even where its click listener stays; returns the view.
     */
    private static View clickable(View v, String name) {
        if (!v.isClickable() && !v.isLongClickable() && !v.isContextClickable()) {
            throw new AssertionError("can't tap " + name + ": it is not clickable, so a finger on it does nothing");
        }
        return v;
    }

    /**
     * Collects the shown text views under v whose text, trimmed, is exactly the words; or, if described, the shown
     * views whose content description, trimmed, is exactly the words.
     */
    private static void withWords(View v, String words, boolean described, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence said = described ? v.getContentDescription() : v instanceof TextView ? ((TextView) v).getText() : null;
        if (said != null && said.toString().trim().equals(words)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withWords(((ViewGroup) v).getChildAt(i), words, described, found);
        }
    }

    /** Where the view lies in its window, in px. */
    private static String place(View v) {
        int[] at = new int[2];
        int[] win = new int[2];
        v.getLocationOnScreen(at);
        v.getRootView().getLocationOnScreen(win);
        int x = at[0] - win[0], y = at[1] - win[1];
        return "x " + x + ".." + (x + v.getWidth()) + ", y " + y + ".." + (y + v.getHeight());
    }

    /** Drags a finger on the view with that id (looked up as tap looks it up) by dy dp, down when positive; see drag(View, float). */
    public AppDriver drag(String idName, float dy) {
        return drag(view(idName), dy);
    }

    /**
     * A finger drags on a view a user can see, once scrolled into the window, as tap's: it touches down at the view's centre,
     * moves by dy dp (down when positive) in ten steps and lifts; the touches go through the view's window, its root, in
     * the window's coordinates (the screen's as raw ones), so whatever handles touch there, such as a pull-to-refresh
     * layout or a wheel, takes them as a finger's. Printed as [finger] drag <id> by <dy> dp on <Activity>.
     */
    public AppDriver drag(View v, float dy) {
        String where = (v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName())
                + " on " + current.getClass().getSimpleName();
        scrollTo(v);
        uncovered(seen(v, where), "drag", where);
        View root = v.getRootView();
        int[] at = new int[2], win = new int[2];
        v.getLocationOnScreen(at);
        root.getLocationOnScreen(win);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, by = dy * v.getResources().getDisplayMetrics().density;
        System.out.println("[finger] drag " + where.replaceFirst(" on ", " by " + (dy == (int) dy ? "" + (int) dy : "" + dy) + " dp on "));
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(down, down + 16 * i, action, x, y + by * Math.min(i, steps) / steps, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            e.offsetLocation(-win[0], -win[1]);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        return settle(200);
    }

    /** Taps the row at the given position (headers counted) of a list a user can see, once that row is drawn. */
    public AppDriver tapRow(String listIdName, int position) {
        View v = view(listIdName);
        if (v instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) v = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) v).getRefreshableView();
        return tapRow((AdapterView<?>) v, position);
    }

    /**
     * Taps the row at the given position (headers counted) of the list, once the list is scrolled to that row,
     * as a swipe would, and the row, scrolled into the window, is seen: as a finger on the row's centre, a row with
     * its own click listener takes the tap, else the deepest clickable view inside it under the centre, else the
     * list's item listener.
     */
    public AppDriver tapRow(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null && list instanceof AbsListView && position >= 0 && position < list.getCount()) {
            scrollList((AbsListView) list, position);
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        if (row == null) throw new AssertionError("row " + position + " of the list (" + list.getCount() + " rows) is not drawn");
        scrollTo(row);
        row = list.getChildAt(position - list.getFirstVisiblePosition());
        uncovered(seen(row, "row " + position), "row " + position);
        // a row with its own click listener, such as a "more" footer, takes the tap itself, as on a phone
        View hit = row.hasOnClickListeners() ? row : clickableAt(row, row.getWidth() / 2, row.getHeight() / 2);
        if (hit != null) hit.performClick();
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return settle(200);
    }

    /** The deepest clickable view inside v under the point (in v's px), which a finger's touch there reaches first; null if none. */
    private static View clickableAt(View v, int x, int y) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View c = g.getChildAt(i);
            int cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
            if (c.getVisibility() != View.VISIBLE || cx < 0 || cy < 0 || cx >= c.getWidth() || cy >= c.getHeight()) continue;
            View hit = clickableAt(c, cx, cy);
            if (hit != null) return hit;
            if (c.isClickable()) return c;
        }
        return null;
    }

    /** Scrolls the list, as a swipe would, until the row at the position is drawn: at the list's bottom edge if below, its top edge if above. */
    private static void scrollList(AbsListView list, int position) {
        layOut(list);
        if (list instanceof android.widget.ListView && list.getChildCount() > 0) {
            int top = 0;
            if (position > list.getLastVisiblePosition()) {
                View last = list.getChildAt(list.getChildCount() - 1);
                top = Math.max(0, list.getHeight() - list.getPaddingTop() - list.getPaddingBottom() - last.getHeight());
            }
            list.setSelectionFromTop(position, top);
        } else {
            list.setSelection(position);
        }
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
    }

    private static void layOut(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Lays the window out, then scrolls the scrolling views holding the view until it is in the window, and lets layout run; returns the view. */
    public static View scrollTo(View v) {
        if (v == null) return null;
        layOut(v);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    /** The colour under the view's middle: the backgrounds of the views holding it and its own, drawn in their states, window's first. */
    public static int ground(View v) {
        View root = v.getRootView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        java.util.List<View> chain = new java.util.ArrayList<>();
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) chain.add(0, p);
        int[] at = new int[2];
        for (View p : chain) {
            if (p.getBackground() == null) continue;
            p.getLocationInWindow(at);
            c.save();
            c.translate(at[0], at[1]);
            p.getBackground().setBounds(0, 0, p.getWidth(), p.getHeight());
            p.getBackground().draw(c);
            c.restore();
        }
        v.getLocationInWindow(at);
        return bmp.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    /** Whether a user sees the view: it and every view holding it are shown and take room, it lies in the window, an image shows one. */
    public static boolean shown(View v) {
        return unseen(v) == null;
    }

    /** Fails unless a user sees the view; returns it. */
    public static View seen(View v, String name) {
        if (v == null) throw new AssertionError(name + " is not drawn");
        String why = unseen(v);
        if (why != null) throw new AssertionError("can't see " + name + ": " + why);
        return v;
    }

    /** Why a user can't see the view, or null if he can. */
    private static String unseen(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE || p.getWidth() <= 0 || p.getHeight() <= 0) {
                return (p == v ? "it" : "a view holding it") + " is "
                        + (p.getVisibility() != View.VISIBLE ? "not shown" : p.getWidth() + "x" + p.getHeight() + " px");
            }
        }
        View root = v.getRootView();
        int[] at = new int[2];
        int[] win = new int[2];
        v.getLocationOnScreen(at);
        root.getLocationOnScreen(win);
        int x = at[0] - win[0], y = at[1] - win[1];
        if (x < 0 || y < 0 || x + v.getWidth() > root.getWidth() || y + v.getHeight() > root.getHeight()) {
            return "it lies outside the window at x " + x + ".." + (x + v.getWidth()) + ", y " + y + ".." + (y + v.getHeight())
                    + " of " + root.getWidth() + "x" + root.getHeight() + " px";
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) {
            return "it shows no image (no drawable, no background)";
        }
        return null;
    }

    public List<String> visited() {
        return visited;
    }

    /** The screens open now (not finished), oldest first. */
    public List<Activity> screens() {
        List<Activity> open = new ArrayList<>();
        for (Activity a : opened) if (!a.isFinishing() && !a.isDestroyed()) open.add(a);
        return open;
    }

    /** Visible texts of the screen in front. */
    public String texts() {
        StringBuilder b = new StringBuilder();
        collect(current.getWindow().getDecorView(), b);
        return b.toString().trim();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    /** Prints the screen (activity, visible texts) and saves a PNG of it under target/screens. */
    public void report() {
        shadowOf(Looper.getMainLooper()).idle();
        String name = current.getClass().getSimpleName();
        System.out.println("[screen] " + name + ": " + texts());
        View root = current.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // the dialogs and popups over the screen, where their gravity puts them
        for (View w : over()) {
            System.out.println("[screen] over it, " + windowName(w));
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Rect at = new Rect();
            android.view.Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            System.out.println("[screen] no PNG: " + e);
        }
    }

    /**
     * Runs a script of steps: "type <id> <text>", "tap <id or words>", "done <id>" (the keyboard's action key on a text field),
     * "row <list id> <position>", "drag <view id> <dy dp>" (a finger drag, down when positive), "back", "wait <ms>", "expect <Activity>".
     */
    public void run(String script) {
        for (String line : script.split("\n")) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            switch (w[0]) {
                case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                case "tap": tap(w.length > 2 ? w[1] + " " + w[2] : w[1]); break;
                case "done": done(w[1]); break;
                case "row": tapRow(w[1], Integer.parseInt(w[2])); break;
                case "drag": drag(w[1], Float.parseFloat(w[2])); break;
                case "wait": settle(Long.parseLong(w[1])); break;
                case "expect": awaitNamed(w[1], 8000); break;
                case "back": back(); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            returnToCaller();
            report();
        }
    }

    /**
     * Presses the back key as a phone does: the key goes down and up to the window in front that takes keys, the topmost dialog
     * or focusable popup of the screen in front (which closes, if it may be cancelled), else the screen, whose onKeyDown and
     * onKeyUp run (Activity's own call onBackPressed); once the screen in front has finished, the screen under it is in front.
     */
    public AppDriver back() {
        View to = current.getWindow().getDecorView();
        for (View w : over()) if (takesKeys(w)) to = w;
        long now = SystemClock.uptimeMillis();
        to.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        to.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        settle(200);
        returnToCaller();
        return this;
    }

    /** Once the screen in front has finished, the screen under it is in front and gets its result, as on a phone. */
    private void returnToCaller() {
        Activity finished = current;
        for (int i = opened.size() - 1; i >= 0 && (current.isFinishing() || current.isDestroyed()); i--) {
            current = opened.get(i);
        }
        if (current == finished) return;
        // as on a phone: the finished screen pauses; the covered one restarts, starts, gets its result and resumes
        if (controllers.containsKey(finished) && !covered.contains(finished)) controllers.get(finished).pause();
        ActivityController<? extends Activity> back = covered.remove(current) ? controllers.get(current) : null;
        if (back != null) back.restart();
        try {
            Intent asked = askedBy.containsKey(finished) ? askedBy.get(finished) : finished.getIntent();
            shadowOf(current).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (NullPointerException notStartedForResult) {
            // not started for a result
        }
        if (back != null) back.resume();
        // the finished screens, their results delivered, are destroyed as on a phone
        destroyFinished();
        settle(300);
    }

    public void awaitNamed(String simpleName, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (current.getClass().getSimpleName().equals(simpleName)) return;
            settle(100);
        }
        throw new AssertionError("expected " + simpleName + ", screens were " + visited);
    }

    /**
     * A web or list screen's title bar: 返回 shows at the left of the top row, the title right of it in that row,
     * each of the others that shows in that row beside them; the page stands right below the bar and takes the window's room below it
     * (all of it when {@code fills}: nothing stands under it).
     */
    public static void titleBar(boolean fills, android.view.View back, android.view.View title, android.view.View page, android.view.View... others) {
        AppDriver.seen(back, "返回");
        android.view.View content = back.getRootView().findViewById(android.R.id.content);
        int[] b = at(back), w = at(content), p = at(page);
        int room = page.getHeight();
        if (page instanceof android.webkit.WebView && page.isShown()) {
            // Robolectric's WebView is never measured nor placed (0x0 at 0,0): where it stands is below the shown view before it
            // in its holder, and its room from there down to the holder's bottom, when it is the last thing there
            android.view.ViewGroup holder = (android.view.ViewGroup) page.getParent();
            int k = holder.indexOfChild(page), above = 0;
            assertTrue("the web page last in its holder", k == holder.getChildCount() - 1);
            while (--k >= 0) if (holder.getChildAt(k).getVisibility() != android.view.View.GONE) { above = holder.getChildAt(k).getBottom(); break; }
            p = at(holder);
            p[1] += above;
            room = holder.getHeight() - above;
        } else {
            AppDriver.seen(page, "the page");
        }
        StringBuilder where = new StringBuilder("返回 " + box(back) + ", page " + box(page) + " with " + room + " px, content from y " + w[1] + " " + content.getHeight() + " px");
        int bottom = b[1] + back.getHeight(), left = b[0] + back.getWidth();
        java.util.List<android.view.View> row = new java.util.ArrayList<>();
        // the title stands in the row even before it has words (then it takes no width)
        if (((android.widget.TextView) title).length() > 0) AppDriver.seen(title, "the title");
        row.add(title);
        for (android.view.View o : others) if (AppDriver.shown(o)) row.add(o);
        for (android.view.View o : row) where.append(", ").append(o.getId() > 0 ? o.getResources().getResourceEntryName(o.getId()) : "?").append(' ').append(box(o));
        for (android.view.View o : row) {
            int[] o1 = at(o);
            assertTrue("in 返回's row, right of it: " + where, o1[1] < b[1] + back.getHeight() && b[1] < o1[1] + o.getHeight() && o1[0] >= left);
            bottom = Math.max(bottom, o1[1] + o.getHeight());
        }
        for (int i = 0; i < row.size(); i++) for (int j = i + 1; j < row.size(); j++) {
            int[] x = at(row.get(i)), y = at(row.get(j));
            assertTrue("side by side, not over each other: " + where, x[0] + row.get(i).getWidth() <= y[0] || y[0] + row.get(j).getWidth() <= x[0]);
        }
        assertTrue("the bar on top, the page right below it: " + where, b[1] - w[1] < back.getHeight() && p[1] >= bottom && p[1] - w[1] <= 2 * back.getHeight());
        assertTrue("the page takes the room below the bar: " + where, room >= content.getHeight() / 2);
        if (fills) assertEquals("the page fills the window below the bar: " + where, w[1] + content.getHeight(), p[1] + room);
    }

    private static int[] at(android.view.View v) {
        int[] a = new int[2];
        v.getLocationInWindow(a);
        return a;
    }

    private static String box(android.view.View v) {
        int[] a = at(v);
        return "at " + a[0] + "," + a[1] + " " + v.getWidth() + "x" + v.getHeight();
    }
}
