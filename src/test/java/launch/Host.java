/*
 * Runs the program under Robolectric as a device would. newProcess resets the program's static
 * caches, singletons and panel cursors and registers shared storage, so restart() acts as a new
 * process that keeps files and settings. start() then runs LoginActivity, grants any permission
 * request and builds the LivePlayActivity it starts. key() dispatches events to the top window
 * found through WindowManagerGlobal, screen() gathers the visible texts of each window, and
 * mediaInfo makes ShadowMediaPlayer fail any address that does not answer.
 */
package launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the program under Robolectric the way a device would: starts it at LoginActivity, answers
 * the permission prompt, delivers remote-control keys through the focused window, and reads back
 * what the screen shows. The system media player plays an address when it answers, and fails
 * on it otherwise.
 */
public final class Host {
    private Host() {
    }

    /** Runs the main looper for the given seconds of clock time, letting worker threads finish. */
    public static void idle(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Every data source the media player opens from now on is judged by mediaInfo; start()
     * installs this before each launch.
     */
    public static void mediaFromNetwork() {
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
    }

    /**
     * Reads DataSource's private dataSource string by reflection, then finds the first http
     * address in it, or the first file: one when there is none.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String address;
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            address = (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // With neither prefix, at stays -1 and the whole string is used from index 0; otherwise
        // the address is cut at the first space, comma, closing brace or bracket.
        int at = address.indexOf("http");
        if (at < 0) {
            at = address.indexOf("file:");
        }
        boolean answers = false;
        try {
            String url = address.substring(Math.max(at, 0)).split("[ ,}\\]]")[0];
            if (url.startsWith("file:")) {
                answers = new File(url.substring(5).replaceFirst("^//", "")).isFile();
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only status 200 counts, and any exception leaves answers false.
                answers = connection.getResponseCode() == 200;
                connection.disconnect();
            }
        } catch (Exception ignored) {
        }
        // Every source lasts 600000 ms with no preparation delay; one that did not answer reports
        // MEDIA_ERROR_UNKNOWN with extra -1004 at 10 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        if (!answers) {
            info.scheduleErrorAtOffset(10, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        }
        return info;
    }

    /**
     * Application of the last newProcess; Robolectric gives each test a new Application, so a
     * mismatch marks a new test.
     */
    private static Object lastApplication;
    /** The live screen's lifecycle, for tests that end it. */
    public static org.robolectric.android.controller.ActivityController<LivePlayActivity> screen;

    /** A new test is a new process: the program's singletons start empty again, on the device's storage. */
    public static void freshProcess() throws Exception {
        // Within one test the state is reset only once, so a second start keeps what the first
        // left behind.
        if (lastApplication == RuntimeEnvironment.getApplication()) {
            return;
        }
        newProcess();
    }

    /** Starts the program again as a new process on the same device: files and settings stay. */
    public static LivePlayActivity restart() throws Exception {
        newProcess();
        return start();
    }

    private static void newProcess() throws Exception {
        // The device's shared storage, where the program keeps its folders, in place before any is touched.
        File volume = new File(RuntimeEnvironment.getApplication().getDataDir(), "storage/emulated/0");
        volume.mkdirs();
        // The volume is registered as primary, emulated and mounted for user 0 every time a
        // process starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class))
                .addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary", volume, "shared",
                        android.os.UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        // Glide is torn down so its caches and requests from the last process do not carry over.
        com.bumptech.glide.Glide.tearDown();
        app.bridge.LocalLiveLoader.configJson = null;
        app.bridge.LocalLiveLoader.removableStoragePath = null;
        // The panel's cursors and the EPG caches start as a new process has them.
        Class<?> panel = app.live2.LiveChannelState.class;
        // Names and start values of LiveChannelState's statics; getField finds only public fields,
        // and a renamed one throws NoSuchFieldException.
        Object[][] fresh = {{"focusArea", 1}, {"rightPanelShown", false}, {"passwordLayerShown", false},
                {"emptyStateShown", false}, {"pendingLargeIndex", -1}, {"largeGroupCursor", 0}, {"largeGroupIndex", 0},
                {"groupIndex", 0}, {"groupCursor", 1}, {"channelCursor", 0}, {"epgDateCursor", 6}, {"epgInfoCursor", 0},
                {"savedChannelIndex", -1}, {"savedEpgIndex", -1}, {"shortcutsIndex", 0}, {"startSeconds", 0L},
                {"endSeconds", 0L}, {"pendingSeconds", 0L}, {"progressValue", 0L}};
        for (Object[] field : fresh) {
            panel.getField((String) field[0]).set(null, field[1]);
        }
        app.epg.EpgInfoAdapter.playbackActive = false;
        LivePlayActivity.TAG = "";
        app.bridge.EpgParser.epgCache.clear();
        LivePlayActivity.epgCache.clear();
        app.live2.TrackListView.trackItems.clear();
        app.bridge.LiveConfigLoader.jsonMap.clear();
        app.web.WebViewHolder.INSTANCE.webView = null;
        // Both shared formats go back to the current default zone, so a zone set in an earlier
        // process does not stay.
        app.bridge.DateKeyUtils.timeFormat.setTimeZone(java.util.TimeZone.getDefault());
        app.bridge.DateKeyUtils.dayFormat.setTimeZone(java.util.TimeZone.getDefault());
        lastApplication = RuntimeEnvironment.getApplication();
        // Each of these keeps its singleton in a static field named instance; it is cleared
        // through reflection with setAccessible, so the next use builds a new one.
        for (Class<?> type : new Class<?>[]{app.bridge.LocalLiveLoader.class, app.data.LiveDataSource.class,
                app.bridge.AppConfig.class, app.bridge.ExpiryStore.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app.bridge.LiveUrlOpener.liveCache.clear();
    }

    /**
     * Installs the app's Python code the way the embedded Python would see it: under the module,
     * factory and method names PythonBridge asks for.
     */
    public static void installPython() throws Exception {
        // The module, factory and method names come from PythonBridge's own table, so the written
        // file matches the names it asks for.
        short[] names = app.bridge.PythonBridge.encodedStrings;
        String module = com.github.tvbox.osc.ui.tv.CustomView.CastHelper.decode(names, 0, 3, 1490);
        String factory = com.github.tvbox.osc.base.UiCompatHelper.decode(names, 3, 3, 1571);
        String method = com.github.tvbox.osc.ui.activity.LiveUtils.decode(names, 6, 5, 507);
        File folder = java.nio.file.Files.createTempDirectory("python").toFile();
        java.nio.file.Files.write(new File(folder, module + ".py").toPath(), ("from resolver import Resolver as " + factory
                + "\n" + factory + "." + method + " = " + factory + ".resolve\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The temporary folder comes first on python.path, then src/main/python, where the import
        // of resolver is looked up.
        System.setProperty("python.path", folder + File.pathSeparator + new File("src/main/python").getAbsolutePath());
    }

    /** Stores a selected live-source address the way the address editor does. */
    public static void addSource(String name, String url) throws Exception {
        // Appends to the stored list rather than replacing it, marks the new item selected, and
        // writes the list back under a decoded key.
        freshProcess();
        com.github.tvbox.osc.bean.AddressItem item = new com.github.tvbox.osc.bean.AddressItem();
        item.setLiveUrlName(name);
        item.setLiveUrl(url);
        item.setItemId(name);
        item.setSelected(true);
        java.util.ArrayList<com.github.tvbox.osc.bean.AddressItem> list = app.epg.AddressHost.storedList();
        list.add(item);
        com.orhanobut.hawk.Hawk.put(com.github.tvbox.osc.base.WidgetHelper.decode(app.live.LivePlayTask.short_, 142, 13, 1742), list);
    }

    /** Starts the program and returns its live screen once the start has handed over to it. */
    public static LivePlayActivity start() throws Exception {
        freshProcess();
        mediaFromNetwork();
        // A remote control, not a touch screen, drives the program.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Frames wait for the clock, as on a device: a running animation, such as a scrolling title, does not
        // move the clock on by itself and fire the program's timers early.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = null;
        // Polls up to 300 rounds of 0.1 s. A started intent with no component is the permission
        // prompt: its names are granted and the result goes to LoginActivity with request code 1
        // and every result 0, which means granted.
        for (int i = 0; i < 300 && (next == null || next.getComponent() == null); i++) {
            idle(0.1);
            next = Shadows.shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                String[] permissions = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                login.onRequestPermissionsResult(1, permissions, new int[permissions.length]);
            }
        }
        // Fails at once when LoginActivity opened something other than LivePlayActivity, or
        // nothing in time.
        if (next == null || !LivePlayActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("the start did not open the live screen: " + next);
        }
        screen = Robolectric.buildActivity(LivePlayActivity.class, next).setup();
        LivePlayActivity live = screen.get();
        // Three seconds of idling let the live screen's start-up work finish before the caller
        // acts.
        idle(3);
        return live;
    }

    /** The showing windows of the screen, bottom first: the screen, then its panel and dialogs as they opened. */
    @SuppressWarnings("unchecked")
    private static java.util.List<View> windows(Activity activity) throws ReflectiveOperationException {
        View screen = activity.getWindow().getDecorView();
        java.util.List<View> shown = new java.util.ArrayList<>(java.util.List.of(screen));
        // WindowManagerGlobal's private mViews holds the root of every attached window; it is
        // copied so later changes to it do not affect the walk.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View view : new java.util.ArrayList<>((java.util.List<View>) views.get(global))) {
            android.content.Context owner = view.getContext();
            // A window's context may be wrapped, as a dialog's themed context is; unwrapping down
            // to the Activity ties the window to this screen.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (view != screen && owner == activity && view.getVisibility() == View.VISIBLE) {
                shown.add(view);
            }
        }
        return shown;
    }

    /** The window keys go to: the top showing one. */
    private static View window(Activity activity) throws ReflectiveOperationException {
        java.util.List<View> shown = windows(activity);
        return shown.get(shown.size() - 1);
    }

    /** Presses a key (a KeyEvent.KEYCODE_ name without the prefix), held for a long press when asked. */
    public static void key(Activity activity, String name, boolean held) throws Exception {
        // keyCodeFromString turns "DPAD_DOWN" into KEYCODE_DPAD_DOWN; an unknown name gives
        // KEYCODE_UNKNOWN.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View window = window(activity);
        long now = android.os.SystemClock.uptimeMillis();
        boolean handled = window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN
                ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.findFocus();
        // When no view consumed a D-pad press, the focus moves the way the framework's own
        // fallback would: focusSearch from the focused view in that direction.
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // A held key sends repeats 1 and 2 at 300 and 900 ms of event time, the second flagged
        // FLAG_LONG_PRESS, with idles between so the program's timers see the hold.
        if (held) {
            idle(0.3);
            window.dispatchKeyEvent(new KeyEvent(now, now + 300, KeyEvent.ACTION_DOWN, code, 1));
            idle(0.6);
            window.dispatchKeyEvent(new KeyEvent(now, now + 900, KeyEvent.ACTION_DOWN, code, 2, 0, -1, 0,
                    KeyEvent.FLAG_LONG_PRESS));
        }
        // The up event is always sent, then half a second of idle gives the program time to react.
        window.dispatchKeyEvent(new KeyEvent(now, android.os.SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        idle(0.5);
    }

    /** Types text into the focused field of the window keys go to. */
    public static void type(Activity activity, String text) throws Exception {
        // Sets the text directly instead of sending keys; if the focus is on any other kind of
        // view, only the idle happens.
        View focused = window(activity).findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).setText(text);
            ((EditText) focused).setSelection(text.length());
        }
        idle(0.3);
    }

    /** The texts the screen shows, each showing window once, top window last, then the latest message. */
    public static String screen(Activity activity) throws ReflectiveOperationException {
        StringBuilder text = new StringBuilder();
        for (View window : windows(activity)) {
            if (window != activity.getWindow().getDecorView()) {
                // The panel is told apart from dialogs by comparing the window with the root of
                // liveState.popupWindow's content; liveState may be null before a live screen
                // exists.
                boolean panel = LivePlayActivity.liveState != null
                        && window == LivePlayActivity.liveState.popupWindow.getContentView().getRootView();
                text.append(panel ? "-- panel\n" : "-- dialog\n");
            }
            texts(window, text);
        }
        // A toast without a view adds nothing to the text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            text.append("-- message\n");
            texts(toast.getView(), text);
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            // A field shows what was typed, or its hint while empty.
            CharSequence typed = ((EditText) view).getText();
            CharSequence hint = ((EditText) view).getHint();
            out.append(typed.length() > 0 ? typed : "[" + (hint == null ? "" : hint) + "]")
                    .append(view.isFocused() ? "  <" : "").append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text takes its own line, with "  <" appended when the view is focused; tests
            // search for that marker.
            out.append(((TextView) view).getText()).append(view.isFocused() ? "  <" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the top window into a PNG. */
    public static void png(Activity activity, File file) throws Exception {
        View view = window(activity);
        // Both sides are at least 1 because createBitmap rejects 0, so an unmeasured window draws
        // as one blank pixel.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * True only when this thread's looper is the main one.
     */
    public static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
