/*
 * Shows a dialog with a grid of backup entries for the live player activity and a clickable label.
 * The constructor wires a BackupAdapter that points back to both the activity and this dialog.
 * setItems replaces the adapter's entries and rewrites the title with their count. A click on the
 * view with id backup runs a UiTaskRunnable with code 6 on the main thread.
 */
package app.live2;

import app.live2.BackupAdapter;
import app.executors.TaskExecutor;
import app.live.UiTaskRunnable;
import app.live.track.GridSpacingDecoration;
import app.live.track.ObfuscationHelpers;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

public final class BackupDialog extends BaseDialog implements View.OnClickListener {
    public final BackupAdapter backupAdapter;
    public final TextView TV_title;
    public final CustomRecyclerView backupGridView;

    public BackupDialog(LivePlayActivity context) {
        super(context, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_backup);
        setCanceledOnTouchOutside(true);

        backupGridView = findViewById(R.id.mBackupGridView);
        backupGridView.addItemDecoration(new GridSpacingDecoration());
        TextView textView = findViewById(R.id.backup);
        // The four decode calls in this class use start/length pairs 0/9, 9/12, 21/3 and 24/17,
        // which together cover all 41 entries of encodedStrings without overlap.
        textView.setText(ObjectCallHelper.decode(encodedStrings, 0, 9, 666));
        TV_title = findViewById(androidx.media.R.id.title);
        TV_title.setText(UiCompatHelper.decode(encodedStrings, 9, 12, 340));

        BackupAdapter adapter = new BackupAdapter();
        // The adapter starts with its own empty list so setItems can clear and refill it in place
        // instead of swapping list objects.
        adapter.items = new ArrayList<>();
        adapter.activity = context;
        adapter.dialog = this;
        // Stable ids let the RecyclerView match items across notifyDataSetChanged and reuse views
        // for entries whose ids did not change.
        adapter.setHasStableIds(true);
        backupAdapter = adapter;
        backupGridView.setAdapter(adapter);

        textView.setOnClickListener(this);
    }

    /**
     * Copies the given entries into the adapter's list instead of keeping the caller's list, so
     * later changes to list do not reach the grid; an empty list gives an empty grid and a count
     * of 0.
     */
    public final void setItems(ArrayList list) {
        BackupAdapter adapter = backupAdapter;
        adapter.items.clear();
        adapter.items.addAll(list);
        // The whole list was replaced, so the full grid is redrawn before the title text is
        // rebuilt.
        adapter.notifyDataSetChanged();
        // the title shows the number of listed items
        String text = new StringBuilder(LiveUtils.decode(encodedStrings, 21, 3, 1674)).append(backupAdapter.items.size()).append(ObfuscationHelpers.decode(encodedStrings, 24, 17, 920)).toString();
        TV_title.setText(text);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only this one view is given the dialog as its listener, and the id check keeps any other
        // view from starting the task.
        if (view.getId() == R.id.backup) {
            TaskExecutor.executeOnMain(new UiTaskRunnable(this, 6));
        }
    }

    private static final short[] encodedStrings = {21490, -28046, 23447, 20652, 20650, -30408, -27489, 20621, -29966, 29165, 20655, 21315, -30404, -26323, 27823, 21492, -32601, -29962, -26799, 21315, -30404, 22523, -31427, 21852, 19890, 32039, -29065, 952, 952, 29473, 21091, 20879, -29712, -25631, 28259, 20792, -32149, -30662, -27235, 20879, -29712};
}
