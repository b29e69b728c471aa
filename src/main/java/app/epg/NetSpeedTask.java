/*
 * Dispatches row clicks from several adapters to dialogs, listeners and a stored setting. Each
 * adapter creates a NetSpeedTask holding its position and kind. onClick reads that adapter's
 * fields when the click happens, not when the row is bound, so a listener set after binding still
 * takes effect. Kind 4 saves its pick through Hawk and reports a message through ErrorReporter.
 */
package app.epg;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.common.LiveCountdown;
import app.live.track.OnSelectListener;
import app.live.track.StringDecryptor;
import app.live.track.TrackAdapter;
import app.live2.GroupAdapter;
import app.live2.TrackSelectCallback;
import app.live2.LiveChannelState;
import app.live2.TrackEventRelay;
import app.live2.TrackListView;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

/**
 * One click listener shared by several adapters. `kind` picks the branch, `adapter` is
 * the adapter that created the listener, and `position` is the clicked position. Each branch
 * casts `adapter` to one adapter type, so a type code paired with the wrong adapter throws
 * ClassCastException.
 */
public final class NetSpeedTask implements View.OnClickListener {
    /**
     * Kind 0 pairs with LogCollector, kinds 1 and 3 with PlayerSettingAdapter, kind 2 with
     * ShortcutsAdapter and kind 4 with ThemeListAdapter. Any other value expects a TrackAdapter.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Selects the behaviour for the kind of adapter that created this listener
        switch (this.kind) {
            case 0:
                LogCollector logCollector = (LogCollector) this.adapter;
                int i = this.position;
                LivePlayActivity livePlayActivity = logCollector.activity;
                // Rows 0 to 4 each open a GroupAdapter dialog given the row index, the activity
                // and a title decoded from encodedStrings. Rows 5 and up do nothing.
                if (i == 0) {
                    new GroupAdapter(i, livePlayActivity, UiCompatHelper.decode(encodedStrings, 63, 15, 1326)).show();
                    return;
                } else if (i == 1) {
                    new GroupAdapter(i, livePlayActivity, StringDecryptor.decode(encodedStrings, 52, 11, 2639)).show();
                    return;
                } else if (i == 2) {
                    new GroupAdapter(i, livePlayActivity, WidgetHelper.decode(encodedStrings, 40, 12, 1589)).show();
                    return;
                } else if (i == 3) {
                    new GroupAdapter(i, livePlayActivity, StringDecryptor.decode(encodedStrings, 31, 9, 1293)).show();
                    return;
                } else if (i == 4) {
                    new GroupAdapter(i, livePlayActivity, WidgetHelper.decode(encodedStrings, 21, 10, 972)).show();
                    return;
                } else {
                    return;
                }
            case 1:
                OnSelectListener onPlayerMenuClickListener = ((PlayerSettingAdapter) this.adapter).onSelectListener;
                // Without a select listener the click is dropped without any effect.
                if (onPlayerMenuClickListener != null) {
                    onPlayerMenuClickListener.onSelect(this.position);
                    return;
                }
                return;
            case 2:
                // The handler is the shortcutsAdapter held in the state object of the adapter that
                // created the listener, not necessarily that adapter itself.
                ShortcutsAdapter shortcutsAdapter = ((ShortcutsAdapter) this.adapter).state.shortcutsAdapter;
                int clickedPosition = this.position;
                shortcutsAdapter.getClass();
                // The clicked view stops being clickable at once. A LiveCountdown built for it is
                // posted to run 500 ms later on the current thread's Looper.
                view.setClickable(false);
                new Handler().postDelayed(new LiveCountdown(view, 7), 500L);
                shortcutsAdapter.onItemClick(clickedPosition);
                return;
            case 3:
                // Same forwarding as kind 1; both kinds expect a PlayerSettingAdapter.
                OnSelectListener onPlayerMenuClickListener2 = ((PlayerSettingAdapter) this.adapter).onSelectListener;
                if (onPlayerMenuClickListener2 != null) {
                    onPlayerMenuClickListener2.onSelect(this.position);
                    return;
                }
                return;
            case 4:
                TrackSelectCallback trackCallback = ((ThemeListAdapter) this.adapter).listener;
                if (trackCallback != null) {
                    // The callback is cast to TrackEventRelay; its listView is the dialog that
                    // owns the grid.
                    TrackListView trackListView = ((TrackEventRelay) trackCallback).listView;
                    RecyclerView.Adapter adapter = trackListView.eventSender;
                    adapter.getClass();
                    // Both the previously stored row and the clicked row are redrawn, and -1 on
                    // either side means no row. For example, a first pick at 4 with no earlier
                    // selection redraws only row 4.
                    int channelGroupIndex = AppConfig.getInstance().getChannelGroupIndex();
                    if (channelGroupIndex != -1) {
                        adapter.notifyItemChanged(channelGroupIndex);
                    }
                    int newPosition = this.position;
                    if (newPosition != -1) {
                        adapter.notifyItemChanged(newPosition);
                    }
                    AppConfig.getInstance().getClass();
                    Integer mPosition = Integer.valueOf(newPosition);
                    // The new position is then saved under a decoded Hawk key, a decoded message
                    // is reported, and the dialog closes.
                    Hawk.put(StringDecryptor.decode(encodedStrings, 0, 5, 1426), mPosition);
                    ErrorReporter.report(0, StringDecryptor.decode(encodedStrings, 5, 16, 2834));
                    trackListView.dismiss();
                    return;
                }
                return;
            default:
                // Any kind outside 0 to 4 ends here. The adapter's own select listener runs first,
                // then onItemSelected, which is JsContext's saving and dialog logic when the
                // adapter is a JsContext.
                TrackAdapter trackAdapter = (TrackAdapter) this.adapter;
                OnSelectListener onSelectListener = trackAdapter.onSelectListener;
                int selectedPosition = this.position;
                if (onSelectListener != null) {
                    onSelectListener.onSelect(selectedPosition);
                }
                trackAdapter.onItemSelected(selectedPosition);
                return;
        }
    }

    /**
     * Arguments arrive as adapter, position, kind; LogCollector passes kind 0.
     */
    public NetSpeedTask(RecyclerView.Adapter adapter, int i, int type) {
        this.kind = type;
        this.adapter = adapter;
        this.position = i;
    }

    public static final short[] encodedStrings = {1482, 1503, 1502, 24676, 22184, 23389, 29417, 28388, -24858, 22240, 28134, 28203, -3042, 2903, 2882, 2901, 22962, -31633, 28388, 32269, 28250, 26083, 22506, 28105, -27224, 909, 924, 924, 31967, 22676, -813, 25378, 20779, 27400, -27799, 21491, 27914, 24714, 19451, -1518, 24602, 21011, 26672, -28591, 1648, 1637, 1650, 31014, 23917, 25522, 18627, -1750, 27744, 24169, 25674, -25557, 28003, 23935, 22616, -32217, 28616, 17593, -2736, 25345, 20744, 27435, -27830, 22748, 19237, -30125, 29610, 31359, 31730, 22329, -29370, 24745, 19416, -1487};
}
