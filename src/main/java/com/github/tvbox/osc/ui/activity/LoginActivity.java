/*
 * Runs the launch screen. It sizes shared layout values from the real display, shows a
 * configurable loading label and progress bar, and loads a background image with Glide. Setup work
 * then runs once permissions allow. init arms a 20-second timeout task on the main-looper handler
 * and registers this activity as a callback on the app object. run() prepares theme colours,
 * directories, files and channel and file maps. It starts the startup task, then posts message 22
 * with a configured delay. handleMessage answers that message by cancelling the timeout, opening
 * LivePlayActivity and finishing. onDestroy cancels the timeout, drops the background and clears
 * the callback again.
 */
package com.github.tvbox.osc.ui.activity;

import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.base.CollectionGate;
import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.ObjectGate;
import com.github.tvbox.osc.base.WidgetHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import app.bridge.LoadDoneListener;
import app.bridge.Dimensions;
import app.bridge.LiveConfigLoader;
import app.bridge.EpgLookup;
import app.bridge.ThemeDrawableHelper;
import app.bridge.LocalLiveLoader;
import app.live2.ContextDialog;
import app.executors.TaskExecutor;
import app.image.BitmapCallback;
import app.login.LivePlayTask;
import app.live.ViewHelper;
import app.permission.PermissionRequester;
import app.epg.PlayerGate;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import startup.StartupTask;
import com.bumptech.glide.request.target.Target;
import app.live.track.ListGate;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

public class LoginActivity extends BaseActivity implements Handler.Callback, LoadDoneListener, Runnable {
    /**
     * Current date formatted in init with a pattern read from the table and the default locale;
     * shared statically so other screens can read it after startup.
     */
    public static String dateText;
    // Encoded string table read by the decode helpers.
    private static final short[] ENCODED = {1090, 1097, 1082, 1105, 1100, 1112, 1024, 1100, 1031, 1056, 1100, 1063, 1084,
            1050, 1111, 1052, 1053, 1082, 1105, 1100, 1112, 1024, 1100, 1031, 1056, 1100, 1063, 1084, 1050, 1113, 1052,
            1096, 1774, 1761, 1771, 1789, 1760, 1766, 1771, 1697, 1791, 1770, 1789, 1762, 1766, 1788, 1788, 1766, 1760,
            1761, 1697, 1757, 1738, 1742, 1739, 1744, 1738, 1751, 1755, 1738, 1757, 1729, 1742, 1731, 1744, 1756, 1755,
            1728, 1757, 1742, 1736, 1738, 2849, 2862, 2852, 2866, 2863, 2857, 2852, 2926, 2864, 2853, 2866, 2861, 2857,
            2867, 2867, 2857, 2863, 2862, 2926, 2839, 2834, 2825, 2836, 2821, 2847, 2821, 2840, 2836, 2821, 2834, 2830,
            2817, 2828, 2847, 2835, 2836, 2831, 2834, 2817, 2823, 2821, 764, 764, 764, 764, 712, 712, 737, 737, 717,
            717, 744, 744, 758, 758, 3192, 3131, 3128, 3120, 3128, 1679, 1740, 1743, 1735, 1743, 1678, 1744, 1742, 1735,
            27378, 22201, 21297, -28948, 25825, 25343, -355, -30106, 31644, 21919, 447, 447, 447, -30833, 21368, 22615,
            23760, 22304, 27451, -26072, 17351, 17142, 26395, 21056, 17159, 31056, -3207, 21136, 22880, 25979, -27544,
            25064, -27734, 536, 537, 29238, 20930, 21735, 27321, 429, 1737, 911, 1015, -32024, 25675, -32682, 32479,
            -30093, 27856, -30515, 30276, 22690, 21364, 22953, 23365, -24666, 2385, 2321, 2320, 2322, 2330, 2331, 2326,
            2334, 2783, 2765, 2762, 2782, 2753, 2765, 2783, 2807, 2754, 2779, 2763, 2759, 2764, 2765, 2694, 2754, 2779,
            2884, 2897, 2886, 2942, 2885, 2880, 2901, 2880, 2831, 2891, 2898, 2894, 2895, 809, 828, 811, 831, 2987,
            2980, 2984, 2976, 534, 333, 270, 269, 261, 269, 1790, 2941};
    /**
     * Built once at class load from entries 0 to 31 of the table; this depends on encodedData()
     * returning the table at that moment.
     */
    public static final Pattern PATTERN = ObjectGate.compilePattern(StringDecryptor.decode(encodedData(),
            0, 32, 1121));
    /** The colour pattern under the name the theme colours read it by. */
    public static final Pattern urlPattern = PATTERN;
    /**
     * Bound in init through findViewById; colour, text and visibility all come from the config.
     */
    public TextView loadingText;
    public ProgressBar loadingProgress;
    /**
     * Receives the drawable built in init and is cleared in onDestroy.
     */
    public RelativeLayout loginBackground;
    /**
     * Created in init and posted for 20 seconds; handleMessage and onDestroy both remove it, so it
     * only runs when neither message 22 nor destruction comes first.
     */
    public LivePlayTask timeoutTask;
    /**
     * Bound to the main looper with this activity as callback, so both the timeout post and the
     * delayed message 22 are handled here.
     */
    public final Handler handler = new Handler(CollectionGate.mainLooper(), this);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Checks both permissions named in the table. At SDK level 23 and above, the first missing one
     * triggers a request for the whole array and a return, so the next step is left to
     * onRequestPermissionsResult. When all are granted, or below level 23, setup starts at once.
     */
    public final void checkPermissions() {
        if (StringDecryptor.sdkInt() >= 23) {
            String[] permissions = {ViewHelper.decode(encodedData(), 32, 40, 1679),
                    CollectionGate.decode(encodedData(), 72, 41, 2880)};
            for (String str : permissions) {
                if (StringDecryptor.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                    askPermissions(this, permissions);
                    return;
                }
            }
            startNextStep(this);
        } else {
            startNextStep(this);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only what == 22 is acted on; any other message is still reported as handled by returning
        // true.
        if (CastHelper.what(msg) == 22) {
            // Removes the pending timeout first so it cannot start a second playback screen after
            // this one.
            CastHelper.removeCallbacks(CollectionGate.handlerOf(this), PlayerGate.timeoutTaskOf(this));
            FlagGateA.startActivity(this, new Intent(this, LivePlayActivity.class));
            // Enter animation 0 with the activity_out_style exit animation for the closing launch
            // screen.
            LiveUtils.overridePendingTransition(this, 0, R.anim.activity_out_style);
            SafeCallHelper.finish(this);
        }
        return true;
    }

    @Override
    public final void init() {
        // When the activity is not the root of its task, it finishes at once, so a relaunch on top
        // of a running task does not repeat startup.
        if (!ViewHelper.isTaskRoot(this)) {
            SafeCallHelper.finish(this);
            return;
        }
        // When a previous crash is shown instead, none of the setup below runs, including the
        // timeout.
        if (CrashActivity.showLastCrash(this)) {
            return;
        }

        timeoutTask = new LivePlayTask(this, 2);
        // Timeout of 20000 ms: when message 22 has not arrived by then, the task built with
        // argument 2 runs.
        ObjectGate.postDelayed(CollectionGate.handlerOf(this), timeoutTask, 20000L);
        int previousItemSize = Dimensions.itemSize;

        Display display = WidgetHelper.defaultDisplay(StringDecryptor.windowManager(this));
        Point size = StringDecryptor.newPoint();

        // Real size includes system bars, so the values below use the full panel size.
        ViewHelper.getRealSize(display, size);

        int screenWidth = SafeCallHelper.x(size);
        int screenHeight = Dimensions.screenHeight = CollectionGate.y(size);

        // One item unit is a fifty-fifth of the width, truncated: a width of 1920 gives 34.
        Dimensions.itemSize = screenWidth / 55;
        // The content height is 90% of the screen: 1080 gives 972, and with a row count of 12 each
        // row is 81. The row count must not be zero or the division throws.
        Dimensions.rowHeight = (Dimensions.contentHeight = (int) (screenHeight * 0.9)) / ViewHelper.rowCount();

        String datePattern = ViewHelper.decode(encodedData(), 113, 14, 645);
        Locale locale = SafeCallHelper.defaultLocale();
        dateText = FlagGateA.format(new SimpleDateFormat(datePattern, locale), new Date());
        loginBackground = (RelativeLayout) ObjectGate.findViewById(this, R.id.loginBackground);
        loadingText = (TextView) ObjectGate.findViewById(this, R.id.loadingText);
        loadingProgress = (ProgressBar) ObjectGate.findViewById(this, R.id.loadingProgress);

        // Builds the UI base name plus a separator, then appends a fixed file name to form the
        // background image path.
        StringBuilder queryBuilder = new StringBuilder();
        String base = CastHelper.uiName();
        String separator = ObjectGate.decode(encodedData(), 127, 5, 3159);
        String basePath = WidgetHelper.concat(queryBuilder, base, separator);

        StringBuilder updateBuilder = new StringBuilder();
        LiveUtils.append(updateBuilder, basePath);
        LiveUtils.append(updateBuilder, LiveUtils.decode(encodedData(), 132, 9, 1696));

        Drawable drawable = FlagGateA.drawableFrom(PlayerGate.stringOf(updateBuilder));

        RelativeLayout layout = PlayerGate.loginBackgroundOf(this);
        // The background is only replaced when both the layout and a drawable exist, so a missing
        // image file leaves the layout default.
        if (layout != null && drawable != null) {
            CastHelper.setBackground(layout, drawable);
        }

        CollectionGate.checkPermissions(this);

        // Label text from the config, falling back to the default from the table when the config
        // value is empty.
        String firstUrl = StringDecryptor.loadingText(ViewHelper.config());
        if (ObjectGate.isEmpty(firstUrl)) {
            firstUrl = ListGate.decode(encodedData(), 141, 13, 401);
        }

        // When the config flag is true, both label and progress bar are hidden below; otherwise
        // both are shown.
        boolean showSecond = WidgetHelper.hideLoading(ViewHelper.config());
        String textColor = PlayerGate.textColor(ViewHelper.config());

        Pattern pattern = FlagGateA.colorPattern();

        // A colour is only applied when it matches the colour pattern and is not empty, so a
        // malformed value leaves the layout colour.
        if (LiveUtils.matches(LiveUtils.matcher(pattern, textColor)) && !ObjectGate.isEmpty(textColor)) {
            CollectionGate.setTextColor(PlayerGate.loadingTextOf(this), PlayerGate.parseColor(textColor));
        }

        String progressColor = ViewHelper.progressColor(ViewHelper.config());
        if (LiveUtils.matches(LiveUtils.matcher(pattern, progressColor)) && !ObjectGate.isEmpty(progressColor)) {
            // The bar is made indeterminate before its indeterminate drawable is tinted, so the
            // tinted drawable is the one actually shown.
            FlagGateA.setIndeterminate(CastHelper.loadingProgressOf(this), true);
            StringDecryptor.setColorFilter(PlayerGate.indeterminateDrawableOf(CastHelper.loadingProgressOf(this)),
                    PlayerGate.parseColor(progressColor), ViewHelper.colorFilterMode());
        }
        ObjectGate.setText(PlayerGate.loadingTextOf(this), firstUrl);

        if (showSecond) {
            FlagGateA.setVisibility(PlayerGate.loadingTextOf(this), View.GONE);
            FlagGateA.setVisibility(CastHelper.loadingProgressOf(this), View.GONE);
        } else {
            FlagGateA.setVisibility(PlayerGate.loadingTextOf(this), View.VISIBLE);
            FlagGateA.setVisibility(CastHelper.loadingProgressOf(this), View.VISIBLE);
        }

        String baseUrl = CastHelper.baseUrl(ViewHelper.config());
        // Same base-plus-separator string as the background path, passed to the bitmap callback as
        // the name to save under.
        String imageName = WidgetHelper.concat(new StringBuilder(), CastHelper.uiName(), separator);

        RequestManager manager = requestManagerOf(retrieverOf(glideOf(this)), this);
        PlayerGate.requireNonNull(manager);
        Context mContext = contextOf(glideOf(this));
        Glide glide = glideOfManager(mContext);
        // The request decodes to a Bitmap and loads from the configured base URL.
        RequestBuilder requestBuilder = loadModel(applyOptions(manager.as(Bitmap.class), bitmapOptions()), baseUrl);
        String stamp = StringDecryptor.cacheStamp();
        // The cache stamp becomes the Glide signature, so a new stamp makes Glide fetch again
        // instead of reusing the cached bitmap.
        RequestBuilder withData = (RequestBuilder) withSignature(requestBuilder, new ObjectKey(stamp));

        intoTarget(withData, new BitmapCallback(imageName), withData);

        // Registers this activity on the app object; run() later reads it back to find the handler
        // for message 22.
        FlagGateA.setCallback(StringDecryptor.app(), this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the timeout so it cannot open the playback screen after this activity is gone.
        CastHelper.removeCallbacks(CollectionGate.handlerOf(this), PlayerGate.timeoutTaskOf(this));

        RelativeLayout layout = PlayerGate.loginBackgroundOf(this);
        if (layout != null) {
            // Detaches the background so the view no longer holds the drawable.
            CastHelper.setBackground(layout, null);
        }

        // Clears the registration so run() finds no callback and sends no message 22 to a
        // destroyed activity.
        FlagGateA.setCallback(StringDecryptor.app(), null);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean denied = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }
        if (denied) {
            ContextDialog dialog = new ContextDialog(this, R.style.CustomDialogStyleDim);
            ObjectGate.setContentView(dialog, R.layout.dialog_delete);
            CollectionGate.setCancelable(dialog, true);
            TextView title = (TextView) FlagGateA.findViewById(dialog, androidx.media.R.id.title);
            ObjectGate.setText((TextView) FlagGateA.findViewById(dialog, R.id.mes),
                    ObjectGate.decode(encodedData(), 154, 14, 3192));
            TextView ok = (TextView) FlagGateA.findViewById(dialog, R.id.ok);
            TextView cancel = (TextView) FlagGateA.findViewById(dialog, R.id.cancel);
            ObjectGate.setText(title, ViewHelper.decode(encodedData(), 168, 8, 568));
            ObjectGate.setText(ok, WidgetHelper.decode(encodedData(), 176, 2, 2648));
            ObjectGate.setText(cancel, StringDecryptor.decode(encodedData(), 178, 2, 1841));
            // The dialog keeps this activity as owner, and it handles both buttons itself.
            dialog.dialogOwner = this;
            CastHelper.setOnClickListener(ok, dialog);
            CastHelper.setOnClickListener(cancel, dialog);
            ObjectGate.show(dialog);
        } else {
            startNextStep(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Gives focus to the window's decor view on each resume so remote-control key input lands
        // in this window.
        setFocusable(this, true, ViewHelper.decorViewOf(CollectionGate.windowOf(this)));
    }

    @Override
    public final void run() {
        String replaceRegex = LiveUtils.decode(encodedData(), 180, 1, 385);
        String storagePath = CollectionGate.storagePath();
        File cacheDir;
        // cacheDir is only assigned when the path is non-null. A missing, absent or non-directory
        // storage path resets the removable path to the UI base name and resets storage.
        if (storagePath == null || !ObjectGate.fileExists(cacheDir = new File(storagePath))
                || !PlayerGate.isDirectory(cacheDir)) {
            LocalLiveLoader.removableStoragePath = CastHelper.uiName();
            ObjectGate.resetStorage(StringDecryptor.app());
        }

        PlayerGate.requireNonNull(StringDecryptor.app());
        StringDecryptor.prepare();
        FlagGateA.clearCache(ViewHelper.config());
        PlayerGate.requireNonNull(WidgetHelper.configKey());

        try {
            String configJson = ViewHelper.backgroundColors(ViewHelper.config());
            if (!ObjectGate.isEmpty(configJson)) {
                // A value with the table prefix holds colours and a gradient orientation joined by
                // a separator. The first part is split into colours and the second names the
                // orientation. A value without the prefix is read as colours only.
                if (PlayerGate.startsWith(configJson, StringDecryptor.decode(encodedData(), 181, 1, 1773))) {
                    String[] splitData = WidgetHelper.split(configJson,
                            ViewHelper.decode(encodedData(), 182, 2, 979));
                    String[] colorSts = WidgetHelper.split(splitData[0], replaceRegex);
                    // A value without a second part throws here, and the catch below logs it
                    // without stopping setup.
                    String orientationText = splitData[1];
                    GradientDrawable.Orientation orientation;
                    try {
                        orientation = CollectionGate.orientationOf(orientationText);
                    } catch (IllegalArgumentException e) {
                        // An unknown orientation name falls back to the default instead of failing
                        // the whole colour setup.
                        orientation = CollectionGate.defaultOrientation();
                    }
                    ThemeDrawableHelper.gradientOrientation = orientation;
                    ThemeDrawableHelper.defaultColors = colorSts;
                } else {
                    ThemeDrawableHelper.defaultColors = WidgetHelper.split(configJson, replaceRegex);
                }
            }
            Integer defaultValue = CastHelper.toInteger(PlayerGate.liveConfig(ViewHelper.config()));
            // Reads a stored Hawk value under a table key, with the live config value as default
            // when the key is absent, and posts the result.
            SafeCallHelper.postAction(FlagGateA.hawkValue((Integer) hawkGet(StringDecryptor.decode(encodedData(),
                    184, 4, 548), defaultValue)));
        } catch (Exception e) {
            // Any failure in the block is logged with a fixed prefix plus the exception message,
            // and setup goes on.
            String exceptionText = CollectionGate.decode(encodedData(), 188, 9, 2751);
            StringBuilder sb = new StringBuilder(exceptionText);
            LiveUtils.append(sb, SafeCallHelper.message(e));
            String errorMessage = PlayerGate.stringOf(sb);
            CollectionGate.logError(LiveUtils.tag(), errorMessage);
        }

        // Eleven required directories; the loop stops at the first null entry, so any later paths
        // are skipped.
        String[] pathList = new String[11];
        LocalLiveLoader app = StringDecryptor.app();
        PlayerGate.requireNonNull(app);
        StringDecryptor.setRoot(ViewHelper.rootKey());
        pathList[0] = CastHelper.path(app);
        pathList[1] = CastHelper.liveDir();
        pathList[2] = FlagGateA.epgDir();
        pathList[3] = PlayerGate.configDir();
        pathList[4] = LiveUtils.jsonDir();
        pathList[5] = LiveUtils.cacheDirPath();
        pathList[6] = ObjectGate.dataDir();
        pathList[7] = StringDecryptor.localDir();
        pathList[8] = WidgetHelper.selectedDir();
        pathList[9] = ViewHelper.rootDir();
        pathList[10] = SafeCallHelper.removableDir();
        for (int i = 0; i < 11; i++) {
            String pathStr = pathList[i];
            if (pathStr == null) {
                break;
            }
            File file = new File(pathStr);
            // A directory is only created when the path neither exists nor is a directory.
            if (!ObjectGate.exists(file) && !CollectionGate.isDirectory(file)) {
                LiveUtils.mkdirs(file);
            }
        }

        try {
            String cachePath = LiveUtils.cacheDirPath();
            String cacheName = ListGate.decode(encodedData(), 197, 8, 2431);
            File cacheDirFile = new File(cachePath, cacheName);
            // Each marker file is created when absent, or when its path is currently a directory.
            // An IOException from either is printed and the rest of setup still runs.
            if (!ObjectGate.exists(cacheDirFile) || CollectionGate.isDirectory(cacheDirFile)) {
                PlayerGate.createNewFile(cacheDirFile);
            }
            String rootDir = ViewHelper.rootDir();
            String rootName = ViewHelper.decode(encodedData(), 205, 17, 2728);
            File cacheDirFile2 = new File(rootDir, rootName);
            if (!ObjectGate.exists(cacheDirFile2) || CollectionGate.isDirectory(cacheDirFile2)) {
                PlayerGate.createNewFile(cacheDirFile2);
            }
        } catch (IOException e) {
            FlagGateA.printStackTrace(e);
        }
        // The storage and config setups run before the startup task, which is started from its
        // shared instance.
        FlagGateA.initDirs();
        LiveUtils.initFiles();
        PlayerGate.initStorage();
        StringDecryptor.initConfig();
        startTask(startupTask());

        LoadDoneListener callback = LiveUtils.callbackOf(StringDecryptor.app());
        // Message 22 is sent only while a callback is registered, to that activity's handler after
        // the configured delay; with none registered, nothing is sent.
        if (callback != null) {
            PlayerGate.sendEmptyMessageDelayed(CollectionGate.handlerOf((LoginActivity) callback), 22,
                    LiveUtils.launchDelay(ViewHelper.config()));
        }

        // Channel data is loaded only when no current file is set. The JSON read from a file or
        // asset is kept in EpgLookup and walked entry by entry.
        if (PlayerGate.currentFile() == null) {
            String favoriteRawJson = readString(CastHelper.decode(encodedData(), 222, 13, 2849));
            if (!PlayerGate.isEmptyString(favoriteRawJson)) {
                JsonObject json = EpgLookup.epgJson = (JsonObject) fromJson(new Gson(), favoriteRawJson,
                        JsonObject.class);
                Iterator iterator = iteratorOf(jsonArrayOf(getValue(json,
                        ViewHelper.decode(encodedData(), 235, 4, 844))));
                while (SafeCallHelper.hasNext(iterator)) {
                    JsonObject liveChannelItem = (JsonObject) CastHelper.next(iterator);
                    String name = FlagGateA.trimmed(asString(getValue(liveChannelItem,
                            WidgetHelper.decode(encodedData(), 239, 4, 3013))));
                    // One entry's name field is trimmed and split with the same separator as the
                    // colours, so a single entry is stored under each of its names in the channel
                    // map.
                    for (String groupName : WidgetHelper.split(name, replaceRegex)) {
                        LiveUtils.put(LiveUtils.channelMap(), CollectionGate.key(groupName), liveChannelItem);
                    }
                }
            }
        }

        String path2 = LiveUtils.cacheDirPath();
        File sd = new File(path2);
        ObjectGate.mkdirsPath(sd, path2);
        CollectionGate.touch(sd);

        // For each local folder, the folder plus fixed parts forms a path; it is only prepared
        // when it already exists as a directory.
        String[] localFolders = FlagGateA.localFolders();
        if (localFolders != null && localFolders.length != 0) {
            for (String localFolder : localFolders) {
                String folderPath = WidgetHelper.concat(ViewHelper.builderOf(localFolder,
                        ListGate.decode(encodedData(), 243, 1, 569)), SafeCallHelper.separator(),
                        ListGate.decode(encodedData(), 244, 5, 354));
                File folderFile = new File(folderPath);
                if (ObjectGate.exists(folderFile) && CollectionGate.isDirectory(folderFile)) {
                    ObjectGate.mkdirsPath(folderFile, folderPath);
                    CollectionGate.touch(folderFile);
                }
            }
        }

        // Walks each child of the data directory and maps every file inside it. The key is the
        // file's base name, a joiner and the child directory's name; the value is the file's path.
        PlayerGate.requireNonNull(CollectionGate.registry());
        String dataDir = ObjectGate.dataDir();
        File[] childFiles = LiveUtils.listFiles(new File(dataDir));
        if (childFiles != null && childFiles.length != 0) {
            for (File childFile : childFiles) {
                File[] configFiles = LiveUtils.listFiles(childFile);
                if (configFiles != null && configFiles.length != 0) {
                    for (File cacheConfFile : configFiles) {
                        String fileName = FlagGateA.nameOf(cacheConfFile);
                        int pos = FlagGateA.indexOf(fileName, ViewHelper.decode(encodedData(), 249, 1, 1744));
                        // Only a marker found after index 0 trims the name: at index 5 the first
                        // five characters stay, while a marker at index 0 leaves the whole name.
                        if (pos > 0) {
                            fileName = ViewHelper.substring(fileName, 0, pos);
                        }
                        HashMap map = StringDecryptor.fileMap();
                        StringBuilder keyBuilder = new StringBuilder();
                        LiveUtils.append(keyBuilder, CollectionGate.key(fileName));
                        LiveUtils.append(keyBuilder, SafeCallHelper.decode(encodedData(), 250, 1, 2850));
                        LiveUtils.append(keyBuilder, FlagGateA.nameOf(childFile));
                        LiveUtils.put(map, PlayerGate.stringOf(keyBuilder), CollectionGate.pathOf(cacheConfFile));
                    }
                }
            }
        }
    }

    /**
     * This and each helper below performs its call only when the named helper's guard() value
     * meets the comparison shown. Otherwise it returns null or does nothing, and callers pass that
     * result on unchecked.
     */
    public static Context contextOf(Object o) {
        return LiveUtils.guard() <= 0 ? ((Glide) o).getContext() : null;
    }

    public static RequestManager requestManagerOf(Object o, Object o1) {
        return ListGate.guard() < 0 ? ((RequestManagerRetriever) o).get((Context) o1) : null;
    }

    public static RequestManagerRetriever retrieverOf(Object o) {
        return CastHelper.guard() <= 0 ? ((Glide) o).getRequestManagerRetriever() : null;
    }

    public static Glide glideOf(Object o) {
        return ListGate.guard() <= 0 ? Glide.get((Context) o) : null;
    }

    public static Glide glideOfManager(Object o) {
        return CastHelper.guard() <= 0 ? Glide.get((Context) o) : null;
    }

    public static RequestBuilder applyOptions(Object o, Object o1) {
        return FlagGateA.guard() <= 0 ? ((RequestBuilder) o).apply((BaseRequestOptions) o1) : null;
    }

    /**
     * The permission request is made only when StringDecryptor.guard() is positive.
     */
    public static void askPermissions(Object o, Object o1) {
        if (StringDecryptor.guard() > 0) {
            PermissionRequester.request((LoginActivity) o, (String[]) o1);
        }
    }

    /**
     * Reads the named file or asset as text; init of the channel map treats an empty result as no
     * data.
     */
    public static String readString(Object o) {
        return ViewHelper.guard() < 0
                ? com.bumptech.glide.TextIo.readFileOrAsset((String) o)
                : null;
    }

    public static StartupTask startupTask() {
        return StringDecryptor.guard() >= 0 ? StartupTask.getInstance() : null;
    }

    public static void setFocusable(Object o, boolean z, Object o1) {
        if (ListGate.guard() <= 0) {
            ((BaseActivity) o).setFocus(z, (View) o1);
        }
    }

    public static JsonElement getValue(Object o, Object o1) {
        return StringDecryptor.guard() >= 0 ? ((JsonObject) o).get((String) o1) : null;
    }

    public static String asString(Object o) {
        return LiveUtils.guard() < 0 ? ((JsonElement) o).getAsString() : null;
    }

    public static void startTask(Object o) {
        if (ListGate.guard() <= 0) {
            ((StartupTask) o).start();
        }
    }

    /**
     * Every read of the string table goes through here, and it yields the table only while
     * CollectionGate.guard() is negative.
     */
    public static short[] encodedData() {
        return CollectionGate.guard() < 0 ? ENCODED : null;
    }

    /**
     * Hands this activity to TaskExecutor so that run() does the setup work.
     */
    public static void startNextStep(Object o) {
        if (WidgetHelper.guard() < 0) {
            TaskExecutor.execute((Runnable) o);
        }
    }

    public static Iterator iteratorOf(Object o) {
        return FlagGateA.guard() <= 0 ? ((JsonArray) o).iterator() : null;
    }

    public static RequestBuilder loadModel(Object o, Object o1) {
        return ViewHelper.guard() <= 0 ? ((RequestBuilder) o).load(o1) : null;
    }

    /**
     * Starts the Glide load into the given target; the third argument is not read.
     */
    public static void intoTarget(Object o, Object o1, Object o2) {
        if (StringDecryptor.guard() >= 0) {
            ((RequestBuilder) o).into((Target) o1);
        }
    }

    /**
     * Attaches the key as the request signature, which Glide folds into its cache key.
     */
    public static BaseRequestOptions withSignature(Object o, Object o1) {
        return ListGate.guard() <= 0 ? ((BaseRequestOptions) o).signature((ObjectKey) o1) : null;
    }

    /**
     * Options that make Glide decode the result as a Bitmap, given only when ObjectGate.guard() is
     * positive.
     */
    public static RequestOptions bitmapOptions() {
        return ObjectGate.guard() > 0 ? RequestOptions.decodeTypeOf(Bitmap.class) : null;
    }

    /**
     * Hawk returns the given default when nothing is stored under the key.
     */
    public static Object hawkGet(Object o, Object o1) {
        return ListGate.guard() <= 0 ? Hawk.get((String) o, o1) : null;
    }

    public static JsonArray jsonArrayOf(Object o) {
        return ViewHelper.guard() <= 0 ? ((JsonElement) o).getAsJsonArray() : null;
    }

    /**
     * Parses the JSON string into the given type with Gson, and run() casts the result to
     * JsonObject.
     */
    public static Object fromJson(Object o, Object o1, Object o2) {
        return StringDecryptor.guard() >= 0 ? ((Gson) o).fromJson((String) o1, (Type) o2) : null;
    }
}
