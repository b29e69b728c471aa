/*
 * Track adapter that stores the chosen option, and for one position opens a grid dialog instead.
 * getCurrentPosition reads the stored index back from AppConfig, and onItemSelected handles each
 * pick. Position 2 also queues an IndexTask on the shared TaskExecutor. Position 3 stores nothing
 * and only shows a TrackListView dialog, which is built on first use, cached in timeZoneDialog and
 * reused afterwards.
 */
package app.epg;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.executors.TaskExecutor;
import app.live.IndexTask;
import app.live.ViewHelper;
import app.live.track.GridSpacingDecoration;
import app.live.track.SafeCallHelper;
import app.live.track.TrackAdapter;
import app.live2.TrackEventRelay;
import app.live2.TrackListView;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

public final class JsContext extends TrackAdapter {
    public TrackListView timeZoneDialog;

    public JsContext(LivePlayActivity activity, ArrayList arrayList) {
        super(activity, arrayList);
    }

    @Override // app.live.track.TrackAdapter
    public final int getCurrentPosition() {
        return AppConfig.getInstance().getSelectedIndex();
    }

    @Override // app.live.track.TrackAdapter
    public final void onItemSelected(final int i) {
        // Only positions other than 3 are persisted: i = 2 stores 2 and true, i = 1 stores 1 and
        // false, and i = 3 leaves both stored values as they were.
        if (i != 3) {
            AppConfig.getInstance().getClass();
            Integer valueOf = Integer.valueOf(i);
            Hawk.put(SafeCallHelper.decode(encodedTexts, 0, 7, 2063), valueOf);
            LivePlayActivity.playerHolder.release();
            // The report text is a decoded prefix followed by the picked entry from items.
            ErrorReporter.report(0, CastHelper.decode(encodedTexts, 7, 9, 791) + items.get(i));
            AppConfig.getInstance().getClass();
            // The flag is true only for position 2, so picking any other persisted position clears
            // it.
            Hawk.put(ViewHelper.decode(encodedTexts, 16, 22, 1800), Boolean.valueOf(i == 2));
        }
        LivePlayActivity livePlayActivity = this.activity;
        if (i == 2) {
            livePlayActivity.getClass();
            // After saving, position 2 runs IndexTask(0) on the executor and returns without
            // touching the dialog.
            TaskExecutor.getInstance().execute(new IndexTask(0));
            return;
        }
        if (i == 3) {
            if (this.timeZoneDialog == null) {
                TrackListView trackListView = new TrackListView(livePlayActivity);
                trackListView.setContentView(R.layout.dialog_theme);
                trackListView.setCanceledOnTouchOutside(true);
                trackListView.recyclerView = (CustomRecyclerView) trackListView.findViewById(R.id.theme_GridView);
                trackListView.recyclerView.addItemDecoration(new GridSpacingDecoration());
                // The theme adapter gets its own list holding the current elements of the static
                // trackItems, so later changes to that list do not reach a dialog that is already
                // built.
                ArrayList arrayList = TrackListView.trackItems;
                ThemeListAdapter themeListAdapter = new ThemeListAdapter();
                themeListAdapter.listView = new ArrayList();
                themeListAdapter.selectedPosition = -1;
                themeListAdapter.activity = livePlayActivity;
                ((ArrayList) themeListAdapter.listView).clear();
                ((ArrayList) themeListAdapter.listView).addAll(arrayList);
                // eventSender is the adapter that a later click in the dialog notifies through
                // TrackEventRelay. The adapter's select listener and the recycler's item listener
                // each get their own relay for the same dialog.
                trackListView.eventSender = themeListAdapter;
                trackListView.recyclerView.setAdapter(themeListAdapter);
                themeListAdapter.setOnSelectListener(new TrackEventRelay(trackListView));
                trackListView.recyclerView.setOnItemListener(new TrackEventRelay(trackListView));
                this.timeZoneDialog = trackListView;
            }
            this.timeZoneDialog.show();
            TrackListView trackListView2 = this.timeZoneDialog;
            trackListView2.getClass();
            // After showing, the grid moves focus and selection to the stored channel group index.
            // This step is skipped when the recycler view was not found in the layout.
            int channelGroupIndex = AppConfig.getInstance().getChannelGroupIndex();
            CustomRecyclerView customRecyclerView = trackListView2.recyclerView;
            if (customRecyclerView != null) {
                customRecyclerView.selectPosition(channelGroupIndex);
                customRecyclerView.setSelection(channelGroupIndex);
            }
        }
    }

    public static final short[] encodedTexts = {2122, 2143, 2120, -32276, 28575, 29812, 24452, 850, 839, 848, -29964, 25735, 24293, -30551, 19757, 823, 1894, 1901, 1901, 1900, 1879, 1900, 1895, 1919, 1894, 1892, 1895, 1897, 1900, 1879, 1904, 1893, 1892, 1916, 1918, 1901, 1912, 1903};
}
