/*
 * Maps each settings-menu entry name to a Runnable in functionMap, which the static block builds
 * once from a string array, and gives one static method per entry. Each method opens a dialog or
 * panel on the running LivePlayActivity. Most list entries follow one pattern: build a dialog,
 * attach an adapter through list, wire the adapter's select listener and the list's item listener,
 * then show the dialog on the adapter's current row. The static fields read App.instance when the
 * class first loads, and every action reads LivePlayActivity.instance when it runs, so both must
 * already be set.
 */
package com.github.tvbox.osc.bean;

import android.app.Dialog;

import app.epg.JsContext;
import app.bridge.AppConfig;
import app.epg.LogCollector;
import app.epg.PlayerChoiceAdapter;
import app.epg.PlayerSettingAdapter;
import app.live.IndexTask;
import app.live2.AddressDialog;
import app.live2.BackupListener;
import app.live2.DialogDismissRelay;
import app.live2.EpgData;
import app.live2.LiveAddressDialog;
import app.live2.LiveDecoderDialog;
import app.live2.LiveInfoDialog;
import app.live2.LivePlayInfoDialog;
import app.live2.LivePlayView;
import app.live2.LiveProgramDialog;
import app.live2.LiveThemeDialogAlt;
import app.live2.PlayerContextHolder;
import app.live2.PlayerSettingCallback;
import app.live2.PlayerSettingDialog;
import app.live2.PlayerViewClickListener;
import app.live2.SettingsWriter;
import app.live2.ThemeItemListener;
import app.live2.TrackSelectDialog;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings menu: its entries by name (menuList, the order of R.array.menu_items), and the
 * action of each name (functionMap), which the menu and the shortcuts column run. Entry i runs
 * IndexTask(3 + i), that is the method of that entry; MENU opens the menu itself.
 */
public final class ShortcutsMenuItem {
    /**
     * Read from resources when the class loads, so App.instance must exist before anything touches
     * this class.
     */
    public static final String MENU = App.instance.getString(R.string.menu);
    /**
     * Copied into a new list whose order fixes each entry's index i, and that index sets the
     * entry's task number in the static block.
     */
    public static final ArrayList<String> menuList =
            new ArrayList<>(Arrays.asList(App.instance.getResources().getStringArray(R.array.menu_items)));
    /**
     * Keyed by the shown text. If two entries share a text, or an entry equals MENU, the later put
     * in the static block replaces the earlier one.
     */
    public static final Map<String, Runnable> functionMap = new HashMap<>();

    static {
        // Put first, so a menu entry whose text equals MENU overrides this task.
        functionMap.put(MENU, new ShortcutsMenuTask(0));
        for (int i = 0; i < menuList.size(); i++) {
            // Because of the offset 3, entry 0 runs IndexTask(3), entry 1 runs IndexTask(4), and
            // so on. Reordering menu_items changes which task each name runs.
            functionMap.put(menuList.get(i), new IndexTask(3 + i));
        }
    }

    private ShortcutsMenuItem() {
    }

    /**
     * Read again on each call, so every action works on whichever activity instance is current at
     * that moment.
     */
    private static LivePlayActivity activity() {
        return LivePlayActivity.instance;
    }

    /**
     * Returns a new list on each call, so one dialog's adapter never shares its label list with
     * another's.
     */
    private static ArrayList<String> labels(int arrayId) {
        return new ArrayList<>(Arrays.asList(App.instance.getResources().getStringArray(arrayId)));
    }

    /** Puts a list into a dialog on the list layout and shows it on its current row. */
    private static CustomRecyclerView list(Dialog dialog, androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        // The content view must be set before findViewById, or the list lookup finds nothing.
        dialog.setContentView(R.layout.dialog_track);
        dialog.setCanceledOnTouchOutside(true);
        CustomRecyclerView list = dialog.findViewById(R.id.track_GridView);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Shows the dialog first, then moves the selection, so the list opens on the given row instead
     * of the first one.
     */
    private static void show(Dialog dialog, CustomRecyclerView list, int position) {
        dialog.show();
        list.setSelection(position);
    }

    /** A setting list that stores through PlayerSettingAdapter and closes on a choice. */
    private static void setting(int grid, int arrayId) {
        PlayerSettingDialog dialog = new PlayerSettingDialog(activity());
        // grid tells the adapter which stored setting it handles; each caller passes its own
        // number, for example 0 for start at boot, 1 for secure DNS and 9 for render.
        dialog.items = new PlayerSettingAdapter(labels(arrayId), activity(), grid);
        dialog.recyclerView = list(dialog, dialog.items);
        // Both listeners are DialogDismissRelay objects on the same dialog and adapter. The last
        // argument, 0 or 1, tells which event source each one serves.
        dialog.items.setOnSelectListener(new DialogDismissRelay(dialog, dialog.items, 0));
        dialog.recyclerView.setOnItemListener(new DialogDismissRelay(dialog, dialog.items, 1));
        show(dialog, dialog.recyclerView, dialog.items.getCurrentPosition());
    }

    /** Opens the settings menu. */
    public static void runFirstAction() {
        LivePlayActivity.liveState.showMenu(0);
    }

    /** Opens the channel panel. */
    public static void runOtherAction() {
        LivePlayActivity.liveState.resetCursors();
        LivePlayActivity.liveState.showLeftPanel();
    }

    public static void openLiveSources() {
        new LiveAddressDialog(activity()).show();
    }

    public static void openEpgAddresses() {
        new LiveInfoDialog(activity()).show();
    }

    public static void openUserAgent() {
        new LiveProgramDialog(activity()).show();
    }

    public static void openRequestHeaders() {
        new AddressDialog(activity()).show();
    }

    public static void openGroupSettings() {
        new LiveDecoderDialog(activity()).show();
    }

    /** EPG parse type; its row 3 opens the XMLTV time-zone list and keeps this list open. */
    public static void chooseEpgParseType() {
        PlayerSettingDialog dialog = new PlayerSettingDialog(activity());
        JsContext adapter = new JsContext(activity(), labels(R.array.epg_parse_options));
        dialog.recyclerView = list(dialog, adapter);
        adapter.setOnSelectListener(position -> {
            // Every row except 3 closes the dialog at once; for example, choosing row 0 or row 4
            // dismisses it.
            if (position != 3) {
                dialog.dismiss();
            }
        });
        // The list's item events go straight to the adapter's setSelectedPosition instead of
        // through a relay object.
        dialog.recyclerView.setOnItemListener(adapter::setSelectedPosition);
        show(dialog, dialog.recyclerView, adapter.getCurrentPosition());
    }

    public static void chooseTheme() {
        new EpgData.ColorPicker(activity()).show();
    }

    public static void clearCache() {
        PlayerSettingDialog dialog = new PlayerSettingDialog(activity());
        LogCollector adapter = new LogCollector();
        // LogCollector receives its labels and activity through fields rather than a constructor,
        // and both are set before list attaches it.
        adapter.items = labels(R.array.cache_options);
        adapter.activity = activity();
        // Always opens on row 0, because no current position is read from this adapter.
        show(dialog, list(dialog, adapter), 0);
    }

    public static void openBackupLines() {
        // Calls the click handler directly with a null view instead of waiting for a real click.
        new PlayerViewClickListener(activity(), 0).onClick(null);
    }

    public static void openTracks() {
        new TrackSelectDialog(activity(), activity().player);
    }

    public static void openPlayInfo() {
        new LivePlayInfoDialog(activity());
    }

    public static void chooseStartAtBoot() {
        setting(0, R.array.off_on);
    }

    public static void chooseSecureDns() {
        setting(1, R.array.doh_options);
    }

    public static void chooseEpgCache() {
        setting(2, R.array.epg_cache_options);
    }

    public static void chooseTunnelMode() {
        // Follows the same pattern as setting, but on a LivePlayView with PlayerSettingCallback
        // relays and grid 4.
        LivePlayView view = new LivePlayView(activity());
        view.activity = activity();
        view.settings = new PlayerSettingAdapter(labels(R.array.off_on), activity(), 4);
        CustomRecyclerView list = list(view, view.settings);
        view.settings.setOnSelectListener(new PlayerSettingCallback(view, 0));
        list.setOnItemListener(new PlayerSettingCallback(view, 1));
        show(view, list, view.settings.getCurrentPosition());
    }

    public static void chooseLocalGroups() {
        setting(5, R.array.off_on);
    }

    public static void chooseRender() {
        setting(9, R.array.render_options);
    }

    public static void chooseVideoTags() {
        PlayerSettingDialog dialog = new PlayerSettingDialog(activity());
        // Grid 12, with BackupListener relays in place of DialogDismissRelay.
        dialog.items = new PlayerSettingAdapter(labels(R.array.off_on), activity(), 12);
        dialog.recyclerView = list(dialog, dialog.items);
        dialog.items.setOnSelectListener(new BackupListener(dialog, 0));
        dialog.recyclerView.setOnItemListener(new BackupListener(dialog, 1));
        show(dialog, dialog.recyclerView, dialog.items.getCurrentPosition());
    }

    public static void chooseBrowserKernel() {
        LiveThemeDialogAlt dialog = new LiveThemeDialogAlt(activity());
        dialog.activity = activity();
        // Grid 13, with ThemeItemListener relays on a LiveThemeDialogAlt.
        dialog.eventType = new PlayerSettingAdapter(labels(R.array.kernel_options), activity(), 13);
        CustomRecyclerView list = list(dialog, dialog.eventType);
        dialog.eventType.setOnSelectListener(new ThemeItemListener(dialog, 0));
        list.setOnItemListener(new ThemeItemListener(dialog, 1));
        show(dialog, list, dialog.eventType.getCurrentPosition());
    }

    public static void chooseEpgDisplay() {
        PlayerContextHolder holder = new PlayerContextHolder(activity());
        // Grid 3, with SettingsWriter relays on a PlayerContextHolder.
        holder.channelTracker = new PlayerSettingAdapter(labels(R.array.off_on), activity(), 3);
        CustomRecyclerView list = list(holder, holder.channelTracker);
        holder.channelTracker.setOnSelectListener(new SettingsWriter(holder, 0));
        list.setOnItemListener(new SettingsWriter(holder, 1));
        show(holder, list, holder.channelTracker.getCurrentPosition());
    }

    public static void refreshChannels() {
        // Sends message 0 together with the activity's tag.
        activity().onSendRandomMessage(0, LivePlayActivity.activityTag);
    }

    public static void openChannelList() {
        // Runs the same steps as the channel-panel shortcut.
        runOtherAction();
    }

    /** A setting applyPlayerSettings reads by name; a choice closes the list and replays. */
    private static void playerChoice(String key, int defaultValue, int arrayId) {
        PlayerSettingDialog dialog = new PlayerSettingDialog(activity());
        // Unlike setting, this adapter is given a key and a default value instead of a grid
        // number.
        PlayerChoiceAdapter adapter = new PlayerChoiceAdapter(activity(), labels(arrayId), key, defaultValue);
        dialog.recyclerView = list(dialog, adapter);
        // Any choice closes the dialog; no row keeps it open the way row 3 does in
        // chooseEpgParseType.
        adapter.setOnSelectListener(position -> dialog.dismiss());
        dialog.recyclerView.setOnItemListener(adapter::setSelectedPosition);
        show(dialog, dialog.recyclerView, adapter.getCurrentPosition());
    }

    public static void chooseDecode() {
        // The default is read from AppConfig each time the method runs, not when the class loads.
        playerChoice("\u89e3\u7801\u65b9\u5f0f", AppConfig.getInstance().defaultDecode, R.array.decode_options);
    }

    public static void chooseScale() {
        playerChoice("\u753b\u9762\u6bd4\u4f8b", AppConfig.getInstance().defaultScale, R.array.scale_options);
    }

    public static void exit() {
        LivePlayActivity.exitLive();
    }

    public static void shortcutDefault() {
        // The default shortcut does the same thing as opening the settings menu.
        runFirstAction();
    }
}
