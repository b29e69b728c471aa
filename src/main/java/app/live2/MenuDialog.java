package app.live2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ErrorReporter;
import app.epg.LivePlayTask;
import app.epg.ShortcutsAdapter;
import app.live.ViewHelper;
import app.live.track.TrackViewHolder;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

/**
 * The settings menu: OK on an entry runs it; a long OK adds it to the shortcuts column, or takes
 * it out again.
 */
public final class MenuDialog extends BaseDialog {
    public final CustomRecyclerView menuList;

    public MenuDialog(LivePlayActivity activity) {
        super(activity, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_track);
        setCanceledOnTouchOutside(true);
        menuList = findViewById(R.id.track_GridView);
        menuList.setAdapter(new RecyclerView.Adapter<TrackViewHolder>() {
            @Override
            public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TrackViewHolder(LivePlayTask.inflate(parent, R.layout.item_track, parent, false));
            }

            @Override
            public void onBindViewHolder(TrackViewHolder holder, int position) {
                String name = ShortcutsMenuItem.menuList.get(position);
                holder.text.setText(name);
                holder.itemView.setOnClickListener(view -> {
                    dismiss();
                    ShortcutsMenuItem.functionMap.get(name).run();
                });
                holder.itemView.setOnLongClickListener(view -> {
                    toggleShortcut(name);
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return ShortcutsMenuItem.menuList.size();
            }
        });
    }

    private static void toggleShortcut(String name) {
        String key = ViewHelper.decode(LiveChannelState.encodedStrings, 192, 18, 661);
        ArrayList<String> shortcuts = Hawk.get(key, new ArrayList<>());
        boolean added = !shortcuts.remove(name);
        if (added) {
            shortcuts.add(name);
        }
        Hawk.put(key, shortcuts);
        ShortcutsAdapter.menuItems.clear();
        ShortcutsAdapter.menuItems.addAll(shortcuts);
        LivePlayActivity.liveState.shortcutsAdapter.notifyDataSetChanged();
        ErrorReporter.report(0, LivePlayActivity.instance.getString(
                added ? R.string.shortcut_added : R.string.shortcut_removed) + name);
    }
}
